package com.obrinor.business.domain.typemodel

/**
 * 排序方式
 */
enum class SortOrder(val order: String) {
    /**
     * 正序
     * */
    ASCE("ascending"),
    /**
     * 反序
     * */
    DESC("descending")
}
