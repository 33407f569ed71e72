package com.obrinor.business.domain.typemodel

import com.squareup.moshi.Json

enum class PickWay(val code:Int){
    @Json(name = "1")DELIVER(1),
    @Json(name = "2")SELF(2)
    ;

    companion object{
        /**
         * @throw NullPointerException when code can't found in [PickWay]
         * */
        fun codeOf(code:Int):PickWay =values().find { it.code==code } ?: throw NullPointerException("The pickWay not found!")
    }
}
