/*
 * Builds and shows the app's dialogs: a per-Context loading spinner, confirm and rich-text
 * prompts, bottom-sheet pickers, a share sheet, a coupon filter, an environment switcher, and
 * commodity spec and SKU editors. The only stored state is sDialogMap. showProgress fills it so
 * that each Context reuses a single loading dialog, and hideProgress empties it. Every other
 * method builds a fresh dialog through DialogHelper.Builder, looks up views by id in the inflated
 * layout, and fills them from its arguments. It then attaches click listeners built from separate
 * listener classes that receive the dialog, the caller's callback and the original arguments, and
 * calls show() last. Callbacks run from those listeners, never from these methods, so each method
 * returns before the user responds.
 */
package com.obrinor.business.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.kelin.apkUpdater.maxsizeview.MaxSizeScrollView
import com.kelin.uikit.getString
import com.kelin.uikit.setVisibleOrGone
import com.obrinor.business.domain.formatPriceToReal
import com.obrinor.business.domain.toRichText
import com.kelin.uikit.tools.DeviceUtil
import com.kelin.uikit.tools.DialogHelper
import com.kelin.uikit.tools.ToastUtil
import com.kelin.uikit.widget.formview.FormView
import com.kelin.uikit.widget.richtextview.RichTextView
import com.obrinor.business.EnvConfig
import com.obrinor.business.R
import com.obrinor.business.domain.isIn
import com.obrinor.business.domain.toNoNull
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.SelectableText
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.domain.model.croe.Text
import com.obrinor.business.domain.typemodel.CouponType
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.model.mv.SkuSelectorHelper
import com.obrinor.business.widget.FlowLayout

/**
 * A singleton, so sDialogMap is shared by every caller in the process, whichever screen they come
 * from.
 */
object StyleHelper {

    /**
     * Maps a Context to its loading dialog. An entry lives from the first showProgress for that
     * Context until hideProgress runs or the user cancels the dialog. The same Context must be
     * passed to both calls for the entry to be found.
     */
    private val sDialogMap = hashMapOf<Context, Dialog>()

    /**
     * Shows the loading dialog for context, or reuses the one already mapped to it, then updates
     * its label. A null context does nothing. For example, showProgress(a, text = "") followed by
     * showProgress(a, text = "Saving") creates one dialog with the label hidden, then shows
     * "Saving" on that same dialog. cancelable takes effect only when the dialog is first created.
     */
    fun showProgress(context: Context?, cancelable: Boolean = true, text: String = getString(R.string.please_wait)) {
        if (context == null) {
            return
        }
        // getOrPut runs the block only when no dialog is mapped yet, so setup and show() happen
        // once per context. Later calls skip creation, including the cancelable setting.
        sDialogMap.getOrPut(context) {
            Dialog(context, R.style.CommonWidgetDialog_Center).apply {
                setContentView(R.layout.loading_progress)
                // Reassigning the modified attributes makes the dialog span the full width while
                // its height follows the content.
                window!!.attributes = window!!.attributes.apply {
                    width = MATCH_PARENT
                    height = WRAP_CONTENT
                }
                // Outside touches never close it; the back key closes it only when cancelable is
                // true.
                setCanceledOnTouchOutside(false)
                setCancelable(cancelable)
                // A user cancel removes the entry, so the next showProgress builds a new dialog
                // instead of finding the cancelled one.
                setOnCancelListener { sDialogMap.remove(context) }
                show()
            }
        }.findViewById<TextView>(R.id.tv_load_dialog).run {
            // An empty text hides the label, so only the progress layout shows.
            if (text.isEmpty()) {
                visibility = View.GONE
            } else {
                this.text = text
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Dismisses the dialog mapped to context if it is showing. A null or unmapped context does
     * nothing.
     */
    fun hideProgress(context: Context?) {
        if (context == null) {
            return
        }
        sDialogMap[context]?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // The entry is removed even when the dialog was no longer showing, so the next
        // showProgress for this context creates a fresh dialog.
        sDialogMap.remove(context)
    }

    /**
     * Builds a non-cancelable alert, so the user must press one of the two buttons. Each button
     * gets its own listener object wrapping renewable, and that object decides which value
     * renewable receives.
     */
    fun showMissCameraDialog(activity: Activity, renewable: (renewable: Boolean) -> Unit) {
        AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(activity.getString(R.string.warn))
            .setMessage(activity.getString(R.string.apply_camera_permission_tip))
            .setNegativeButton(activity.getString(R.string.cancel), StyleHelperShowMissCameraDialogClosure(renewable))
            .setPositiveButton(activity.getString(R.string.go_settings), StyleHelperShowMissCameraDialogClosure2(renewable))
            .show()
    }

    /**
     * Delegates to showCommonRichDialog with the agreement texts. onAgree therefore receives
     * whatever that dialog's link and button listeners report.
     */
    fun showAgreementDialog(activity: Activity, onAgree: (agree: Boolean?, uri: String?) -> Unit) {
        showCommonRichDialog(
            activity = activity,
            title = getString(R.string.dialog_user_agreement_title),
            richMessage = getString(R.string.dialog_user_agreement_text),
            btnNegativeText = getString(R.string.dialog_user_agreement_no),
            btnPositiveText = getString(R.string.agree),
            onAgree = onAgree,
        )
    }

    /**
     * 显示通用配置的富文本对话框。
     *
     * @param activity 用于显示弹框的Activity。
     * @param title 标题，如果标题为null或空，表示不显示标题。
     * @param richMessage 设置弹框中的富文本内容。
     * @param btnNegativeText 左侧按钮（一般是取消）文本，如果为null或空，则表示不显示左侧按钮。
     * @param btnPositiveText 右侧按钮文本，默认为确定。
     * @param onAgree 设置点击事件。
     */
    fun showCommonRichDialog(
        activity: Activity,
        title: String?,
        richMessage: String,
        btnNegativeText: String? = getString(R.string.cancel),
        btnPositiveText: String = getString(R.string.sure1),
        onAgree: (agree: Boolean?, uri: String?) -> Unit,
    ) {
        // The dialog is non-cancelable, so the back key and outside taps do not close it; only the
        // listeners attached below can act on it.
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_common_rich)
            .setStyle(R.style.CommonWidgetDialog)
            .setCancelable(false)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .createDialog()

        val tvMsg = dialog.findViewById<RichTextView>(R.id.tvMsg)
        // The link listener receives onAgree together with every argument of this call. It is
        // attached before the rich text is set.
        tvMsg.setOnLinkClickListener(StyleHelperShowCommonRichDialogInlinedApplyLambda1(onAgree, title, richMessage, activity, btnNegativeText, btnPositiveText))
        // With a title, the title view is revealed. Without one, the message uses the grey_333
        // color instead. Both branches set the same message text.
        if (!title.isNullOrEmpty()) {
            dialog.findViewById<TextView>(R.id.tvTitle).apply {
                visibility = View.VISIBLE
                text = title
            }
            tvMsg.text = richMessage
        } else {
            tvMsg.setTextColor(ContextCompat.getColor(activity, R.color.grey_333))
            tvMsg.text = richMessage
        }

        val btnPositive = dialog.findViewById<Button>(R.id.btnPositive)
        val btnNegative = dialog.findViewById<Button>(R.id.btnNegative)
        // A null or empty negative text hides the left button and its divider, leaving only the
        // positive button.
        if (btnNegativeText.isNullOrEmpty()) {
            btnNegative.visibility = View.GONE
            dialog.findViewById<View>(R.id.tvBtnSlicer).visibility = View.GONE
            // 只剩确定按钮时，改用左下、右下圆角的背景。
            btnPositive.setBackgroundResource(R.drawable.selector_recycler_item_bg_20_bl_br)
        } else {
            btnNegative.text = btnNegativeText
        }
        btnPositive.text = btnPositiveText
        // Both button listeners receive the dialog, onAgree and the original arguments. Which
        // value each one passes to onAgree is decided inside those listener classes.
        btnNegative.setOnClickListener(StyleHelperShowCommonRichDialogInlinedApplyLambda2(dialog, onAgree, title, richMessage, activity, btnNegativeText, btnPositiveText))
        btnPositive.setOnClickListener(StyleHelperShowCommonRichDialogInlinedApplyLambda3(dialog, onAgree, title, richMessage, activity, btnNegativeText, btnPositiveText))
        // show() runs only after every view has been filled and wired.
        dialog.show()
    }

    /**
     * 多选菜单。需要在[operations]中自行标注初始显示状态。可通过[SelectableText.isSelected]的属性去修改。
     *
     * @param D 可选中的文本内容，数据源需要标注初始化选择状态。即[SelectableText.isSelected]的属性。
     * @param title 标题，如果为null，则表示不显示标题。
     * @param operations 可选项。
     * @param onClick 执行选择动作事件。
     */
    fun <D : SelectableText> showMultipleSelectorDialog(
        activity: Activity, title: String? = null, operations: List<D>, onClick: ((operations: List<D>) -> Unit),
    ) {
        // An empty list shows nothing, and onClick is never invoked.
        if (operations.isEmpty()) {
            return
        }
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_mutil_operation)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        // This layout is shared with showOperationDialog, which leaves the confirm view untouched.
        // Making it visible here is what turns the sheet into a multiple selector.
        dialog.findViewById<View>(R.id.tvConfirmSelect).apply {
            visibility = View.VISIBLE
            // onClick is cast so it can be held as taking List<SelectableText>. The confirm
            // listener gets the same operations instance that the row listeners get, so any change
            // those row listeners make to the items is visible when confirm runs.
            setOnClickListener(StyleHelperShowMultipleSelectorDialogInlinedApplyLambda1(dialog, onClick as (List<SelectableText>) -> Unit, operations, title.orEmpty(), activity))
        }

        val rootLayout = dialog.findViewById<ViewGroup>(R.id.llOperations)

        // The title row appears only for a non-empty title.
        if (!title.isNullOrEmpty()) {
            dialog.findViewById<View>(R.id.llTitle).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tvTitle).text = title
        }
        val inflater = LayoutInflater.from(activity)
        // Adds one row per item, in list order. Each row is inflated against rootLayout without
        // attaching, so it takes layout params from rootLayout, and is then added explicitly after
        // it is filled.
        for (text in operations) {
            val itemView = inflater.inflate(R.layout.layout_operation_dialog_item, rootLayout, false)
            val ivCheckedFlag = itemView.findViewById<View>(R.id.ivCheckedFlag)
            itemView.findViewById<TextView>(R.id.tvText).run {
                this.text = text.showText
                setOnClickListener(StyleHelperSpecialInlinedForEachLambda1(ivCheckedFlag, text, inflater, rootLayout))
            }
            // The initial check mark comes from each item's isSelected, so callers must set that
            // flag before calling.
            ivCheckedFlag.setVisibleOrGone(text.isSelected)
            rootLayout.addView(itemView)
        }
        // The cancel listener receives only the dialog.
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener(StyleHelperShowMultipleSelectorDialogClosure1x3(dialog))
        dialog.show()
    }

    /**
     * [operations]数组中的元素可以是任意实现了[Text]的类型，例如枚举。
     */
    fun <D : Text> showOperationDialog(activity: Activity, title: String? = null, operations: Array<D>, onClick: (D) -> Unit) {
        // Converts the array to a list and delegates, so both overloads behave the same.
        showOperationDialog(activity, title, operations.toList(), onClick)
    }

    fun <D : Text> showOperationDialog(activity: Activity, title: String? = null, operations: List<D>, onClick: (D) -> Unit) {
        // An empty list shows no sheet.
        if (operations.isEmpty()) {
            return
        }
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_mutil_operation)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        val rootLayout = dialog.findViewById<ViewGroup>(R.id.llOperations)

        if (!title.isNullOrEmpty()) {
            dialog.findViewById<View>(R.id.llTitle).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tvTitle).text = title
        }

        val inflater = LayoutInflater.from(activity)
        for (text in operations) {
            val itemView = inflater.inflate(R.layout.layout_operation_dialog_item, rootLayout, false)
            itemView.findViewById<TextView>(R.id.tvText).run {
                this.text = text.showText
                // Each row's listener receives its own item, the dialog, the whole list, and
                // onClick cast to take any Text.
                setOnClickListener(StyleHelperShowOperationDialogInlinedApplyLambda1(text, dialog, inflater, rootLayout, title.orEmpty(), activity, operations, onClick as (Text) -> Unit))
            }
            rootLayout.addView(itemView)
        }
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener(StyleHelperShowOperationDialogClosure1x2(dialog))
        dialog.show()
    }

    /**
     * Differs from the generic overload in two ways: the first row may get a special background,
     * and each row's listener also receives the row's index.
     */
    fun showOperationDialog(activity: Activity, title: String? = null, operations: Array<String>, onClick: (String) -> Unit) {
        if (operations.isEmpty()) {
            return
        }
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_mutil_operation)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        val rootLayout = dialog.findViewById<ViewGroup>(R.id.llOperations)

        if (!title.isNullOrEmpty()) {
            dialog.findViewById<View>(R.id.llTitle).visibility = View.VISIBLE
            dialog.findViewById<TextView>(R.id.tvTitle).text = title
        }

        val inflater = LayoutInflater.from(activity)
        for ((i, text) in operations.withIndex()) {
            val itemView = inflater.inflate(R.layout.layout_operation_dialog_item, rootLayout, false)
            itemView.findViewById<TextView>(R.id.tvText).run {
                // Without a title, the first row sits at the top edge, so it gets the background
                // with rounded top-left and top-right corners. For example, with title = null and
                // ["A", "B"], only "A" gets that background; with a title, neither does.
                if (title.isNullOrEmpty() && i == 0) {
                    setBackgroundResource(R.drawable.selector_grey_f7f7f7_item_bg_10r_tl_tr)
                }
                this.text = text
                // The listener receives the index i and the string, plus the dialog, the list and
                // onClick.
                setOnClickListener(StyleHelperShowOperationDialogInlinedApplyLambda2(i, text, dialog, inflater, rootLayout, title.orEmpty(), activity, operations, onClick))
            }
            rootLayout.addView(itemView)
        }
        dialog.findViewById<View>(R.id.btnCancel).setOnClickListener(StyleHelperShowOperationDialogClosure2x2(dialog))
        dialog.show()
    }

    /**
     * Shows one button per EnvConfig.Type, in declaration order, in a centered dialog half the
     * screen wide.
     */
    fun showEnvSwitcherDialog(context: Activity) {
        val dialog = DialogHelper.Builder(context)
            .setContentView(R.layout.dialog_env_switcher)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_Center)
            .setSize(DeviceUtil.getScreenWidth(context, 0.5), WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .createDialog()

        // The four buttons are taken in a fixed order. The i-th declared type is bound to the i-th
        // button.
        val buttonArray = listOf(
            dialog.findViewById<Button>(R.id.dialog_dev),
            dialog.findViewById<Button>(R.id.dialog_test),
            dialog.findViewById<Button>(R.id.dialog_release),
            dialog.findViewById<Button>(R.id.dialog_prepare),
        )
        // i advances once per type, so EnvConfig.Type.values() must have no more than four entries
        // to stay within buttonArray.
        var i = 0
        for (type in EnvConfig.Type.values()) {
            val button = buttonArray[i++]
            // Buttons without a matching type keep whatever visibility the layout gives them.
            button.visibility = View.VISIBLE
            // The label is the type's alias followed by "环境".
            button.text = "${type.alias}环境"
            button.setOnClickListener(StyleHelperSpecialInlinedForEachIndexedLambda2(type, dialog, buttonArray))
        }

        dialog.show()
    }

    /**
     * 显示操作提示弹框，仅在点击确定后回调[dismissListener]。
     */
    fun showConfirmDialogOnSure(
        context: Activity,
        title: CharSequence?,
        msg: CharSequence,
        btnNegativeText: String? = getString(R.string.cancel),
        btnPositiveText: String = getString(R.string.sure1),
        cancelable: Boolean = false,
        dismissListener: (() -> Unit),
    ) {
        // The lambda turns the nullable result into it == true, so null and false both become
        // false, and hands it to a listener object built from dismissListener. That object decides
        // when dismissListener actually runs.
        showConfirmDialog(context, title, msg, btnNegativeText, btnPositiveText, cancelable, { StyleHelperShowConfirmDialogOnSureClosure(dismissListener)(it == true) })
    }

    /**
     * 显示操作提示弹框。
     *
     * @param dismissListener 执行弹框部分的操作事件。
     * - **true** - 点击确定按钮。
     * - **false** - 点击取消按钮。
     */
    fun showConfirmDialog(
        context: Activity,
        title: CharSequence?,
        msg: CharSequence,
        btnNegativeText: String? = getString(R.string.cancel),
        btnPositiveText: String = getString(R.string.confirm),
        cancelable: Boolean = false,
        dismissListener: ((isSure: Boolean?) -> Unit)? = null,
    ) {
        // cancelable is passed straight to the builder, so it controls whether the back key can
        // close this prompt.
        val dialog = DialogHelper.Builder(context).setContentView(R.layout.dialog_error_hint)
            .setStyle(R.style.CommonWidgetDialog)
            .setCancelable(cancelable)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .createDialog()
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMsg)
        // Without a title the message switches to grey_333; with a title, the title view is shown
        // and filled.
        if (title.isNullOrEmpty()) {
            tvMessage.setTextColor(ContextCompat.getColor(context, R.color.grey_333))
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }
        tvMessage.text = msg
        // An empty msg hides the message view, leaving a title-only prompt. The text is still
        // assigned first.
        if (TextUtils.isEmpty(msg)) {
            tvMessage.visibility = View.GONE
        }

        val btnPositive = dialog.findViewById<Button>(R.id.btnPositive)
        val btnNegative = dialog.findViewById<Button>(R.id.btnNegative)
        // A null or empty negative text hides the left button and its divider, and the positive
        // button takes the background with rounded bottom corners.
        if (btnNegativeText.isNullOrEmpty()) {
            btnNegative.visibility = View.GONE
            dialog.findViewById<View>(R.id.tvBtnSlicer).visibility = View.GONE
            // 只剩确定按钮时，改用左下、右下圆角的背景。
            btnPositive.setBackgroundResource(R.drawable.selector_recycler_item_bg_20_bl_br)
        } else {
            btnNegative.text = btnNegativeText
        }
        btnPositive.text = btnPositiveText
        // dismissListener may be null; both listeners receive it exactly as given, along with the
        // dialog and the original arguments.
        btnNegative.setOnClickListener(StyleHelperShowConfirmDialogInlinedApplyLambda1(dialog, title, context, msg, btnNegativeText, btnPositiveText, dismissListener))
        btnPositive.setOnClickListener(StyleHelperShowConfirmDialogInlinedApplyLambda2(dialog, title, context, msg, btnNegativeText, btnPositiveText, dismissListener))
        dialog.show()
    }

    /**
     * @param target 需要显示的分享渠道，目前包括微信好友与微信朋友圈。
     */
    fun showShareDialog(
        activity: Activity,
        target: Array<ShareTarget> = arrayOf(ShareTarget.WEI_CHAT, ShareTarget.CIRCLE_FRIENDS),
        onShare: ((shareTarget: ShareTarget) -> Unit),
    ) {
        // A bottom sheet listing the share channels chosen by target.
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_bottom_share)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()

        dialog.findViewById<View>(R.id.tvShareToWeiChat).run {
            // Each option is shown only when its channel is in target, and its listener is
            // attached either way. An empty target array hides both options, leaving only cancel.
            setVisibleOrGone(ShareTarget.WEI_CHAT.isIn(*target))
            setOnClickListener(StyleHelperShowShareDialogInlinedApplyLambda1(dialog, target, onShare))
        }
        dialog.findViewById<View>(R.id.tvShareToCircleFriends).run {
            setVisibleOrGone(ShareTarget.CIRCLE_FRIENDS.isIn(*target))
            setOnClickListener(StyleHelperShowShareDialogInlinedApplyLambda2(dialog, target, onShare))
        }
        dialog.findViewById<View>(R.id.tvShareCancel).setOnClickListener(StyleHelperShowShareDialogClosure1x3(dialog))
        dialog.show()
    }

    /**
     * 券核销列表的类型筛选。[couponType]为null时选中“全部”。
     */
    fun showCouponCheckListFilterDialog(activity: Activity, couponType: CouponType?, callback: (type: CouponType?) -> Unit) {
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_coupon_check_list_filter)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        // Every row listener below receives the dialog, callback and the couponType the sheet was
        // opened with.
        dialog.findViewById<View>(R.id.ivCloser).setOnClickListener(StyleHelperShowCouponCheckListFilterDialogClosure1x1(dialog))
        val rlAll = dialog.findViewById<View>(R.id.rlAll)
        rlAll.setOnClickListener(StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda1(dialog, callback, couponType))
        val rlOrder = dialog.findViewById<View>(R.id.rlOrder)
        rlOrder.setOnClickListener(StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda2(dialog, callback, couponType))
        val rlTestDrive = dialog.findViewById<View>(R.id.rlTestDrive)
        rlTestDrive.setOnClickListener(StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda3(dialog, callback, couponType))
        val rlOffline = dialog.findViewById<View>(R.id.rlOffline)
        rlOffline.setOnClickListener(StyleHelperShowCouponCheckListFilterDialogInlinedApplyLambda4(dialog, callback, couponType))
        // Pre-selects the row and label that match couponType, and null selects "All". Any other
        // CouponType value hits else, and nothing is pre-selected.
        when (couponType) {
            null -> {
                rlAll.isSelected = true
                dialog.findViewById<TextView>(R.id.tvAll).isSelected = true
            }
            CouponType.ORDER -> {
                rlOrder.isSelected = true
                dialog.findViewById<TextView>(R.id.tvOrder).isSelected = true
            }
            CouponType.TEST_DRIVE -> {
                rlTestDrive.isSelected = true
                dialog.findViewById<TextView>(R.id.tvTestDrive).isSelected = true
            }
            CouponType.OFFLINE -> {
                rlOffline.isSelected = true
                dialog.findViewById<TextView>(R.id.tvOffline).isSelected = true
            }
            else -> Unit
        }
        dialog.show()
    }

    /**
     * 我的商品，商品规格列表编辑。
     *
     * @param callback 规格编辑结果回调。
     */
    fun showMyCommoditySpecEditorDialog(activity: Activity, skuInfo: SkuInfo, callback: (req: MyCommoditySkuUpdateReq, deleted: Boolean) -> Unit) {
        // A bottom sheet showing one SKU's specs and letting the user edit its sale price and
        // inventory.
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_my_commodity_spec_editor)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        dialog.findViewById<ImageView>(R.id.ivCommodityImage).run {
            netWork(skuInfo.imageUrl)
            // The image listener receives skuInfo, activity and callback.
            setOnClickListener(StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda1(skuInfo, activity, callback))
        }
        dialog.findViewById<View>(R.id.ivCloser).setOnClickListener(StyleHelperShowMyCommoditySpecEditorDialogClosure1x2(dialog))

        dialog.findViewById<TextView>(R.id.tvCommodityName).text = skuInfo.name
        // The header shows skuInfo.price in the rmb_amount format, not salePrice.
        dialog.findViewById<TextView>(R.id.tvCommodityPrice).text = getString(R.string.rmb_amount, skuInfo.price.formatPriceToReal())
        // Six fixed form rows: spec i fills row i, and rows past specList.size are hidden. For
        // example, two specs leave rows 1–2 visible and rows 3–6 gone. Specs after the sixth are
        // not shown.
        listOf(
            dialog.findViewById<FormView>(R.id.fvCommoditySpec1),
            dialog.findViewById<FormView>(R.id.fvCommoditySpec2),
            dialog.findViewById<FormView>(R.id.fvCommoditySpec3),
            dialog.findViewById<FormView>(R.id.fvCommoditySpec4),
            dialog.findViewById<FormView>(R.id.fvCommoditySpec5),
            dialog.findViewById<FormView>(R.id.fvCommoditySpec6),
        ).forEachIndexed { i, formView ->
            formView.visibility = if (i < skuInfo.specList.size) {
                skuInfo.specList[i].let { spec ->
                    formView.setName(spec.groupName.toRichText("#666666"))
                    formView.setValue(spec.showText)
                }
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        val btnImport = dialog.findViewById<View>(R.id.btnImport)
        val fvSalePrice = dialog.findViewById<FormView>(R.id.fvSalePrice)
        // A null salePrice or inventory passes null to setValue.
        fvSalePrice.setValue(skuInfo.salePrice?.formatPriceToReal())
        val fvInventory = dialog.findViewById<FormView>(R.id.fvInventory)
        fvInventory.setValue(skuInfo.inventory?.toString())
        // req starts from the current values. The sale price falls back to price when salePrice is
        // null; for example, salePrice = null and price = 1999 gives 1999. The SKU id and
        // inventory go through toNoNull.
        val req = MyCommoditySkuUpdateReq(skuInfo.orgSkuId.toNoNull(), skuInfo.salePrice ?: skuInfo.price, skuInfo.inventory.toNoNull())
        // One checker instance, holding req and btnImport, serves both fields, so an edit to
        // either field goes through the same listener.
        val checker = StyleHelperShowMyCommoditySpecEditorDialogOnTextChangedListenerClosure1x1(req, btnImport, fvSalePrice, fvInventory)
        fvSalePrice.setAfterTextChangedListener(checker)
        fvInventory.setAfterTextChangedListener(checker)
        // The delete and import listeners get the same req instance the checker holds, plus
        // skuInfo and callback.
        dialog.findViewById<View>(R.id.tvDelete).setOnClickListener(StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda2(dialog, req, skuInfo, activity, callback))
        btnImport.setOnClickListener(StyleHelperShowMyCommoditySpecEditorDialogInlinedApplyLambda3(dialog, req, skuInfo, activity, callback))
        dialog.show()
    }

    /**
     * 多规格商品的完整规格列表。
     * @param callback 点击规格库存后的回调。
     */
    fun showMoreCommodityVersionsDialog(activity: Activity, commodity: ImportableCommodityItem, callback: (skuInfo: SkuInfo) -> Unit) {
        // A bottom sheet listing every selected SKU of a commodity, with each row's inventory
        // clickable.
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_my_commodity_more_versions)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        // The scroll area is capped at 70% of the screen height, however many rows are added.
        dialog.findViewById<MaxSizeScrollView>(R.id.msvScroller).setMaxHeight(DeviceUtil.getScreenHeight(dialog.context, 0.7))
        dialog.findViewById<ImageView>(R.id.ivCommodityImage).apply {
            netWork(commodity.imageUrl)
        }
        dialog.findViewById<View>(R.id.ivCloser).setOnClickListener(StyleHelperShowMoreCommodityVersionsDialogClosure1x1(dialog))
        dialog.findViewById<TextView>(R.id.tvCommodityName).text = commodity.name
        // The price line uses storeMinPrice, with null mapped through toNoNull, formatted into
        // rmb_amount_rich_start.
        dialog.findViewById<TextView>(R.id.tvCommodityPrice).text = getString(R.string.rmb_amount_rich_start, commodity.storeMinPrice.toNoNull().formatPriceToReal())
        val versionsLayout = dialog.findViewById<ViewGroup>(R.id.llVersionsContainer)
        val inflater = LayoutInflater.from(versionsLayout.context)
        // Adds one row per selectedSkuList entry, in order. The inventory is shown through
        // multiply_d, with null mapped by toNoNull.
        for (info in commodity.selectedSkuList) {
            val itemView = inflater.inflate(R.layout.layout_commodity_versions, versionsLayout, false)
            itemView.findViewById<TextView>(R.id.tvCommoditySpec).text = info.specName
            itemView.findViewById<TextView>(R.id.tvCommodityInventory).run {
                text = getString(R.string.multiply_d, info.inventory.toNoNull())
                // Each inventory listener receives its own SKU info, the commodity, the dialog and
                // callback.
                setOnClickListener(StyleHelperShowMoreCommodityVersionsDialogInlinedApplyLambda1(info, versionsLayout, inflater, dialog, commodity, callback))
            }
            versionsLayout.addView(itemView)
        }
        dialog.show()
    }

    /**
     * 选择可导入商品的规格，并编辑售价与库存数。
     *
     * @param commodity 商品已删除（[ImportableCommodityItem.hasDeleted]）、已下架（[ImportableCommodityItem.hasOnline]）
     * 或没有可导入的规格（[ImportableCommodityItem.selectableSkuList]）时只做提示，[ImportableCommodityItem.skuList]为空时不显示弹框。
     * @param callback 导入请求回调。
     */
    fun showCommoditySkuSelectDialog(activity: FragmentActivity, owner: LifecycleOwner, commodity: ImportableCommodityItem, callback: (MyCommoditySkuImportReq) -> Unit) {
        // The guards run in order, and the first match wins. A commodity that is both deleted and
        // offline shows only the deleted toast. An empty selectableSkuList shows its toast before
        // the silent check on skuList is reached.
        if (commodity.hasDeleted) {
            ToastUtil.showAlertToast(R.string.the_commodity_has_deleted)
            return
        }
        if (!commodity.hasOnline) {
            ToastUtil.showAlertToast(R.string.the_commodity_has_offline)
            return
        }
        if (commodity.selectableSkuList.isEmpty()) {
            ToastUtil.showAlertToast("当前商品已被全部导入咯~")
            return
        }
        if (commodity.skuList.isEmpty()) {
            return
        }
        val dialog = DialogHelper.Builder(activity).setContentView(R.layout.dialog_my_commodity_sku_selector)
            .setCancelable(true)
            .setStyle(R.style.CommonWidgetDialog_BottomAnim)
            .setSize(MATCH_PARENT, WRAP_CONTENT)
            .setGravity(Gravity.BOTTOM)
            .createDialog()
        dialog.findViewById<View>(R.id.ivCloser).setOnClickListener(StyleHelperShowCommoditySkuSelectDialogClosure1x1(dialog))
        val ivImage = dialog.findViewById<ImageView>(R.id.ivCommodityImage)
        val tvPrice = dialog.findViewById<TextView>(R.id.tvCommodityPrice)
        dialog.findViewById<TextView>(R.id.tvCommodityName).text = commodity.name
        val btnImport = dialog.findViewById<View>(R.id.btnImport)
        val fvSalePrice = dialog.findViewById<FormView>(R.id.fvSalePrice)
        val fvInventory = dialog.findViewById<FormView>(R.id.fvInventory)
        // req exists before any spec is chosen. The checker, the selection observer and the import
        // listener all share this one instance.
        val req = MyCommoditySkuImportReq(UserManager.instance.user.defStoreId, commodity.id, "")
        val checker = StyleHelperShowCommoditySkuSelectDialogOnTextChangedListenerClosure1x1(req, btnImport, fvSalePrice, fvInventory)
        fvSalePrice.setAfterTextChangedListener(checker)
        fvInventory.setAfterTextChangedListener(checker)
        // The helper is built from the full skuList, not only the selectable SKUs.
        val helper = SkuSelectorHelper(commodity.skuList)
        ivImage.setOnClickListener(StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda1(helper, commodity, activity, owner, callback))
        // The selection observer is registered with owner and receives every view it may need to
        // refresh, together with req and callback.
        helper.observerSkuSelected(owner, StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda2(dialog, req, tvPrice, ivImage, btnImport, fvSalePrice, fvInventory, commodity, activity, owner, callback))

        // Adds one row per spec group. tagViews holds each group's FlowLayout in the same order as
        // groups, so tagViews[k] belongs to groups[k]. Every tag listener receives the whole list.
        val groups = helper.allSpecGroup
        val tagViews = ArrayList<FlowLayout>(groups.size)
        val groupLayout = dialog.findViewById<ViewGroup>(R.id.llSpecsContainer)
        for (group in groups) {
            // Inflated against groupLayout without attaching, then added after its tags are set.
            val itemView = LayoutInflater.from(activity).inflate(R.layout.layout_commodity_spec_group, groupLayout, false)
            itemView.findViewById<TextView>(R.id.tvSpecGroupName).text = group.name
            val tagView = itemView.findViewById<FlowLayout>(R.id.flCommoditySpecs)
            tagViews.add(tagView)
            // The tag listener is attached before setTags fills the FlowLayout with the group's
            // specs.
            tagView.setOnTagClickListener(true, StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda3(group, groupLayout, groups, tagViews, helper, commodity, activity, owner, callback))
            tagView.setTags(group.specs)
            groupLayout.addView(itemView)
        }

        // The import listener receives the dialog, the shared req, the commodity, owner and
        // callback.
        btnImport.setOnClickListener(StyleHelperShowCommoditySkuSelectDialogInlinedApplyLambda4(dialog, req, commodity, activity, owner, callback))
        dialog.show()
    }

}
