/*
 * Holds editable staff form fields and decides whether they may be saved, optionally comparing
 * them with an existing StaffItem.
 */
package com.obrinor.business.domain.model

/**
 * 可编辑的店员信息
 *
 */
data class EditableStaff(
    var userId: String? = null,
    var name: String? = null,
    var roleIdList: List<String>? = null,
    var mobile: String? = null,
    var liveWx: String? = null,
    var status: Boolean = false,
    var orgId: String? = null
) {
    /**
     * Name, mobile and at least one role are always required; with a null other that is enough,
     * otherwise at least one field must differ from other.
     */
    fun canSave(other: StaffItem?): Boolean {
        return name.isNullOrBlank().not()
                && roleIdList.isNullOrEmpty().not()
                && mobile.isNullOrBlank().not()
                && if (other == null) {
                    true
                } else {
                    name != other.name
                            || roleIdList?.size != other.roleIdList.size
                            || roleIdList?.containsAll(other.roleIdList) != true
                            || mobile != other.mobile
                            || liveWx != other.weChatId
                            || status != other.status
                }
    }
}
