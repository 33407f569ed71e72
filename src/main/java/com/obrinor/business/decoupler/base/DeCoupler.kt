package com.obrinor.business.decoupler.base

/**id 不限类型的 [IdDeCoupler]*/
interface DeCoupler<DATA> :IdDeCoupler<Any,DATA>
