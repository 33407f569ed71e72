/*
 * Dialog click listeners that ignore which button fired and pass a fixed flag to the callback:
 * false from the first, true from the second.
 */
package com.obrinor.business.util

import android.content.DialogInterface

internal class StyleHelperShowMissCameraDialogClosure(
  private val renewable: (Boolean) -> Unit
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) = renewable(false)

}

internal class StyleHelperShowMissCameraDialogClosure2(
  private val renewable: (Boolean) -> Unit
) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) = renewable(true)

}
