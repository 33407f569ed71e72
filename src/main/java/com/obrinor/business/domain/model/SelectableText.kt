/*
 * Joins Text with Selectable, so a text item also carries a changeable selection flag.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.Text

interface SelectableText : Text, Selectable
