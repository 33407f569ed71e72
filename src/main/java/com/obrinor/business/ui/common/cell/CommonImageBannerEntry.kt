/*
 * Adapts one IBanner to the banner library's entry type. Its page view shows the banner image, and
 * getValue hands the banner back for the click handling in CommonImageBannerCell.
 */
package com.obrinor.business.ui.common.cell

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.kelin.banner.SimpleBannerEntry
import com.obrinor.business.R
import com.obrinor.business.domain.model.IBanner
import com.obrinor.business.widget.VideoImageView

class CommonImageBannerEntry(private val banner: IBanner) : SimpleBannerEntry<IBanner>() {

    override fun onCreateView(parent: ViewGroup): View {
        // Inflated with attachToRoot false, so the banner library adds the returned page itself.
        return LayoutInflater.from(parent.context).inflate(R.layout.banner_common_image, parent, false).also {
            it.findViewById<VideoImageView>(R.id.ivBannerImage).loadImage(banner.imageUrl)
        }
    }

    override fun getImageUrl(): String {
        return banner.imageUrl
    }

    override fun getValue(): IBanner {
        return banner
    }
}
