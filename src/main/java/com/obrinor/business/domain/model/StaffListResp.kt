/*
 * Holds the staff roles and the staff members together in one response.
 */
package com.obrinor.business.domain.model

data class StaffListResp(val roles: List<StaffRole>, val staffList: List<StaffItem>)
