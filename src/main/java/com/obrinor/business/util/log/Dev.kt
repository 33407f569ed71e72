package com.obrinor.business.util.log

import com.kelin.logger.Developer

enum class Dev(override val devName: String, override val tag: String): Developer {
	Kelin("devone", "@DevOne@"),
}
