/*
 * Carries an action string plus an optional argument that defaults to null.
 */
package com.obrinor.business.event

class JSEvent(val action: String, val arg: String? = null)
