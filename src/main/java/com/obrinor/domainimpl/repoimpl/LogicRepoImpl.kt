package com.obrinor.domainimpl.repoimpl

import android.content.Context

import com.obrinor.business.domain.argument.CollectStarReq
import com.obrinor.business.domain.argument.CouponCheckListReq
import com.obrinor.business.domain.argument.EditableCustomer
import com.obrinor.business.domain.argument.HotCommodityListReq
import com.obrinor.business.domain.argument.MyCommodityListReq
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.argument.OrderListReq
import com.obrinor.business.domain.argument.StaffListReq
import com.obrinor.business.domain.croe.repo.LogicRepo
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
import com.obrinor.data.api.LogicApi
import com.obrinor.data.apidata.HomeMenuGroupBean
import com.obrinor.data.core.HttpResult
import com.obrinor.domainimpl.UserCacheImpl

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import okhttp3.RequestBody

class LogicRepoImpl(
    context: Context,
    baseUrl: String,
    versionName: String,
    isDebugMode: Boolean,
) : AbsApi(context, baseUrl, versionName, isDebugMode), LogicRepo {

    private val userCache: UserCacheImpl by lazy(LogicRepoImplUserCacheClosure2)
    private val api: LogicApi by lazy { getApiService(LogicApi::class.java) }

    override fun getActivitiesCategories(): Observable<List<ActivitiesCategory>> = api
        .getActivitiesCategories()
        .map(LogicRepoImplGetActivitiesCategoriesClosure)

    override fun getActivitiesCategoryDetail(id: String): Observable<ActivitiesCategoryDetail> = api
        .getActivitiesCategoryDetail(id)
        .map(LogicRepoImplGetActivitiesCategoryDetailClosure)

    override fun getActivitiesListByGroupId(
        groupId: String,
        page: Int,
        size: Int,
    ): Observable<List<Activities>> = api
        .getActivitiesListByGroupId(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("topicId" to groupId)
            )
        )
        .map(LogicRepoImplGetActivitiesListByGroupIdClosure)

    override fun statisticsVideoPlay(id: String): Observable<Boolean> = api
        .statisticsVideoPlay(id)
        .map(LogicRepoImplStatisticsVideoPlayClosure)

    override fun changePostStarState(req: CollectStarReq): Observable<Boolean> = api
        .changeStarState(
            createFields(
                "invitationId" to req.id,
                "state" to req.state,
            )
        )
        .map(LogicRepoImplChangePostStarStateClosure)

    override fun joinActivities(id: String): Observable<Boolean> = api
        .joinActivities(
            createField("invitationId", id)
        )
        .map(LogicRepoImplJoinActivitiesClosure)

    override fun getActivitiesDetail(id: String): Observable<Activities> = api
        .getActivitiesDetail(id)
        .map(LogicRepoImplGetActivitiesDetailClosure)

    override fun getHomeData(
        id: HotCommodityListReq,
        page: Int,
        size: Int,
    ): Observable<HomeResp> {
        val commodityListResp =
            getCommodityList(
                createFields(
                    *createPageFieldsPair(page, size),
                    createModelFieldsPair("orgId" to userCache.get()?.defStoreId),
                    "sort" to id.sortValues,
                    "order" to id.sortOrders
                )
            )
                .onErrorReturn(LogicRepoImplGetHomeDataClosure)

        val homeRespObservable: Observable<HomeResp> =
            if (page == 1 && userCache.get() != null) {
                commodityListResp
                    .zipWith(api.getHomeMenus(),
                        BiFunction<List<ImportableCommodityItem>, HttpResult<MutableList<HomeMenuGroupBean>>, HomeResp> { t1, t2 ->
                            val menuList =
                                t2.data?.flatMap { it.menuList } ?: listOf()
                            userCache.updateUserPermissions(menuList.map { it.appletPath })
                            HomeResp(t1, menuList)
                        })
            } else {
                commodityListResp.map(LogicRepoImplGetHomeDataClosure2x2)
            }
        return homeRespObservable
    }

    override fun getCommodityList(
        page: Int,
        size: Int,
        keywords: String,
    ): Observable<List<ImportableCommodityItem>> = getCommodityList(
        createFields(
            *createPageFieldsPair(page, size),
            createModelFieldsPair(
                "name" to keywords,
                "orgId" to userCache.get()?.defStoreId
            ),
            "sort" to "",
            "order" to ""
        )
    )

    private fun getCommodityList(req: RequestBody): Observable<List<ImportableCommodityItem>> = api
        .getCommodityList(req)
        .map(LogicRepoImplGetCommodityListClosure)


    override fun getCommodityDetailImages(
        id: String,
        productId: Boolean,
    ): Observable<List<SizedImage>> = (if (productId) api.getCommodityDetailImagesById(id) else api.getCommodityDetailImagesBySaleId(
        id
    )).map(LogicRepoImplGetCommodityDetailImagesClosure)

    override fun getProducts(): Observable<List<ProductsItem>> = api
        .getProducts()
        .map(LogicRepoImplGetProductsClosure)

    override fun offlineCodeCheck(code: String): Observable<Boolean> = api
        .offlineCodeCheck(
            createFields(
                "couponCode" to code
            )
        )
        .map(LogicRepoImplOfflineCodeCheckClosure)

    override fun preOrderCheck(code: String): Observable<PreOrderInfo> = api
        .preOrderCheck(code)
        .map(LogicRepoImplPreOrderCheckClosure)

    override fun orderCheckConfirm(
        code: String,
        orderId: String,
    ): Observable<Boolean> = api
        .orderCheckConfirm(code, orderId)
        .map(LogicRepoImplOrderCheckConfirmClosure)

    override fun getCouponCheckList(
        id: CouponCheckListReq,
        page: Int,
        size: Int,
    ): Observable<List<CouponCheckItem>> = api
        .getCouponCheckList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair(
                    "couponType" to (id.couponType ?: "0"),
                    "queryTime" to id.queryTime
                )
            )
        )
        .map(LogicRepoImplGetCouponCheckListClosure)

    override fun getCommodityVerbalTrick(saleId: String): Observable<List<VerbalTrickTypeItem>> = api
        .getCommodityVerbalTrick(saleId)
        .map(LogicRepoImplGetCommodityVerbalTrickClosure)

    override fun getPKCompetitiveInfo(saleId: String): Observable<PKCompetitiveInfo> = api
        .getPKCompetitiveInfo(saleId)
        .map(LogicRepoImplGetPKCompetitiveInfoClosure)

    override fun getStaffList(req: StaffListReq): Observable<StaffListResp> = api
        .getStaffList(req.role?.id.orEmpty(), req.time, userCache.get()?.defStoreId.orEmpty())
        .map(LogicRepoImplGetStaffListClosure)
        .zipWith(
            getStaffRoles().onErrorReturn(LogicRepoImplGetStaffListClosure2),
            LogicRepoImplGetStaffListClosure3
        )

    override fun getStaffRoles(): Observable<List<StaffRole>> = api
        .getStaffRoles()
        .map(LogicRepoImplGetStaffRolesClosure)

    override fun saveStaff(staff: EditableStaff): Observable<Boolean> = api
        .saveStaff(staff)
        .map(LogicRepoImplSaveStaffClosure)

    override fun getMyStoreList(): Observable<List<MyStoreItem>> = api
        .getMyStoreList()
        .map(LogicRepoImplGetMyStoreListClosure)

    override fun getStoreDetail(storeId: String): Observable<KVListResp<StoreDetailModel>> = api
        .getStoreDetail(storeId)
        .map(LogicRepoImplGetStoreDetailClosure)

    override fun saveStore(store: StoreDetailModel): Observable<Boolean> = (if (store.id.isBlank()) {
        api.createStore(store)
    } else {
        // 修改本地参数
        api.updateStore(store).map {
            if (userCache.get()?.defStoreId == store.id) {
                userCache.updateDefStoreName(store.name)
            }
        }
    })
        .map(LogicRepoImplSaveStoreClosure2)

    override fun queryOrgList(name: String): Observable<List<OrgListItem>> = api
        .queryOrgList(name)
        .map(LogicRepoImplQueryOrgListClosure)

    override fun getCustomerList(
        keywords: String,
        page: Int,
        size: Int,
    ): Observable<List<CustomerListItem>> = api
        .getCustomerList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("name" to keywords)
            )
        )
        .map(LogicRepoImplGetCustomerListClosure)

    override fun getCustomerDetail(id: String): Observable<KVListResp<CustomerDetail>> = api
        .getCustomerDetail(id)
        .map(LogicRepoImplGetCustomerDetailClosure)

    override fun saveCustomer(customer: EditableCustomer): Observable<Boolean> = api
        .saveCustomer(customer)
        .map(LogicRepoImplSaveCustomerClosure)

    override fun getEBikeCarList(page: Int, size: Int): Observable<List<EBikeCar>> = api
        .getEBikeCarList(
            createFields(
                *createPageFieldsPair(page, size),
                emptyModelFieldPair()
            )
        )
        .map(LogicRepoImplGetEBikeCarListClosure)

    override fun getOrderList(
        id: OrderListReq,
        page: Int,
        size: Int,
    ): Observable<List<OrderListItem>> = api
        .getOrderList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("orderStatus" to id.orderStatus?.code),
                "sort" to id.sortValues,
                "order" to id.sortOrders
            )
        )
        .map(LogicRepoImplGetOrderListClosure)

    override fun getOrderStatusList(): Observable<List<OrderStatus>> = api
        .getOrderStatusList()
        .map(LogicRepoImplGetOrderStatusListClosure)

    override fun getOrderDetail(orderId: String): Observable<OrderDetailModel> = api
        .getOrderDetail(createField("orderId", orderId))
        .map(LogicRepoImplGetOrderDetailClosure)

    override fun getMyCommodityList(
        id: MyCommodityListReq,
        page: Int,
        size: Int,
    ): Observable<List<ImportableCommodityItem>> = api
        .getMyCommodityList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("orgId" to id.orgId)
            )
        )
        .map(LogicRepoImplGetMyCommodityListClosure)

    override fun importCommodityToMyStore(req: MyCommoditySkuImportReq): Observable<Boolean> =
        api.importCommodityToMyStore(req)
            .map(LogicRepoImplImportCommodityToMyStoreClosure)

    override fun deleteSkuFromMyStore(skuId: String): Observable<Boolean> = api
        .deleteSkuFromMyStore(skuId)
        .map(LogicRepoImplDeleteSkuFromMyStoreClosure)

    override fun updateSkuOnMyStore(req: MyCommoditySkuUpdateReq): Observable<Boolean> =
        api.updateSkuOnMyStore(req)
            .map(LogicRepoImplUpdateSkuOnMyStoreClosure)

    override fun getCommodityById(
        orgId: String,
        id: String,
    ): Observable<ImportableCommodityItem> = api
        .getCommodityById(
            createFields(
                "id" to id,
                "orgId" to orgId,
            )
        )
        .map(LogicRepoImplGetCommodityByIdClosure)

    override fun getImportableCommodities(
        orgId: String,
        page: Int,
        size: Int,
    ): Observable<List<ImportableCommodityItem>> = api
        .getImportableCommodities(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("orgId" to orgId)
            )
        )
        .map(LogicRepoImplGetImportableCommoditiesClosure)

    override fun getCommodityShareableInfo(productOrgId: String): Observable<CommodityShareableInfo> =
        api.getCommodityShareableInfo(productOrgId)
            .map(LogicRepoImplGetCommodityShareableInfoClosure)
}
