package com.obrinor.business.util

import android.app.Activity
import android.view.View
import com.obrinor.business.Navigator
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.SkuInfo

internal class StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda1(
  private val skuInfo: SkuInfo,
  private val activity: Activity,
  private val callback: (MyCommoditySkuUpdateReq, Boolean) -> Unit
) : View.OnClickListener {
  override fun onClick(v: View) {
    Navigator.jumpToPhotoOrFileViewPage(activity, skuInfo.imageUrl)
  }

}
