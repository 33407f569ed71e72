/*
 * One question-and-answer pair decoded from the JSON keys problem, answer and starLavel.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json

data class VerbalTrickItem(
        @Json(name = "problem") val ask: String,
        @Json(name = "answer") val reply: String,
        @Json(name = "starLavel") val level: Int
)
