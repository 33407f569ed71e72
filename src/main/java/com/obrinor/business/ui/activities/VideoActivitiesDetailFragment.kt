/*
 * Shows one video post, reports a play for it when the view is created, and lets the user toggle a
 * like or share the post to a WeChat applet page. The post arrives in the arguments as a
 * serialized Activities, written there by setInitData. That one object is both the view's initial
 * data and the local copy of the like state. A like goes through startProxy, whose success handler
 * is registered in onViewCreated; it updates that copy and pushes the new values to the delegate.
 */
package com.obrinor.business.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.kelin.proxyfactory.IdDataProxy
import com.kelin.proxyfactory.ProxyFactory
import com.kelin.router.EmptyRouter
import com.kelin.uikit.presenter.BaseFragmentPresenter
import com.obrinor.business.EnvConfig
import com.obrinor.business.Navigator
import com.obrinor.business.Tabs
import com.obrinor.business.croe.proxy.API
import com.obrinor.business.domain.argument.CollectStarReq
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.model.ShareTarget
import com.obrinor.business.util.ShareHelper
import io.reactivex.Observable

/**
 * 视频帖的详情：播放视频并计一次播放，可点赞和分享。
 */
class VideoActivitiesDetailFragment : BaseFragmentPresenter<VideoActivitiesDetailDelegate, VideoActivitiesDetailDelegate.Callback>() {

    private val activities by lazy { requireArguments().getSerializable(KEY_ACTIVITIES) as Activities }

    /**
     * Built once by the closure object. Its success handler must be attached in onViewCreated
     * before onStar can fire a request, because that handler is what updates the count.
     */
    private val startProxy by lazy(VideoActivitiesDetailFragmentStartProxyClosure2)

    override val viewCallback: VideoActivitiesDetailDelegate.Callback by lazy { VideoActivitiesDetailDelegateCallback() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Takes req.state as the new liked state without re-reading the server. Liking at 10 stars
        // with hasLiked false sends state true, giving hasLiked true and starNum 11; unliking then
        // brings it back to 10.
        startProxy.bind(viewLifecycleOwner).onSuccess { req, _ ->
            activities.hasLiked = req.state
            activities.starNum += if (req.state) 1 else -1
            viewDelegate?.updateStarValue(activities.hasLiked, activities.starNum)
        }
        // Fires the play count on every view creation, so a recreated view reports another play.
        // The Boolean result is not used.
        ProxyFactory.createIdProxy(VideoActivitiesDetailFragmentOnViewCreatedClosure).setNotToast().request(activities.id)
    }

    override fun onViewDelegateBound(vd: VideoActivitiesDetailDelegate) {
        super.onViewDelegateBound(vd)
        vd.setInitialData(activities)
    }

    private inner class VideoActivitiesDetailDelegateCallback : VideoActivitiesDetailDelegate.Callback {

        override fun onStar() {
            Navigator.doAfterLogin(requireActivity(), EmptyRouter(Tabs.ACTIVITY)) {
                // Asks for the opposite of the local liked state, so repeated taps alternate
                // between like and unlike. It runs only once doAfterLogin lets the block through.
                startProxy.request(CollectStarReq(0, activities.id, !activities.hasLiked))
            }
        }

        override fun onShare() {
            // The applet path carries the post id as a query parameter, so the shared card points
            // at this same post.
            ShareHelper.shareApplet(
                requireActivity(), ShareTarget.WEI_CHAT, "https://www.share-home.example", activities.title, "",
                activities.firstImage, "/pages/activityDetail/activityDetail?id=${activities.id}", EnvConfig.getEnv().APPLET_ID
            )
        }
    }

    companion object {
        private const val KEY_ACTIVITIES = "key_activities"

        fun setInitData(intent: Intent, activities: Activities) {
            intent.putExtra(KEY_ACTIVITIES, activities)
        }
    }
}

internal object VideoActivitiesDetailFragmentOnViewCreatedClosure : Function1<String, Observable<Boolean>> {
  override fun invoke(id: String): Observable<Boolean> {
    return API.LOGIC.statisticsVideoPlay(id)
  }
}

internal object VideoActivitiesDetailFragmentStartProxyClosure2 : Function0<IdDataProxy<CollectStarReq, Boolean>> {
  override fun invoke(): IdDataProxy<CollectStarReq, Boolean> {
    return ProxyFactory.createIdProxy { API.LOGIC.changePostStarState(it) }
  }
}
