/*
 * Selectable text that also says whether a marker is shown.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.Text

interface TagModel : Text, Selectable {
    val showMarker: Boolean
}
