/*
 * Implements the LogicRepo domain repository on top of the LogicApi service. Each method either
 * passes ids straight through or builds a request body with the inherited createFields helpers,
 * then maps the HttpResult envelope into a domain value. The mapping is done by stateless
 * singleton Function objects declared below the class. Write calls collapse their response to
 * true, list calls unwrap data or a page model's records, and the store and customer detail
 * closures reshape models into labelled key-value groups for display. The lazily created user
 * cache is the only shared state: it supplies the default store id to commodity and staff queries,
 * and getHomeData and saveStore write back to it. Request bodies and cached values are read when a
 * method is called, not when its Observable is subscribed.
 */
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
import com.obrinor.business.domain.emptyToPlaceholder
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
import com.obrinor.business.domain.model.PKCompetitiveRow
import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.business.domain.model.ProductsItem
import com.obrinor.business.domain.model.SizedImage
import com.obrinor.business.domain.model.StaffItem
import com.obrinor.business.domain.model.StaffListResp
import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.domain.model.StoreDetailModel
import com.obrinor.business.domain.model.StringGroup
import com.obrinor.business.domain.model.VerbalTrickTypeItem
import com.obrinor.business.domain.model.croe.StringKVPair
import com.obrinor.business.domain.toArrayList
import com.obrinor.data.api.LogicApi
import com.obrinor.data.apidata.HomeMenuGroupBean
import com.obrinor.data.apidata.PKCompetitiveRespBean
import com.obrinor.data.apidata.ProductsItemWrapperBean
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel
import com.obrinor.domainimpl.UserCacheImpl
import com.obrinor.domainimpl.getFormatToMobile

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import okhttp3.RequestBody

/**
 * The constructor arguments are handed unchanged to AbsApi, which supplies getApiService and the
 * field-building helpers used by every request below.
 */
class LogicRepoImpl(
    context: Context,
    baseUrl: String,
    versionName: String,
    isDebugMode: Boolean,
) : AbsApi(context, baseUrl, versionName, isDebugMode), LogicRepo {

    /**
     * The initializer builds one UserCacheImpl on first access, and this repo then keeps that
     * instance for its whole lifetime.
     */
    private val userCache: UserCacheImpl by lazy(LogicRepoImplUserCacheClosure2)
    /**
     * The service proxy is created through the inherited getApiService on first use, so
     * constructing the repo does no service setup.
     */
    private val api: LogicApi by lazy { getApiService(LogicApi::class.java) }

    override fun getActivitiesCategories(): Observable<List<ActivitiesCategory>> = api
        .getActivitiesCategories()
        .map(LogicRepoImplGetActivitiesCategoriesClosure)

    override fun getActivitiesCategoryDetail(id: String): Observable<ActivitiesCategoryDetail> = api
        .getActivitiesCategoryDetail(id)
        .map(LogicRepoImplGetActivitiesCategoryDetailClosure)

    /**
     * createPageFieldsPair returns an array, so the spread operator expands it into createFields'
     * varargs next to the model pair holding the topic id.
     */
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

    /**
     * The request sends the CollectStarReq id under the invitationId key together with its state,
     * and the response body is discarded.
     */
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

    /**
     * Combines the first commodity page with the home menu groups, but only on page 1 for a cached
     * user; every other call yields a HomeResp holding just the commodity list.
     */
    override fun getHomeData(
        req: HotCommodityListReq,
        page: Int,
        size: Int,
    ): Observable<HomeResp> {
        // A failed commodity request is turned into an empty list, so the home screen can still
        // build its response. The default store id is read from the cache here, at call time.
        val commodityListResp =
            getCommodityList(
                createFields(
                    *createPageFieldsPair(page, size),
                    createModelFieldsPair("orgId" to userCache.get()?.defStoreId),
                    "sort" to req.sortValues,
                    "order" to req.sortOrders
                )
            )
                .onErrorReturn(LogicRepoImplGetHomeDataClosure)

        // Example: page 2, or page 1 with no cached user, skips the menu request and takes the
        // else branch. Only page 1 with a cached user reaches zipWith.
        return if (page == 1 && userCache.get() != null) {
            // The menu request has no error fallback, so an error from getHomeMenus still ends the
            // zipped stream with that error, even though commodity errors were recovered.
            commodityListResp
                .zipWith(api.getHomeMenus(),
                    BiFunction<List<ImportableCommodityItem>, HttpResult<MutableList<HomeMenuGroupBean>>, HomeResp> { commodityList, menuGroups ->
                        val menuList =
                            menuGroups.data?.flatMap { it.menuList } ?: listOf()
                        // This is a side effect inside the zip function: the flattened appletPath
                        // values replace the cached permissions each time page 1 loads. A null
                        // data field yields an empty menu list and so an empty permission list.
                        userCache.updateUserPermissions(menuList.map { it.appletPath })
                        HomeResp(commodityList, menuList)
                    })
        } else {
            commodityListResp.map(LogicRepoImplGetHomeDataClosure2x2)
        }
    }

    /**
     * The public overload sends the keywords as the model name filter, scoped to the cached
     * default store, with empty sort and order values. It then shares the private request and
     * mapping path below.
     */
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

    /**
     * Used both by the keyword search above and by getHomeData, so both results pass through the
     * same page-records unwrapping.
     */
    private fun getCommodityList(req: RequestBody): Observable<List<ImportableCommodityItem>> = api
        .getCommodityList(req)
        .map(LogicRepoImplGetCommodityListClosure)


    /**
     * isProductId selects between the product-id endpoint and the sale-id endpoint. Both responses
     * go through the same image-list mapping.
     */
    override fun getCommodityDetailImages(
        id: String,
        isProductId: Boolean,
    ): Observable<List<SizedImage>> = (if (isProductId) api.getCommodityDetailImagesById(id) else api.getCommodityDetailImagesBySaleId(
        id
    )).map(LogicRepoImplGetCommodityDetailImagesClosure)

    override fun getProducts(): Observable<List<ProductsItem>> = api
        .getProducts()
        .map(LogicRepoImplGetProductsClosure)

    /**
     * The code is sent as couponCode; the check result carries no payload and maps to true.
     */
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

    /**
     * Checking confirms against both the code and the order id returned by preOrderCheck, in two
     * separate path arguments.
     */
    override fun orderCheckConfirm(
        code: String,
        orderId: String,
    ): Observable<Boolean> = api
        .orderCheckConfirm(code, orderId)
        .map(LogicRepoImplOrderCheckConfirmClosure)

    /**
     * A null couponType is sent as "0" rather than omitted; queryTime is passed as given.
     */
    override fun getCouponCheckList(
        req: CouponCheckListReq,
        page: Int,
        size: Int,
    ): Observable<List<CouponCheckItem>> = api
        .getCouponCheckList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair(
                    "couponType" to (req.couponType ?: "0"),
                    "queryTime" to req.queryTime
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

    /**
     * Fetches the staff and the role list in parallel and merges them into one StaffListResp. A
     * missing role id and a missing default store id are both sent as empty strings.
     */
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

    /**
     * A blank id marks a new store, which goes to createStore; any other id goes to updateStore.
     */
    override fun saveStore(store: StoreDetailModel): Observable<Boolean> = (if (store.id.isBlank()) {
        api.createStore(store)
    } else {
        // 修改本地参数
        api.updateStore(store).map {
            // After an update, the cached default store name is refreshed only when the edited
            // store is the user's default store, so screens reading the cache show the new name.
            if (userCache.get()?.defStoreId == store.id) {
                userCache.updateDefStoreName(store.name)
            }
        }
    })
        .map(LogicRepoImplSaveStoreClosure2)

    override fun queryOrgList(name: String): Observable<List<OrgListItem>> = api
        .queryOrgList(name)
        .map(LogicRepoImplQueryOrgListClosure)

    /**
     * Customer search pages send the keywords as the model name filter and do not scope the query
     * to the cached store.
     */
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

    /**
     * This is the one paged request with no filters: emptyModelFieldPair fills the model slot that
     * the other paged calls populate.
     */
    override fun getEBikeCarList(page: Int, size: Int): Observable<List<EBikeCar>> = api
        .getEBikeCarList(
            createFields(
                *createPageFieldsPair(page, size),
                emptyModelFieldPair()
            )
        )
        .map(LogicRepoImplGetEBikeCarListClosure)

    /**
     * A null orderStatus sends a null code, and the sort and order values come straight from the
     * request object.
     */
    override fun getOrderList(
        req: OrderListReq,
        page: Int,
        size: Int,
    ): Observable<List<OrderListItem>> = api
        .getOrderList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("orderStatus" to req.orderStatus?.code),
                "sort" to req.sortValues,
                "order" to req.sortOrders
            )
        )
        .map(LogicRepoImplGetOrderListClosure)

    override fun getOrderStatusList(): Observable<List<OrderStatus>> = api
        .getOrderStatusList()
        .map(LogicRepoImplGetOrderStatusListClosure)

    /**
     * The order id is wrapped with createField rather than passed as a path argument.
     */
    override fun getOrderDetail(orderId: String): Observable<OrderDetailModel> = api
        .getOrderDetail(createField("orderId", orderId))
        .map(LogicRepoImplGetOrderDetailClosure)

    /**
     * Unlike getCommodityList, the store comes from req.orgId, not from the cached default store.
     */
    override fun getMyCommodityList(
        req: MyCommodityListReq,
        page: Int,
        size: Int,
    ): Observable<List<ImportableCommodityItem>> = api
        .getMyCommodityList(
            createFields(
                *createPageFieldsPair(page, size),
                createModelFieldsPair("orgId" to req.orgId)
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

    /**
     * Both the commodity id and the org id go into the body, so the same id can be looked up per
     * store.
     */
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

    /**
     * Lists commodities that can be imported into the given org, one page at a time.
     */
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

/**
 * This is the lazy initializer for userCache; each invoke builds a fresh UserCacheImpl, but the
 * lazy delegate calls it only once per repo.
 */
internal object LogicRepoImplUserCacheClosure2 : () -> UserCacheImpl {
    override fun invoke(): UserCacheImpl = UserCacheImpl()
}

/**
 * Unwraps the category list from the response envelope and returns it as it is.
 */
internal object LogicRepoImplGetActivitiesCategoriesClosure :
    Function<HttpResult<List<ActivitiesCategory>>, List<ActivitiesCategory>> {
    override fun apply(it: HttpResult<List<ActivitiesCategory>>): List<ActivitiesCategory>? {
        return it.data
    }
}

internal object LogicRepoImplGetActivitiesCategoryDetailClosure :
    Function<HttpResult<ActivitiesCategoryDetail>, ActivitiesCategoryDetail> {
    override fun apply(it: HttpResult<ActivitiesCategoryDetail>): ActivitiesCategoryDetail? {
        return it.data
    }
}

/**
 * Keeps only the records of the page model and drops its paging metadata.
 */
internal object LogicRepoImplGetActivitiesListByGroupIdClosure :
    Function<HttpResult<RecordsPageModel<Activities>>, List<Activities>> {
    override fun apply(it: HttpResult<RecordsPageModel<Activities>>): List<Activities>? {
        return it.data?.records
    }
}

/**
 * The response body is ignored; each emitted response becomes true, so this mapping never produces
 * false.
 */
internal object LogicRepoImplStatisticsVideoPlayClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplChangePostStarStateClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplJoinActivitiesClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplGetActivitiesDetailClosure : Function<HttpResult<Activities>, Activities> {
    override fun apply(it: HttpResult<Activities>): Activities? {
        return it.data
    }
}

/**
 * Used as the onErrorReturn fallback in getHomeData; it swallows any Throwable and returns an
 * empty list.
 */
internal object LogicRepoImplGetHomeDataClosure : Function<Throwable, List<ImportableCommodityItem>> {
    override fun apply(it: Throwable): List<ImportableCommodityItem> {
        return arrayListOf()
    }
}

/**
 * Used when menus are not fetched, so the HomeResp is built from the commodity list alone.
 */
internal object LogicRepoImplGetHomeDataClosure2x2 : Function<List<ImportableCommodityItem>, HomeResp> {
    override fun apply(it: List<ImportableCommodityItem>): HomeResp {
        return HomeResp(it)
    }
}

internal object LogicRepoImplGetCommodityListClosure :
    Function<HttpResult<RecordsPageModel<ImportableCommodityItem>>, List<ImportableCommodityItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<ImportableCommodityItem>>): List<ImportableCommodityItem>? {
        return it.data?.records
    }
}

internal object LogicRepoImplGetCommodityDetailImagesClosure :
    Function<HttpResult<List<SizedImage>>, List<SizedImage>> {
    override fun apply(it: HttpResult<List<SizedImage>>): List<SizedImage>? {
        return it.data
    }
}

/**
 * Unwraps the products field of the wrapper bean, reaching through a null data field without
 * throwing.
 */
internal object LogicRepoImplGetProductsClosure : Function<HttpResult<ProductsItemWrapperBean>, List<ProductsItem>?> {
    override fun apply(it: HttpResult<ProductsItemWrapperBean>): List<ProductsItem>? {
        return it.data?.products
    }
}

internal object LogicRepoImplOfflineCodeCheckClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

/**
 * Passes the pre-order info through for the caller to confirm with orderCheckConfirm.
 */
internal object LogicRepoImplPreOrderCheckClosure : Function<HttpResult<PreOrderInfo>, PreOrderInfo?> {
    override fun apply(it: HttpResult<PreOrderInfo>): PreOrderInfo? {
        return it.data
    }
}

internal object LogicRepoImplOrderCheckConfirmClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplGetCouponCheckListClosure :
    Function<HttpResult<RecordsPageModel<CouponCheckItem>>, List<CouponCheckItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<CouponCheckItem>>): List<CouponCheckItem>? {
        return it.data?.records
    }
}

internal object LogicRepoImplGetCommodityVerbalTrickClosure :
    Function<HttpResult<List<VerbalTrickTypeItem>>, List<VerbalTrickTypeItem>> {
    override fun apply(it: HttpResult<List<VerbalTrickTypeItem>>): List<VerbalTrickTypeItem>? {
        return it.data
    }
}

/**
 * Turns the comparison bean into a display model: name, main image URL, feature items and a flat
 * table of rows.
 */
internal object LogicRepoImplGetPKCompetitiveInfoClosure : Function<HttpResult<PKCompetitiveRespBean>, PKCompetitiveInfo> {
    override fun apply(it: HttpResult<PKCompetitiveRespBean>): PKCompetitiveInfo? {
        // The return inside the elvis leaves apply with null when the response has no data, before
        // any row is built.
        return with(it.data ?: return null) {
            return PKCompetitiveInfo(
                productName,
                imageItem.imageUrl,
                featureItems,
                // First row lists the compared models, then each property class adds a header row and its property rows
                mutableListOf<PKCompetitiveRow>().apply {
                    // Example: two compared models and two property classes holding three
                    // properties each give 1 + 2 × (1 + 3) = 9 rows.
                    add(PKCompetitiveRow("车型", compareItems.map { it.compareName }))
                    propertyClassItems.forEach {
                        // The single-argument constructor makes a header row that carries only the
                        // class name.
                        add(PKCompetitiveRow(it.className))
                        addAll(it.classDetailItems.map {
                            // Each row's values follow the order of that property's value items,
                            // so they line up with the compared model names.
                            PKCompetitiveRow(it.propertyName, it.propertyValuesItems.map {
                                it.propertyValueName
                            })
                        })
                    }
                })
        }
    }
}

/**
 * orEmpty turns a null data field into an empty staff list.
 */
internal object LogicRepoImplGetStaffListClosure : Function<HttpResult<List<StaffItem>>, List<StaffItem>> {
    override fun apply(it: HttpResult<List<StaffItem>>): List<StaffItem> {
        return it.data.orEmpty()
    }
}

internal object LogicRepoImplGetStaffListClosure2 : Function<Throwable, List<StaffRole>> {
    override fun apply(it: Throwable): List<StaffRole> {
        return emptyList()
    }
}

/**
 * Prepends an entry with a blank id to the roles taken from toArrayList. Example: roles [A, B]
 * become [blank entry, A, B], and a failed role fetch gives just the blank entry. Because
 * getStaffList sends role?.id.orEmpty(), picking this entry sends the same empty id as having no
 * role.
 */
internal object LogicRepoImplGetStaffListClosure3 : BiFunction<List<StaffItem>, List<StaffRole>, StaffListResp> {
    override fun apply(staffList: List<StaffItem>, roles: List<StaffRole>): StaffListResp {
        return StaffListResp(roles.toArrayList().apply { add(0, StaffRole("", "全部")) }, staffList)
    }
}

internal object LogicRepoImplGetStaffRolesClosure : Function<HttpResult<List<StaffRole>>, List<StaffRole>?> {
    override fun apply(it: HttpResult<List<StaffRole>>): List<StaffRole>? {
        return it.data
    }
}

internal object LogicRepoImplSaveStaffClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplGetMyStoreListClosure : Function<HttpResult<List<MyStoreItem>>, List<MyStoreItem>> {
    override fun apply(it: HttpResult<List<MyStoreItem>>): List<MyStoreItem>? {
        return it.data
    }
}

/**
 * Converts a store into two display groups and keeps the raw model in the KVListResp for editing.
 */
internal object LogicRepoImplGetStoreDetailClosure :
    Function<HttpResult<StoreDetailModel>, KVListResp<StoreDetailModel>> {
    override fun apply(it: HttpResult<StoreDetailModel>): KVListResp<StoreDetailModel>? {
        // No data means null is returned before any grouping is done.
        return with(it.data ?: return null) {
            // The first group always holds five pairs. Every value passes through
            // emptyToPlaceholder, and the mobile number is formatted first only when it is
            // non-null.
            KVListResp(mutableListOf<StringGroup>().apply {
                add(
                    StringGroup("基本信息", listOf(
                        StringKVPair("商户姓名", parent?.name.emptyToPlaceholder()),
                        StringKVPair("门店名称", name.emptyToPlaceholder()),
                        StringKVPair("法人姓名", bossName.emptyToPlaceholder()),
                        StringKVPair("联系人", contactName.emptyToPlaceholder()),
                        StringKVPair("联系电话", contactMobile?.getFormatToMobile().emptyToPlaceholder())
                    ))
                )
                // Adds one pair per address, keyed by its typeName; an empty addressList still
                // adds the group, with no pairs.
                add(StringGroup("地址信息", addressList.map {
                    StringKVPair(
                        it.typeName,
                        it.address.emptyToPlaceholder()
                    )
                }))
            }, this)
        }
    }
}

/**
 * Accepts Any because saveStore feeds it both an HttpResult and the Unit from the update branch.
 */
internal object LogicRepoImplSaveStoreClosure2 : Function<Any, Boolean> {
    override fun apply(it: Any): Boolean {
        return true
    }
}

/**
 * Passes the matching organisations through unchanged.
 */
internal object LogicRepoImplQueryOrgListClosure : Function<HttpResult<List<OrgListItem>>, List<OrgListItem>?> {
    override fun apply(it: HttpResult<List<OrgListItem>>): List<OrgListItem>? {
        return it.data
    }
}

internal object LogicRepoImplGetCustomerListClosure :
    Function<HttpResult<RecordsPageModel<CustomerListItem>>, List<CustomerListItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<CustomerListItem>>): List<CustomerListItem>? {
        return it.data?.records
    }
}

/**
 * Builds a basic group of four pairs plus one group per linked car, keeping the raw customer in
 * the result.
 */
internal object LogicRepoImplGetCustomerDetailClosure :
    Function<HttpResult<CustomerDetail>, KVListResp<CustomerDetail>?> {
    override fun apply(it: HttpResult<CustomerDetail>): KVListResp<CustomerDetail>? {
        return it.data?.run {
            val list = arrayListOf<StringGroup>()
            list.add(
                StringGroup(
                    "基本信息", listOf(
                        StringKVPair("客户姓名", name.emptyToPlaceholder()),
                        StringKVPair("客户昵称", nickName.emptyToPlaceholder()),
                        StringKVPair("身份证号", idCard.emptyToPlaceholder()),
                        StringKVPair("性别", gander?.showText.emptyToPlaceholder()),
                    )
                )
            )
            // Only the first car group gets the section title; later ones get an empty title.
            // Example: three cars give titles label, "", "". A null carList leaves just the basic
            // group.
            carList?.forEachIndexed { index, eBikeCar ->
                list.add(
                    StringGroup(
                        if (index == 0) "关联车辆" else "", listOf(
                            StringKVPair("车辆型号", eBikeCar.version.emptyToPlaceholder()),
                            StringKVPair("车架号", eBikeCar.vin.emptyToPlaceholder()),
                            StringKVPair("电机号", eBikeCar.motorCode.emptyToPlaceholder()),
                            StringKVPair("中控码", eBikeCar.controlCode.emptyToPlaceholder()),
                            StringKVPair("电池码", eBikeCar.batteryCode.emptyToPlaceholder()),
                            StringKVPair("购车门店", eBikeCar.storeName.emptyToPlaceholder()),
                        )
                    )
                )
            }
            // The list is returned together with the source customer so callers can still reach
            // the raw fields.
            KVListResp(list, this)
        }
    }
}

internal object LogicRepoImplSaveCustomerClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

/**
 * Returns the car records from the page model, dropping its paging metadata.
 */
internal object LogicRepoImplGetEBikeCarListClosure :
    Function<HttpResult<RecordsPageModel<EBikeCar>>, List<EBikeCar>> {
    override fun apply(it: HttpResult<RecordsPageModel<EBikeCar>>): List<EBikeCar>? {
        return it.data?.records
    }
}

internal object LogicRepoImplGetOrderListClosure :
    Function<HttpResult<RecordsPageModel<OrderListItem>>, List<OrderListItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<OrderListItem>>): List<OrderListItem>? {
        return it.data?.records
    }
}

internal object LogicRepoImplGetOrderStatusListClosure :
    Function<HttpResult<List<OrderStatus>>, List<OrderStatus>> {
    override fun apply(it: HttpResult<List<OrderStatus>>): List<OrderStatus>? {
        return it.data
    }
}

/**
 * Passes the order detail through without reshaping it.
 */
internal object LogicRepoImplGetOrderDetailClosure : Function<HttpResult<OrderDetailModel>, OrderDetailModel> {
    override fun apply(it: HttpResult<OrderDetailModel>): OrderDetailModel? {
        return it.data
    }
}

internal object LogicRepoImplGetMyCommodityListClosure :
    Function<HttpResult<RecordsPageModel<ImportableCommodityItem>>, List<ImportableCommodityItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<ImportableCommodityItem>>): List<ImportableCommodityItem>? {
        return it.data?.records
    }
}

/**
 * Like the other write closures, it reports true for every emitted response, whatever the body
 * holds.
 */
internal object LogicRepoImplImportCommodityToMyStoreClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplDeleteSkuFromMyStoreClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

internal object LogicRepoImplUpdateSkuOnMyStoreClosure : Function<HttpResult<Any>, Boolean> {
    override fun apply(it: HttpResult<Any>): Boolean {
        return true
    }
}

/**
 * Returns the single commodity from the envelope, unchanged.
 */
internal object LogicRepoImplGetCommodityByIdClosure :
    Function<HttpResult<ImportableCommodityItem>, ImportableCommodityItem> {
    override fun apply(it: HttpResult<ImportableCommodityItem>): ImportableCommodityItem? {
        return it.data
    }
}

internal object LogicRepoImplGetImportableCommoditiesClosure :
    Function<HttpResult<RecordsPageModel<ImportableCommodityItem>>, List<ImportableCommodityItem>> {
    override fun apply(it: HttpResult<RecordsPageModel<ImportableCommodityItem>>): List<ImportableCommodityItem>? {
        return it.data?.records
    }
}

/**
 * Passes the shareable info for a product org through unchanged.
 */
internal object LogicRepoImplGetCommodityShareableInfoClosure :
    Function<HttpResult<CommodityShareableInfo>, CommodityShareableInfo> {
    override fun apply(it: HttpResult<CommodityShareableInfo>): CommodityShareableInfo? {
        return it.data
    }
}
