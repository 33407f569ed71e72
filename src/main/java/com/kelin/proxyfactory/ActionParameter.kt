package com.kelin.proxyfactory

/**
 * 一次请求的动作参数：由发起请求的一方传给 [IdActionDataProxy.request]，原样交给请求和回调。
 * 需要携带数据（例如分页）时继承它。
 */
open class ActionParameter
