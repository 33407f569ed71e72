/*
 * Role that shows its name as text; isSelected sits outside the constructor, so it starts false
 * and equals ignores it.
 */
package com.obrinor.business.domain.model

data class StaffRole(val id: String, val name: String) : SelectableText {
  override val showText: String
    get() = name

  override var isSelected: Boolean = false
}
