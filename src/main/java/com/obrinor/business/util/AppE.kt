/*
 * Extension helpers for Android views, strings, animators, JSON objects and contexts, plus routing
 * of an ApiJumper to Navigator pages. The helpers share no state. Shared-element options and both
 * afterNotDestroyed variants depend on findActivity, which unwraps ContextWrapper chains to reach
 * an Activity, and they do nothing when no Activity is found.
 */
package com.obrinor.business.util

import android.animation.Animator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.app.ActivityOptionsCompat
import com.kelin.uikit.BasicActivity
import com.kelin.uikit.getString
import com.obrinor.business.Navigator
import com.obrinor.business.domain.model.ApiJumper
import com.obrinor.business.domain.model.croe.isVideoUrl
import com.obrinor.business.domain.typemodel.JumpType
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Returns null if the receiver is null, the view is not VISIBLE, the transition name is blank
 * after any override, or no Activity is reachable. Window overlap settings are changed only when
 * the Activity is a BasicActivity; any other Activity still gets the options bundle.
 */
fun View?.getShareElementOptions(transitionName: String? = null): Bundle? {
	this ?: return null
	val view = takeIf { it.visibility == View.VISIBLE } ?: return null
	// A given name is written onto the view itself, so it replaces the view's own transition name
	// from then on.
	transitionName?.let { view.transitionName = it }
	val name = view.transitionName
	if (name.isNullOrBlank()) return null
	val activity = view.context.findActivity() ?: return null
	val basicActivity = activity as? BasicActivity
	basicActivity?.apply {
		setUseDefaultTransition(false)
		window.allowEnterTransitionOverlap = true
		window.allowReturnTransitionOverlap = true
		window.sharedElementsUseOverlay = true
	}

	return ActivityOptionsCompat.makeSceneTransitionAnimation(
		activity,
		view,
		view.transitionName
	).toBundle()
}

inline fun View?.getShareElementOptions(@StringRes transitionName: Int) =
	getShareElementOptions(getString(transitionName))

/**
 * Does nothing unless the params are MarginLayoutParams. With refresh, reassigning layoutParams
 * requests a new layout; without it, the new margins wait for the next layout pass.
 */
fun View?.setMarginTopAndBottom(top: Int, bottom: Int, refresh: Boolean = false) {
	val contentViewLp = this?.layoutParams as? ViewGroup.MarginLayoutParams
	contentViewLp?.topMargin = top
	contentViewLp?.bottomMargin = bottom
	if (refresh) {
		contentViewLp?.let { this?.layoutParams = it }
	}
}

fun <V : View> ViewGroup.eachChild(each: V.() -> Unit) {
	// With no children max is -1, so the range 0..-1 is empty and each is never called.
	val max = childCount - 1
	for (index in 0..max) {
		each(getChildAt(index) as V)
	}
}

fun <V : View> ViewGroup.eachChildIndex(start: Int = 0, each: (Int, V) -> Unit) {
	val max = childCount - 1
	// If start is greater than childCount - 1, the range is empty and nothing runs.
	for (index in start..max) {
		each(index, getChildAt(index) as V)
	}
}

/**
 * @param context 上下文
 * @return 复制成功或失败
 */
fun String.copy(context: Context): Boolean {
	// Returns false only when the service is not a ClipboardManager; the clip label is always the
	// same fixed text.
	val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
	cmb ?: return false
	cmb.setPrimaryClip(ClipData.newPlainText("Label", this))
	return true
}

fun String.toColorSpan(colorInt: Int): CharSequence {
	val spannableString = SpannableString(this)
	// The span covers the whole string, and its exclusive ends mean text inserted at either edge
	// is not colored.
	spannableString.setSpan(
		ForegroundColorSpan(colorInt),
		0,
		spannableString.length,
		Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
	)
	return spannableString
}

/**
 * 动画完成后执行的操作
 */
inline fun Animator.doAfterEnd(crossinline onEnd: (Animator) -> Unit) {
	addListener(object : Animator.AnimatorListener {
		override fun onAnimationRepeat(animation: Animator) = Unit
		override fun onAnimationEnd(animation: Animator) {
			// The listener removes itself before calling onEnd, so onEnd runs at most once.
			// Animator also calls onAnimationEnd after cancel, so onEnd runs for cancelled
			// animations too.
			this@doAfterEnd.removeListener(this)
			onEnd(animation)
		}

		override fun onAnimationCancel(animation: Animator) = Unit
		override fun onAnimationStart(animation: Animator) = Unit
	})
}


@Throws(JSONException::class)
fun JSONObject.toMap(): Map<String, Any> {
	val map = HashMap<String, Any>()
	val keysItr = keys()
	while (keysItr.hasNext()) {
		val key = keysItr.next()
		// Values are copied as they are, so nested JSONObject and JSONArray values stay
		// unconverted.
		map[key] = get(key)
	}
	return map
}

inline fun Context.afterNotDestroyed(success: (Context) -> Unit) {
	// success receives the found Activity, not the original context, and is skipped when no
	// Activity is reachable.
	findActivity()?.let {
		success(it)
	}
}

inline fun <V : View> V.afterNotDestroyed(success: V.() -> Unit) {
	context.findActivity()?.let {
		success(this)
	}
}

/**
 * A ContextThemeWrapper around an Activity resolves to that Activity. A chain whose innermost base
 * is neither an Activity nor a wrapper returns null.
 */
fun Context.findActivity(): Activity? {
	return when (this) {
		is Activity -> this
		is ContextWrapper -> baseContext.findActivity()
		else -> null
	}
}


/**
 * 跳转全局方法
 */
fun ApiJumper.startJump(context: Context, imageUrl: String? = null) {
	// Each branch reads its keys from extras. A missing id or a blank url skips navigation without
	// any error, and a missing name becomes an empty string.
	when (jumpType) {
		JumpType.COMMODITY -> {
			val id = extras?.get("id")?.toString()
			if (id != null) {
				Navigator.jumpToCommodityDetailPage(context, id)
			}
		}
		JumpType.POST -> {
			val id = extras?.get("id")?.toString()
			val name = extras?.get("name")?.toString() ?: ""
			if (id != null) {
				Navigator.jumpToActivitiesDetailPage(context, id, name)
			}
		}
		JumpType.GAMBIT -> {
			val id = extras?.get("id")?.toString()
			val name = extras?.get("name")?.toString()
			if (id != null) {
				Navigator.jumpToActivitiesListPage(context, id, name ?: "")
			}
		}
		JumpType.WEB -> {
			val url = extras?.get("url")?.toString()
			if (url.isNullOrBlank()) {
				return
			}
			Navigator.jumpToCommonWeb(context, url)
		}
		JumpType.IMAGE_PREVIEW -> {
			// The imageUrl argument, not extras, picks the target: video URLs open the player and
			// other URLs open the photo or file viewer.
			imageUrl?.let {
				if (it.isVideoUrl()) {
					Navigator.playVideo(context, it)
				} else {
					Navigator.jumpToPhotoOrFileViewPage(context, it)
				}
			}
		}
		else -> Unit
	}
}

val TextView?.stringText: String
	get() = this?.text?.toString() ?: ""

fun String.encodeMobile(): String {
	// For example, "13812345678" (11 characters) becomes "138****5678". Any string shorter than 7
	// characters is returned unchanged.
	return if (this.length >= 7) {
		substring(0, 3) + "****" + substring(this.length - 4)
	} else {
		this
	}
}
