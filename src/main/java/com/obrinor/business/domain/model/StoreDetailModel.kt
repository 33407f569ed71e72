/*
 * Holds a store's details as mapped from JSON by Moshi; the address getters pick typed entries
 * from addressList, and canSave checks those together with the required fields.
 */
package com.obrinor.business.domain.model

import com.squareup.moshi.Json
import java.io.Serializable

data class StoreDetailModel(
    @Json(name = "id") var id: String = "",
    @Json(name = "parentId") var orgId: String = "",
    @Json(name = "label") var name: String = "",
    @Json(name = "legalName") var bossName: String? = null,
    @Json(name = "contactName") var contactName: String? = null,
    @Json(name = "contactPhone") var contactMobile: String? = null,
    @Json(name = "orgAddrList") val addressList: MutableList<StoreAddress> = mutableListOf(),
    @Json(name = "parentOrg") val parent: StoreDetailModel? = null
) : Serializable
{

    // Requires org id, name, contact name and phone, and both address types; a non-null last must
    // also differ in at least one compared field, such as bossName alone.
    fun canSave(last: StoreDetailModel?) =
        orgId.isNotBlank() && name.isNotBlank()
                && !contactName.isNullOrBlank() && !contactMobile.isNullOrBlank()
                && this.storeAddress != null
                && this.logisticsAddress != null
                && (last ==null || orgId != last.orgId || name != last.name || bossName != last.bossName ||
                contactName != last.contactName || contactMobile != last.contactMobile
                || storeAddress != last.storeAddress || logisticsAddress != last.logisticsAddress)

    // The first entry of type 1 wins, and later entries of the same type are ignored.
    val storeAddress: StoreAddress? get() = addressList.firstOrNull { it.type == 1 }
    val logisticsAddress: StoreAddress? get() = addressList.firstOrNull { it.type == 2 }
}
