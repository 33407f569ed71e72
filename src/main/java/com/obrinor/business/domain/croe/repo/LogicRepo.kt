/*
 * Declares the business-data contract behind the app's screens: home feed, orders and code checks,
 * coupons, stores, staff, customers, the store's commodity catalogue and activities. Every method
 * returns an RxJava Observable, so callers subscribe to receive the result or an error. Reads come
 * back as models or lists, while the save, delete, update, import and join calls report only a
 * Boolean. List calls take explicit page and size values, and the interface holds no properties,
 * so each caller tracks its own page.
 */
package com.obrinor.business.domain.croe.repo

import com.obrinor.business.domain.argument.CollectStarReq
import com.obrinor.business.domain.argument.CouponCheckListReq
import com.obrinor.business.domain.argument.EditableCustomer
import com.obrinor.business.domain.argument.HotCommodityListReq
import com.obrinor.business.domain.argument.MyCommodityListReq
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.argument.OrderListReq
import com.obrinor.business.domain.argument.StaffListReq
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.domain.model.ActivitiesCategory
import com.obrinor.business.domain.model.ActivitiesCategoryDetail
import com.obrinor.business.domain.model.CommodityShareableInfo
import com.obrinor.business.domain.model.CouponCheckItem
import com.obrinor.business.domain.model.CustomerDetail
import com.obrinor.business.domain.model.CustomerListItem
import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.business.domain.model.EditableStaff
import com.obrinor.business.domain.model.HomeResp
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.KVListResp
import com.obrinor.business.domain.model.MyStoreItem
import com.obrinor.business.domain.model.OrderDetailModel
import com.obrinor.business.domain.model.OrderListItem
import com.obrinor.business.domain.model.OrderStatus
import com.obrinor.business.domain.model.OrgListItem
import com.obrinor.business.domain.model.PKCompetitiveInfo
import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.business.domain.model.ProductsItem
import com.obrinor.business.domain.model.SizedImage
import com.obrinor.business.domain.model.StaffListResp
import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.domain.model.StoreDetailModel
import com.obrinor.business.domain.model.VerbalTrickTypeItem

import io.reactivex.Observable

interface LogicRepo : Repo {
    /**
     * Paging is passed as separate page and size arguments beside the filter request. The order,
     * coupon, commodity and activity list calls below follow the same pattern.
     */
    fun getHomeData(req: HotCommodityListReq, page: Int, size: Int): Observable<HomeResp>
    fun getProducts(): Observable<List<ProductsItem>>
    fun statisticsVideoPlay(id: String): Observable<Boolean>
    fun getCommodityVerbalTrick(saleId: String): Observable<List<VerbalTrickTypeItem>>
    fun getPKCompetitiveInfo(saleId: String): Observable<PKCompetitiveInfo>
    fun getOrderStatusList(): Observable<List<OrderStatus>>
    fun getOrderList(req: OrderListReq, page: Int, size: Int): Observable<List<OrderListItem>>
    fun getOrderDetail(orderId: String): Observable<OrderDetailModel>
    fun changePostStarState(req: CollectStarReq): Observable<Boolean>
    /**
     * Unlike preOrderCheck, which receives only a code and returns PreOrderInfo, this call also
     * needs the orderId and reports success only as a Boolean.
     */
    fun orderCheckConfirm(code: String, orderId: String): Observable<Boolean>
    fun preOrderCheck(code: String): Observable<PreOrderInfo>
    fun offlineCodeCheck(code: String): Observable<Boolean>
    fun getCouponCheckList(req: CouponCheckListReq, page: Int, size: Int): Observable<List<CouponCheckItem>>
    fun getMyStoreList(): Observable<List<MyStoreItem>>
    /**
     * Store and customer details arrive wrapped in KVListResp, while saveStore takes a bare
     * StoreDetailModel. The model must therefore be taken out of the wrapper before it can be
     * passed back.
     */
    fun getStoreDetail(storeId: String): Observable<KVListResp<StoreDetailModel>>
    fun getCustomerDetail(id: String): Observable<KVListResp<CustomerDetail>>
    /**
     * Unlike the other list calls, this one takes no page or size arguments and returns a
     * StaffListResp rather than a plain List.
     */
    fun getStaffList(req: StaffListReq): Observable<StaffListResp>
    fun queryOrgList(name: String): Observable<List<OrgListItem>>
    fun getStaffRoles(): Observable<List<StaffRole>>
    fun saveStaff(staff: EditableStaff): Observable<Boolean>
    fun getCustomerList(keywords: String, page: Int, size: Int): Observable<List<CustomerListItem>>
    fun saveCustomer(customer: EditableCustomer): Observable<Boolean>
    fun saveStore(store: StoreDetailModel): Observable<Boolean>
    /**
     * This list, the lookup by id, the importable list and the search list all share
     * ImportableCommodityItem as their item type. A screen can therefore display results from any
     * of them the same way.
     */
    fun getMyCommodityList(req: MyCommodityListReq, page: Int, size: Int): Observable<List<ImportableCommodityItem>>
    /**
     * The signature requires orgId as well as the commodity id, so a caller holding only an id
     * cannot use this lookup.
     */
    fun getCommodityById(orgId: String, id: String): Observable<ImportableCommodityItem>
    fun getEBikeCarList(page: Int, size: Int): Observable<List<EBikeCar>>
    fun getImportableCommodities(orgId: String, page: Int, size: Int): Observable<List<ImportableCommodityItem>>
    fun deleteSkuFromMyStore(skuId: String): Observable<Boolean>
    fun updateSkuOnMyStore(req: MyCommoditySkuUpdateReq): Observable<Boolean>
    fun importCommodityToMyStore(req: MyCommoditySkuImportReq): Observable<Boolean>
    fun getActivitiesCategories(): Observable<List<ActivitiesCategory>>
    fun getActivitiesDetail(id: String): Observable<Activities>
    fun getActivitiesCategoryDetail(id: String): Observable<ActivitiesCategoryDetail>
    fun joinActivities(id: String): Observable<Boolean>
    fun getActivitiesListByGroupId(groupId: String, page: Int, size: Int): Observable<List<Activities>>
    fun getCommodityShareableInfo(productOrgId: String): Observable<CommodityShareableInfo>
    /**
     * One id parameter serves two cases, and the isProductId flag tells the implementation which
     * kind of id it is receiving.
     */
    fun getCommodityDetailImages(id: String, isProductId: Boolean): Observable<List<SizedImage>>
    /**
     * Here page and size come first, unlike the other paged calls, and keywords has a default, so
     * a call may pass only page and size. As with any Kotlin interface default, implementations
     * cannot restate it, and this value applies to calls made through LogicRepo.
     */
    fun getCommodityList(page: Int, size: Int, keywords: String = ""): Observable<List<ImportableCommodityItem>>
}
