/*
 * Declares a marker annotation with no parameters, visible only in source.
 */
package com.kelin.uikit.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * SOURCE retention drops it during compilation, so runtime reflection never sees it.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class SoftInputModeFlags
