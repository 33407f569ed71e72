/*
 * Shows one activity's detail, either from a whole Activities object passed in the arguments
 * (shown at once) or from an id that the base presenter loads through getApiObservable. The share
 * and join actions in the inner callback are wrapped in Navigator.doAfterLogin. Both use the
 * passed item first, then the loaded initialData, and do nothing if neither exists. Joining asks
 * for confirmation and then fires joinActivitiesProxy, whose success toast is wired up in
 * onBindInitProxy. The companion helpers write the two extras onto an Intent.
 */
package com.obrinor.business.ui.activities

import android.content.Intent
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.router.EmptyRouter
import com.kelin.uikit.presenter.CommonFragmentPresenter
import com.kelin.uikit.tools.ToastUtil
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.R
import com.obrinor.business.Tabs
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.util.ShareHelper
import com.obrinor.business.util.StyleHelper
import io.reactivex.Observable

class ActivitiesDetailFragment : CommonFragmentPresenter<ActivitiesDetailDelegate, ActivitiesDetailDelegate.Callback, String, Activities, Activities>() {

    /**
     * Created lazily on first access, so it exists before onBindInitProxy binds it and before
     * onJoin requests through it.
     */
    private val joinActivitiesProxy by lazy {
        ProxyFactory.createIdProxy { id: String -> API.LOGIC.joinActivities(id) }
    }

    override fun onBindInitProxy() {
        super.onBindInitProxy()
        // Binding to viewLifecycleOwner ties the success toast to the fragment's view lifecycle
        // rather than the fragment's own.
        joinActivitiesProxy.bind(viewLifecycleOwner)
                .onSuccess { _, _ ->
                    ToastUtil.showSuccessToast(getString(R.string.apply_success))
                }
    }

    /**
     * requireArguments throws if the fragment has no arguments bundle; the safe cast gives null
     * when the extra is missing or is not an Activities.
     */
    private val activitiesItem: Activities? by lazy { requireArguments().getSerializable(KEY_ACTIVITIES_ITEM) as? Activities }

    /**
     * Uses arguments? rather than requireArguments, so a missing bundle or key yields a blank id,
     * which getSetupMode checks.
     */
    override val initialRequestId: String by lazy { arguments?.getString(KEY_ACTIVITIES_ID) ?: "" }

    // Different setup mode flags depending on whether a request id was passed.
    override fun getSetupMode(): Int = if (initialRequestId.isBlank()) 19 else 17

    override fun onViewDelegateBound(vd: ActivitiesDetailDelegate) {
        super.onViewDelegateBound(vd)
        // A passed item goes straight to the data view instead of waiting for getApiObservable to
        // load one.
        activitiesItem?.let { data ->
            vd.showDataView()
            vd.setInitialData(data)
        }
    }

    override fun getApiObservable(id: String): Observable<Activities> = API.LOGIC.getActivitiesDetail(id)

    override val viewCallback: ActivitiesDetailDelegate.Callback by lazy { ActivitiesDetailDelegateCallback() }

    private inner class ActivitiesDetailDelegateCallback : ActivitiesDetailDelegate.Callback, CommonDelegateCallbackImpl() {

        override fun onShare() {
            Navigator.doAfterLogin(requireActivity(), EmptyRouter(Tabs.ACTIVITY)) {
                // The passed item takes priority over the data loaded via the initial request id.
                val data = activitiesItem ?: initialData
                data?.let {
                    ShareHelper.shareApplet(
                            requireActivity(),
                            ShareTarget.WEI_CHAT,
                            "https://www.share-home.example",
                            it.title,
                            "",
                            it.firstImage,
                            "/pages/activityDetail/activityDetail?id=${it.id}",
                            EnvConfig.getEnv().APPLET_ID)
                }
            }
        }

        override fun onJoin() {
            Navigator.doAfterLogin(requireActivity(), EmptyRouter(Tabs.ACTIVITY)) {
                val data = activitiesItem ?: initialData
                if (data != null) {
                    StyleHelper.showConfirmDialogOnSure(requireActivity(), getString(R.string.warn), getString(R.string.did_you_join_activities)) {
                        // The qualified this reaches the fragment's proxy from inside the inner
                        // class's nested lambdas; the id comes from whichever data source was
                        // chosen above.
                        this@ActivitiesDetailFragment.joinActivitiesProxy.request(data.id)
                    }
                }
            }
        }
    }

    companion object {
        private const val KEY_ACTIVITIES_ID = "key_activities_id"
        private const val KEY_ACTIVITIES_ITEM = "key_activities_item"

        /**
         * Stores the id under the key that initialRequestId reads.
         */
        fun setActivitiesId(intent: Intent, id: String) {
            intent.putExtra(KEY_ACTIVITIES_ID, id)
        }

        /**
         * Stores the whole item under the key that activitiesItem reads.
         */
        fun setActivities(intent: Intent, activities: Activities) {
            intent.putExtra(KEY_ACTIVITIES_ITEM, activities)
        }
    }
}
