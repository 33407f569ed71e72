/*
 * Joins IdText with Selectable, so one item gives an id, display text and selection flag.
 */
package com.obrinor.business.domain.model

import com.obrinor.business.domain.model.croe.IdText

interface SelectableIdText : IdText, Selectable
