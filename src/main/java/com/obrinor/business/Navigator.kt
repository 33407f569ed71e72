/*
 * Central page routing: each public method opens one screen of the app, and nothing here holds
 * state of its own. Most methods follow one sequence: create an IntentOption for the context, set
 * the target fragment, write its arguments into option.intent through that fragment's static
 * setter, and optionally register a result callback before calling start(). Screens that need a
 * user are wrapped in doAfterLogin, which falls back to the SMS login page and can first store a
 * Router through Router.setRouter. The three internal classes at the end configure web pages and
 * the tabbed share page; they are passed to Navigation as callbacks.
 */
package com.obrinor.business

import android.app.Activity
import android.content.Context

import com.kelin.okpermission.OkPermission
import com.kelin.photoselector.PhotoSelector
import com.kelin.photoselector.model.PhotoImpl
import com.kelin.router.EmptyRouter
import com.kelin.router.HomeTab
import com.kelin.router.Router
import com.kelin.uikit.common.H5Option
import com.kelin.uikit.flyweight.adapter.CommonFragmentStatePagerAdapter
import com.kelin.uikit.getString
import com.kelin.uikit.common.IntentOption
import com.kelin.uikit.common.Navigation
import com.kelin.uikit.common.SearchIntentOption
import com.kelin.uikit.tools.ToastUtil
import com.kelin.uikit.tools.statistics.SignInType
import com.kelin.uikit.tools.statistics.StatisticsHelper
import com.obrinor.business.croe.AppModule
import com.obrinor.business.croe.push.PushHelper
import com.obrinor.business.decoupler.CarDetailDeCoupler
import com.obrinor.business.decoupler.CommonTextEditorDeCoupler
import com.obrinor.business.decoupler.CustomerDetailDeCoupler
import com.obrinor.business.decoupler.StoreDetailDeCoupler
import com.obrinor.business.decoupler.base.SelectSearchPageDeCoupler
import com.obrinor.business.domain.argument.EditableCustomer
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.domain.model.AppletPath
import com.obrinor.business.domain.model.CommodityShareableImage
import com.obrinor.business.domain.model.CommodityShareableInfo
import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.business.domain.model.HomeMenu
import com.obrinor.business.domain.model.IdThumbPhoto
import com.obrinor.business.domain.model.MapPoint
import com.obrinor.business.domain.model.PoiListItem
import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.business.domain.model.StaffItem
import com.obrinor.business.domain.model.StoreDetailModel
import com.obrinor.business.domain.model.UserProfile
import com.obrinor.business.domain.model.croe.getSuffix
import com.obrinor.business.domain.model.croe.isPictureUrl
import com.obrinor.business.domain.model.croe.isSupportable
import com.obrinor.business.domain.model.croe.isVideoUrl
import com.obrinor.business.domain.model.croe.Text
import com.obrinor.business.domain.typemodel.LoginType
import com.obrinor.business.model.SerializableString
import com.obrinor.business.model.VerifyType
import com.obrinor.business.ui.activities.ActivitiesDetailFragment
import com.obrinor.business.ui.activities.ActivitiesListFragment
import com.obrinor.business.ui.activities.VideoActivitiesDetailFragment
import com.obrinor.business.ui.auth.ForgetPswFragment
import com.obrinor.business.ui.auth.LoginFragment
import com.obrinor.business.ui.auth.SetPswFragment
import com.obrinor.business.ui.auth.SmsCodeVerifyFragment
import com.obrinor.business.ui.car.CarManageFragment
import com.obrinor.business.ui.check.CodeCheckSuccessFragment
import com.obrinor.business.ui.check.CouponCheckListFragment
import com.obrinor.business.ui.check.OrderCheckConfirmFragment
import com.obrinor.business.ui.check.TestDriveListWrapperFragment
import com.obrinor.business.ui.commodity.CommodityDetailFragment
import com.obrinor.business.ui.commodity.CommodityImportSelectorFragment
import com.obrinor.business.ui.commodity.CommodityListFragment
import com.obrinor.business.ui.commodity.CommodityPlacardShareFragment
import com.obrinor.business.ui.commodity.CommodityShareableSelectorFragment
import com.obrinor.business.ui.commodity.CommodityVerbalTrickFragment
import com.obrinor.business.ui.commodity.CommodityVideoShareFragment
import com.obrinor.business.ui.commodity.MyCommodityListFragment
import com.obrinor.business.ui.commodity.PKCompetitiveFragment
import com.obrinor.business.ui.commodity.ShareCommodityPlacardFragment
import com.obrinor.business.ui.common.AppJsInterface
import com.obrinor.business.ui.common.CommonKVListFragment
import com.obrinor.business.ui.common.CommonTextEditorFragment
import com.obrinor.business.ui.common.CommonTextSelectorFragment
import com.obrinor.business.ui.common.ScanQRCodeCouponCheckActivity
import com.obrinor.business.ui.customer.CustomerEditorFragment
import com.obrinor.business.ui.customer.CustomerListFragment
import com.obrinor.business.ui.main.MainActivity
import com.obrinor.business.ui.map.MapAddressSelectorActivity
import com.obrinor.business.ui.me.AboutMeFragment
import com.obrinor.business.ui.me.ManageAccountFragment
import com.obrinor.business.ui.me.ProfileEditorFragment
import com.obrinor.business.ui.me.SettingsFragment
import com.obrinor.business.ui.order.OrderDetailFragment
import com.obrinor.business.ui.order.OrderListFragment
import com.obrinor.business.ui.staff.ModifyStaffFragment
import com.obrinor.business.ui.staff.StaffDetailFragment
import com.obrinor.business.ui.staff.StaffListFragment
import com.obrinor.business.ui.store.MyStoreListFragment
import com.obrinor.business.ui.store.StoreEditorFragment
import com.obrinor.business.ui.store.StoreListFragment
import com.obrinor.business.util.UserManager

import java.io.Serializable
import java.util.Locale

object Navigator {

    /**
     * Wraps hostTab in an EmptyRouter. That router is used only when no user is logged in, in
     * which case it is handed to jumpToAuthSMS.
     */
    inline fun doAfterLogin(context: Context, hostTab: HomeTab, after: (user: UserProfile) -> Unit) {
        doAfterLogin(context, EmptyRouter(hostTab), after)
    }

    /**
     * Runs [after] with the logged-in user, otherwise opens the SMS login page.
     */
    inline fun doAfterLogin(context: Context, router: Router? = null, after: (user: UserProfile) -> Unit) {
        // also returns the user itself, not the result of after, so the elvis branch runs only
        // when userOrNull is null. It never runs because of what after returns.
        UserManager.instance.userOrNull?.also { after(it) } ?: jumpToAuthSMS(context, router)
    }

    /**
     * Opens the login page in SMS mode and needs no logged-in user.
     */
    fun jumpToAuthSMS(context: Context, router: Router? = null) {
        // The router is stored globally before the page starts, and this happens even when it is
        // null. The value in place when login finishes is whatever this call, or a later one, left
        // there.
        Router.setRouter(router)
        val option = IntentOption(context)
        option.setTarget(LoginFragment::class.java)
        LoginFragment.setLoginType(option.intent, LoginType.SMS)
        option.start()
    }

    /**
     * Opens the login page in WX mode. The extra payload is forwarded unchanged through
     * LoginFragment.setLoginType.
     */
    fun jumpToAuthWX(context: Context, extra: Serializable) {
        val option = IntentOption(context)
        option.setTarget(LoginFragment::class.java)
        LoginFragment.setLoginType(option.intent, LoginType.WX, extra)
        option.start()
    }

    /**
     * Opens the login page in password mode. The mobile number is wrapped in SerializableString so
     * it can travel as the extra payload, and onNewMobile receives any string result the page
     * returns.
     */
    fun jumpToAuthPSW(activity: Activity, mobile: String, onNewMobile: (mobile: String) -> Unit) {
        val option = IntentOption(activity)
        option.setTarget(LoginFragment::class.java)
        LoginFragment.setLoginType(option.intent, LoginType.PSW, SerializableString(mobile))
        option.results(onNewMobile)
        option.start()
    }

    /**
     * Runs after a successful sign-in. It first records the sign-in for statistics and then binds
     * the push account under the user id as a string. Only after both steps does it open the main
     * screen.
     */
    fun jumpByLoginSuccess(context: Context, user: UserProfile, type: SignInType) {
        StatisticsHelper.onProfileSignIn(context, user.id, type)
        PushHelper.bindAccount(user.id.toString())
        jumpToMain(context)
    }

    /**
     * extra is optional and goes to SmsCodeVerifyFragment together with the phone number, which
     * may be null, and the verify type.
     */
    fun jumpToSMSCodeVerifyPage(context: Context, phoneNumber: String?, type: VerifyType, extra: Serializable? = null) {
        val option = IntentOption(context)
        option.setTarget(SmsCodeVerifyFragment::class.java)
        SmsCodeVerifyFragment.setPhoneNumberAndType(option.intent, phoneNumber, type, extra)
        option.start()
    }

    /**
     * Same result flow as jumpToAuthPSW: onNewMobile is called with the string the forgot-password
     * page returns.
     */
    fun jumpToForgetPswPage(activity: Activity, mobile: String, onNewMobile: (mobile: String) -> Unit) {
        val option = IntentOption(activity)
        option.setTarget(ForgetPswFragment::class.java)
        ForgetPswFragment.setPhoneNumber(option.intent, mobile)
        option.results(onNewMobile)
        option.start()
    }

    /**
     * Carries the mobile number and the already-entered SMS code to the page where a new password
     * is set.
     */
    fun jumpToSetPswPage(context: Context, mobile: String, smsCode: String) {
        val option = IntentOption(context)
        option.setTarget(SetPswFragment::class.java)
        SetPswFragment.setMobileAndSmsCode(option.intent, mobile, smsCode)
        option.start()
    }

    /**
     * When defIndex is given, it is stored as the default host tab before MainActivity starts. A
     * null defIndex leaves the previous setting in place.
     */
    fun jumpToMain(context: Context, defIndex: HomeTab? = null) {
        defIndex?.let { Router.setDefHostTab(it) }
        MainActivity.start(context)
        // The check runs after start() has been requested. When AppModule does not report
        // MainActivity as started, every tracked activity is finished, so the new main screen
        // becomes the only one left.
        if (!AppModule.hasActivityStarted(MainActivity::class.java)) {
            AppModule.finishAllActivities()
        }
    }

    /**
     * Same flow as the HomeTab overload, but it stores a whole Router. A null router leaves the
     * current one untouched, whereas jumpToAuthSMS stores null as well.
     */
    fun jumpToMain(context: Context, router: Router?) {
        router?.let { Router.setRouter(it) }
        MainActivity.start(context)
        if (!AppModule.hasActivityStarted(MainActivity::class.java)) {
            AppModule.finishAllActivities()
        }
    }

    fun jumpToPhotoOrFileViewPage(context: Context, url: String) {
        jumpToPhotoOrFileViewPage(context, listOf(url))
    }

    /**
     * An empty list does nothing. An out-of-range position falls back to the first URL. Example:
     * urls [a.jpg, b.pdf, c.png] with position 2 picks c.png, then filters the pictures down to
     * [a.jpg, c.png] and opens the preview at index 1.
     */
    fun jumpToPhotoOrFileViewPage(context: Context, urls: List<String>, position: Int = 0) {
        if (urls.isNotEmpty()) {
            val fileIndex = if (position < 0 || position >= urls.size) 0 else position
            val path = urls[fileIndex]
            // Unsupported files get a toast naming the file type. Supported files that are not
            // pictures get a different toast, so only picture URLs ever reach the preview page.
            if (path.isSupportable()) {
                if (urls[fileIndex].isPictureUrl()) {
                    // Only picture URLs are kept. Each PhotoImpl is also flagged with isVideoUrl
                    // on the same string.
                    val imageList = urls.filter { it.isPictureUrl() }.map { PhotoImpl(it, it.isVideoUrl()) }
                    // The preview index is searched for again in the filtered list, because
                    // removing non-pictures shifts positions. If no match is found, the preview
                    // opens at the first item.
                    val currentIndex = imageList.indexOfFirst { it.uri == path }
                    PhotoSelector.openPicturePreviewPage(context, imageList, if (currentIndex >= 0) currentIndex else 0)
                } else {
                    ToastUtil.showErrorToast(context.getString(R.string.not_supported_image))
                }
            } else {
                // The suffix loses its first character and is shown upper-cased in the current
                // locale's rules. For example, a suffix of .pdf is shown as PDF.
                ToastUtil.showErrorToast(getString(R.string.s_file_not_supported_preview, path.getSuffix().substring(1).uppercase(Locale.getDefault())))
            }
        }
    }

    /**
     * A non-blank content string takes priority, and the page is then loaded from that data with
     * url ignored. Otherwise url is loaded. Both paths hand the same options to one of the closure
     * classes below, which applies them.
     */
    fun jumpToCommonWeb(context: Context,
                        url: String,
                        name: String = "",
                        content: String = "",
                        cookie: String? = null,
                        byBrowser: Boolean = false,
                        noTitleBar: Boolean = false,
                        closeable: Boolean = false,
                        onFinished: ((status: Int) -> Unit)? = null) {
        if (content.isNotBlank()) {
            Navigation.launchH5ByData(context, content, name, NavigatorJumpToCommonWebClosure(cookie, byBrowser, noTitleBar, closeable, onFinished))
        } else {
            Navigation.launchH5(context, url, name, NavigatorJumpToCommonWebClosure2(cookie, byBrowser, noTitleBar, closeable, onFinished))
        }
    }

    /**
     * Both branches configure CommonTextSelectorFragment identically. The only difference is
     * whether a SearchIntentOption or a plain IntentOption is used, and the decoupler's
     * getEnableSearch decides which.
     */
    fun <D : Text> jumpToCommonTextSingleSelectorPage(activity: Activity, deCoupler: SelectSearchPageDeCoupler<D>, onResult: (item: D) -> Unit) {
        if (deCoupler.getEnableSearch()) {
            val option = SearchIntentOption(activity)
            option.setTarget(CommonTextSelectorFragment::class.java)
            // The true flag and the null argument are the same in both branches. onResult receives
            // the single item of type D that the page returns.
            CommonTextSelectorFragment.setPageDeCoupler(option.intent, true, null, deCoupler)
            option.results(onResult)
            option.start()
        } else {
            val option = IntentOption(activity)
            option.setTarget(CommonTextSelectorFragment::class.java)
            CommonTextSelectorFragment.setPageDeCoupler(option.intent, true, null, deCoupler)
            option.results(onResult)
            option.start()
        }
    }

    fun playVideo(context: Context, url: String) {
        PhotoSelector.playVideo(context, url)
    }

    /**
     * The page title is the group name; the group id goes into the intent as the fragment
     * argument.
     */
    fun jumpToActivitiesListPage(context: Context, groupId: String, groupName: String) {
        val option = IntentOption(context)
        option.title(groupName)
        option.setTarget(ActivitiesListFragment::class.java)
        ActivitiesListFragment.setGroupId(option.intent, groupId)
        option.start()
    }

    /**
     * Uses an immersive toolbar with a light navigation icon and sets no title.
     */
    fun jumpToVideoActivitiesDetailPage(context: Context, activities: Activities) {
        val option = IntentOption(context)
        option.setTarget(VideoActivitiesDetailFragment::class.java)
        VideoActivitiesDetailFragment.setInitData(option.intent, activities)
        option.immersionToolbar()
        option.navigationIcon(R.drawable.ic_navigation_light)
        option.start()
    }

    /**
     * Both overloads show the same generic detail title. This one passes only the id, while the
     * next one passes the whole Activities object.
     */
    fun jumpToActivitiesDetailPage(context: Context, activitiesId: String, activitiesName: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.detail))
        option.setTarget(ActivitiesDetailFragment::class.java)
        ActivitiesDetailFragment.setActivitiesId(option.intent, activitiesId)
        option.start()
    }

    fun jumpToActivitiesDetailPage(context: Context, activities: Activities) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.detail))
        option.setTarget(ActivitiesDetailFragment::class.java)
        ActivitiesDetailFragment.setActivities(option.intent, activities)
        option.start()
    }

    /**
     * forImport is passed to the detail fragment along with the id. onResult may be null and
     * receives an integer result code rather than a data object.
     */
    fun jumpToCommodityDetailPage(context: Context, id: String, forImport: Boolean = false, onResult: ((result: Int) -> Unit)? = null) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.detail))
        option.setTarget(CommodityDetailFragment::class.java)
        CommodityDetailFragment.setProductAndType(option.intent, id, forImport)
        option.resultsForCode(onResult)
        option.start()
    }

    /**
     * Opens the store list as a selector that reports back through a result code.
     */
    fun jumpToStoreSelectorPage(activity: Activity, onResult: (result: Int) -> Unit) {
        val option = IntentOption(activity)
        option.title(Navigation.getString(R.string.select_store))
        option.setTarget(StoreListFragment::class.java)
        option.resultsForCode(onResult)
        option.start()
    }

    /**
     * Login-gated. The search page is launched only once a user is available; otherwise the SMS
     * login page opens instead.
     */
    fun jumpToCommoditySearchPage(context: Context) {
        doAfterLogin(context) {
            Navigation.launchSearch(context, CommodityListFragment::class.java, true, true)
        }
    }

    /**
     * Every menu action is login-gated as a whole. An appletPath that matches none of the listed
     * values does nothing.
     */
    fun jumpToFunctionPageByMenu(context: Context, menu: HomeMenu) {
        doAfterLogin(context) {
            when (menu.appletPath) {
                AppletPath.STAFF_MANAGE -> Navigation.launch(context, StaffListFragment::class.java, menu.name)
                // Store list and customer list go through their own helpers, which keeps the title
                // handling in one place. Creating a store goes through jumpToStoreEditorPage with
                // no store, which gives create mode.
                AppletPath.STORE_LIST -> jumpToMyStoreListPage(context, menu.name)
                AppletPath.CREATE_STORE -> jumpToStoreEditorPage(context)
                AppletPath.CUSTOMER_LIST -> jumpToCustomerListPage(context, false, menu.name)
                AppletPath.CAR_MANAGE -> Navigation.launch(context, CarManageFragment::class.java, menu.name)
                AppletPath.ORDER_MANAGE -> Navigation.launch(context, OrderListFragment::class.java, menu.name)
                AppletPath.COUPON_CHECK -> ScanQRCodeCouponCheckActivity.start(context, menu.name)
                AppletPath.COUPON_CHECK_LIST -> Navigation.launch(context, CouponCheckListFragment::class.java, menu.name)
                AppletPath.TEST_DRIVE_LIST -> Navigation.launch(context, TestDriveListWrapperFragment::class.java, menu.name)
                AppletPath.MY_COMMODITY -> Navigation.launch(context, MyCommodityListFragment::class.java, menu.name)
                else -> Unit
            }
        }
    }

    /**
     * With search set to true the title is ignored and the search page launches. Otherwise the
     * plain list opens with the given title, which defaults to empty.
     */
    fun jumpToCustomerListPage(context: Context, search: Boolean, title: String = "") {
        if (search) {
            Navigation.launchSearch(context, CustomerListFragment::class.java, true, true)
        } else {
            Navigation.launch(context, CustomerListFragment::class.java, title)
        }
    }

    /**
     * The default title is resolved from resources each time the method is called without a name.
     */
    fun jumpToMyStoreListPage(context: Context, name: String = getString(R.string.store_list)) {
        Navigation.launch(context, MyStoreListFragment::class.java, name)
    }

    /**
     * pageTitle is a string resource id and is resolved before the page opens. The decoupler
     * defines the editing behaviour, and onResult receives its typed result.
     */
    fun <D> jumpToCommonTextEditorPage(activity: Activity, pageTitle: Int, deCoupler: CommonTextEditorDeCoupler<D>, onResult: (result: D) -> Unit) {
        val option = IntentOption(activity)
        option.title(Navigation.getString(pageTitle))
        option.setTarget(CommonTextEditorFragment::class.java)
        CommonTextEditorFragment.setDeCoupler(option.intent, deCoupler)
        option.results(onResult)
        option.start()
    }

    fun jumpToCodeCheckSuccessPage(context: Context, codeType: String, code: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.check_success))
        option.setTarget(CodeCheckSuccessFragment::class.java)
        CodeCheckSuccessFragment.setCodeInfo(option.intent, codeType, code)
        option.start()
    }

    fun jumpToOrderCheckConfirmPage(context: Context, code: String, orderInfo: PreOrderInfo) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.coupon_check))
        option.setTarget(OrderCheckConfirmFragment::class.java)
        OrderCheckConfirmFragment.setInitData(option.intent, code, orderInfo)
        option.start()
    }

    fun jumpToCommodityVerbalTrickPage(context: Context, saleId: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.verbal_trick))
        option.setTarget(CommodityVerbalTrickFragment::class.java)
        CommodityVerbalTrickFragment.setSaleId(option.intent, saleId)
        option.start()
    }

    /**
     * Sets an immersive toolbar as well as a title, then passes the sale id.
     */
    fun jumpToPKCompetitivePage(context: Context, saleId: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.pk_competitive))
        option.setTarget(PKCompetitiveFragment::class.java)
        option.immersionToolbar()
        PKCompetitiveFragment.setSaleId(option.intent, saleId)
        option.start()
    }

    fun jumpToStaffDetailPage(context: Context, staff: StaffItem) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.staff_detail))
        option.setTarget(StaffDetailFragment::class.java)
        StaffDetailFragment.setStaff(option.intent, staff)
        option.start()
    }

    /**
     * A null staff opens the page in create mode with the create title. A non-null staff uses the
     * modify title. Either value, including null, is passed on to ModifyStaffFragment.
     */
    fun jumpToStaffEditorPage(context: Context, staff: StaffItem? = null) {
        val option = IntentOption(context)
        option.title(Navigation.getString(if (staff == null) R.string.create_staff else R.string.modify_staff_info))
        option.setTarget(ModifyStaffFragment::class.java)
        ModifyStaffFragment.setStaff(option.intent, staff)
        option.start()
    }

    /**
     * Store, customer and car details all reuse CommonKVListFragment. Only the decoupler object
     * passed in changes, and that object drives what the page loads and shows.
     */
    fun jumpToStoreDetailPage(context: Context, storeId: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.store_detail))
        option.setTarget(CommonKVListFragment::class.java)
        CommonKVListFragment.setDeCoupler(option.intent, StoreDetailDeCoupler(storeId))
        option.start()
    }

    /**
     * Same null-means-create rule as the staff editor, with store-specific titles.
     */
    fun jumpToStoreEditorPage(context: Context, store: StoreDetailModel? = null) {
        val option = IntentOption(context)
        option.title(Navigation.getString(if (store == null) R.string.create_store else R.string.modify_store_info))
        option.setTarget(StoreEditorFragment::class.java)
        StoreEditorFragment.setInitStore(option.intent, store)
        option.start()
    }

    /**
     * Delegates entirely to MapAddressSelectorActivity. currentAddress may be null, and onResult
     * receives the picked PoiListItem.
     */
    fun jumpToMapAddressSelectorPage(activity: Activity, currentAddress: MapPoint? = null, onResult: (data: PoiListItem) -> Unit) {
        MapAddressSelectorActivity.start(activity, currentAddress, onResult)
    }

    fun jumpToCustomerDetailPage(context: Context, customerId: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.customer_detail))
        option.setTarget(CommonKVListFragment::class.java)
        CommonKVListFragment.setDeCoupler(option.intent, CustomerDetailDeCoupler(customerId))
        option.start()
    }

    /**
     * Same null-means-create rule, applied to EditableCustomer.
     */
    fun jumpToCustomerEditorPage(context: Context, customer: EditableCustomer? = null) {
        val option = IntentOption(context)
        option.title(Navigation.getString(if (customer == null) R.string.create_customer else R.string.modify_customer_info))
        option.setTarget(CustomerEditorFragment::class.java)
        CustomerEditorFragment.setInitCustomer(option.intent, customer)
        option.start()
    }

    /**
     * Unlike the store and customer details, this passes the whole EBikeCar object to the
     * decoupler, not just an id.
     */
    fun jumpToCarDetailPage(context: Context, eBikeCar: EBikeCar) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.car_detail))
        option.setTarget(CommonKVListFragment::class.java)
        CommonKVListFragment.setDeCoupler(option.intent, CarDetailDeCoupler(eBikeCar))
        option.start()
    }

    /**
     * Sets the immersive toolbar before the order id is written; both steps are complete before
     * start().
     */
    fun jumpToOrderDetailPage(context: Context, orderId: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.order_detail))
        option.setTarget(OrderDetailFragment::class.java)
        option.immersionToolbar()
        OrderDetailFragment.setOrderId(option.intent, orderId)
        option.start()
    }

    /**
     * Login-gated. The IntentOption is built only inside the callback, so nothing is configured
     * when the user is logged out.
     */
    fun jumpToCommodityImportSelectPage(activity: Activity, onResult: ((result: Int) -> Unit)? = null) {
        doAfterLogin(activity) {
            val option = IntentOption(activity)
            option.title(Navigation.getString(R.string.commodity_import))
            option.setTarget(CommodityImportSelectorFragment::class.java)
            option.resultsForCode(onResult)
            option.start()
        }
    }

    fun jumpToSettingsPage(context: Context) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.settings))
        option.setTarget(SettingsFragment::class.java)
        option.start()
    }

    fun jumpToNotificationSettingsPage(context: Context) {
        // Opens the system notification-permission page through OkPermission, passing the constant
        // string shown as its second argument.
        OkPermission.gotoNotificationPermissionPage(context, "pdPaiAppNotification")
    }

    fun jumpToAboutMePage(context: Context) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.about_me))
        option.setTarget(AboutMeFragment::class.java)
        option.start()
    }

    /**
     * Login-gated with Tabs.ME as the host tab. That tab is handed to the login flow only when no
     * user is logged in.
     */
    fun jumpToManageAccountPage(context: Context) {
        doAfterLogin(context, Tabs.ME) {
            val option = IntentOption(context)
            option.title(Navigation.getString(R.string.manage_account))
            option.setTarget(ManageAccountFragment::class.java)
            option.start()
        }
    }

    /**
     * Same gate as the account page: the ME tab is used as the host when login is required.
     */
    fun jumpToUserProfileEditorPage(context: Context) {
        doAfterLogin(context, Tabs.ME) {
            val option = IntentOption(context)
            option.title(Navigation.getString(R.string.personal_data))
            option.setTarget(ProfileEditorFragment::class.java)
            option.start()
        }
    }

    /**
     * Chooses among three layouts. With both images and videos, it shows a tabbed page. With no
     * videos, it shows the poster page, even if images is also empty. Otherwise, meaning videos
     * exist and images are empty, it shows the video page alone.
     */
    fun jumpToShareCommodityPage(context: Context, shareable: CommodityShareableInfo) {
        if (shareable.images.isNotEmpty() && shareable.videos.isNotEmpty()) {
            Navigation.launchTabOnly(context, isParentTab = false, callback = NavigatorJumpToShareCommodityPageClosure3(shareable))
        } else if (shareable.videos.isEmpty()) {
            val option = IntentOption(context)
            option.title(Navigation.getString(R.string.share_poster))
            option.setTarget(CommodityPlacardShareFragment::class.java)
            CommodityPlacardShareFragment.setShareable(option.intent, shareable.appletQrCode, shareable.images)
            option.start()
        } else {
            val option = IntentOption(context)
            option.title(Navigation.getString(R.string.share_video))
            option.setTarget(CommodityVideoShareFragment::class.java)
            CommodityVideoShareFragment.setShareable(option.intent, shareable.videos)
            option.start()
        }
    }

    /**
     * The generic type P lets the caller get back its own IdThumbPhoto subtype. selectedId may be
     * null and is passed along to mark the current choice.
     */
    fun <P : IdThumbPhoto> jumpToCommodityShareableSelectorPage(activity: Activity, selectedId: String?, selectableVideos: List<P>, title: Int, onResult: (result: P) -> Unit) {
        val option = IntentOption(activity)
        option.title(Navigation.getString(title))
        option.setTarget(CommodityShareableSelectorFragment::class.java)
        CommodityShareableSelectorFragment.setShareable(option.intent, selectedId, selectableVideos)
        option.results(onResult)
        option.start()
    }

    /**
     * Opens the share page for one poster image, together with the applet QR code that is shown
     * with it.
     */
    fun jumpToShareCommodityImagePage(context: Context, placard: CommodityShareableImage, appletQrCode: String) {
        val option = IntentOption(context)
        option.title(Navigation.getString(R.string.share_poster))
        option.setTarget(ShareCommodityPlacardFragment::class.java)
        ShareCommodityPlacardFragment.setPlacard(option.intent, placard, appletQrCode)
        option.start()
    }

}

/**
 * Applies the web options for data-loaded pages. The cookie is set only when it is non-null, and
 * each flag adds its option only when true.
 */
internal class NavigatorJumpToCommonWebClosure internal constructor(private val cookie: String?, private val byBrowser: Boolean, private val noTitleBar: Boolean, private val closeable: Boolean, private val onFinished: ((Int) -> Unit)?) : (H5Option) -> Unit {

    override fun invoke(option: H5Option) {
        cookie?.apply { option.cookie(this) }
        if (byBrowser) option.byBrowser()
        if (noTitleBar) option.immersion()
        if (closeable) option.closeStyle()

        // The JavaScript interface is registered on every call under the fixed name shown.
        // onFinished may be null and receives an integer result code.
        option.setJavascriptInterface(AppJsInterface::class.java, "paiApp")
        option.resultsForCode(onFinished)
    }
}

/**
 * Applies the same option set for URL-loaded pages: cookie if present, browser mode, immersion,
 * close style, JavaScript interface and the result-code callback.
 */
internal class NavigatorJumpToCommonWebClosure2 internal constructor(private val cookie: String?, private val byBrowser: Boolean, private val noTitleBar: Boolean, private val closeable: Boolean, private val onFinished: ((Int) -> Unit)?) : (H5Option) -> Unit {

    override fun invoke(option: H5Option) {
        cookie?.apply { option.cookie(this) }
        if (byBrowser) option.byBrowser()
        if (noTitleBar) option.immersion()
        if (closeable) option.closeStyle()

        option.setJavascriptInterface(AppJsInterface::class.java, "paiApp")
        option.resultsForCode(onFinished)
    }
}

/**
 * Fills the tab adapter for shares that have both images and videos. The poster tab is added
 * first, so it comes before the video tab.
 */
internal class NavigatorJumpToShareCommodityPageClosure3 internal constructor(private val shareable: CommodityShareableInfo) : (CommonFragmentStatePagerAdapter) -> Unit {

    override fun invoke(adapter: CommonFragmentStatePagerAdapter) {
        // The poster tab gets the QR code and the images; the video tab gets the videos only.
        adapter.addPager("海报", CommodityPlacardShareFragment.createInstance(shareable.appletQrCode, shareable.images))
        adapter.addPager("视频", CommodityVideoShareFragment.createInstance(shareable.videos))
    }
}
