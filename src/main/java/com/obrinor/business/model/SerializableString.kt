package com.obrinor.business.model

import java.io.Serializable

/**
 * 将 String 包裹成 Serializable对象，以便传递
 */
data class SerializableString(val text: String) : Serializable
