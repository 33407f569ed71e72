/*
 * Declares the Retrofit endpoints for store work: home menus, product comparison and sales
 * material, orders and pick-code write-off, staff, stores, customers, activities, e-bikes and
 * store SKU management. Each call yields an RxJava Observable of HttpResult, and paged lists come
 * back as RecordsPageModel. Their paging and filter fields go inside a RequestBody that the caller
 * builds, because the interface fixes none of them. Most lookups by one id use GET with a query
 * parameter. Most writes post either a raw RequestBody or a typed model that the converter
 * configured on Retrofit serialises. Being internal, the interface can only be referenced from its
 * own module.
 */
package com.obrinor.data.api

import com.obrinor.business.domain.argument.EditableCustomer
import com.obrinor.business.domain.argument.MyCommoditySkuImportReq
import com.obrinor.business.domain.argument.MyCommoditySkuUpdateReq
import com.obrinor.business.domain.model.Activities
import com.obrinor.business.domain.model.ActivitiesCategory
import com.obrinor.business.domain.model.ActivitiesCategoryDetail
import com.obrinor.business.domain.model.CommodityShareableInfo
import com.obrinor.business.domain.model.CouponCheckItem
import com.obrinor.business.domain.model.CustomerDetail
import com.obrinor.business.domain.model.CustomerListItem
import com.obrinor.business.domain.model.EBikeCar
import com.obrinor.business.domain.model.EditableStaff
import com.obrinor.business.domain.model.ImportableCommodityItem
import com.obrinor.business.domain.model.MyStoreItem
import com.obrinor.business.domain.model.OrderDetailModel
import com.obrinor.business.domain.model.OrderListItem
import com.obrinor.business.domain.model.OrderStatus
import com.obrinor.business.domain.model.OrgListItem
import com.obrinor.business.domain.model.PreOrderInfo
import com.obrinor.business.domain.model.SizedImage
import com.obrinor.business.domain.model.StaffItem
import com.obrinor.business.domain.model.StaffRole
import com.obrinor.business.domain.model.StoreDetailModel
import com.obrinor.business.domain.model.VerbalTrickTypeItem
import com.obrinor.data.apidata.HomeMenuGroupBean
import com.obrinor.data.apidata.PKCompetitiveRespBean
import com.obrinor.data.apidata.ProductsItemWrapperBean
import com.obrinor.data.core.HttpResult
import com.obrinor.data.core.RecordsPageModel

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface LogicApi {

    /**
     * 获取首页menu
     */
    @GET("/api/authority/wxMenu/wxchatMenuList")
    fun getHomeMenus(): Observable<HttpResult<MutableList<HomeMenuGroupBean>>>

    /**
     * 获取pk对比页数据
     */
    @GET("/api/mall/productSales/getProductCompareDetail")
    fun getPKCompetitiveInfo(@Query("productSalesId") id: String): Observable<HttpResult<PKCompetitiveRespBean>>

    /**
     * 获取商品列表
     */
    @GET("/api/mall/productSales/getProductModelList")
    fun getProducts(): Observable<HttpResult<ProductsItemWrapperBean>>


    /**
     * 获取订单列表
     */
    @POST("/api/mall/order/listOfShop")
    fun getOrderList(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<OrderListItem>>>


    /**
     * 获取订单状态列表
     */
    @POST("/api/mall/order/orderStatus")
    fun getOrderStatusList(): Observable<HttpResult<List<OrderStatus>>>

    /**
     * 获取订单详情
     */
    @POST("/api/mall/order/getDetailById")
    fun getOrderDetail(@Body desc: RequestBody): Observable<HttpResult<OrderDetailModel>>

    /**
     * 核销码查询
     */
    @GET("/api/mall/order/beforeWrittenOffOrderToApp")
    fun preOrderCheck(@Query("pickCode") code: String): Observable<HttpResult<PreOrderInfo>>

    /**
     * 核销码确认核销
     */
    @GET("/api/mall/order/writtenOffOrder")
    fun orderCheckConfirm(
        @Query("pickCode") code: String, @Query("orderId") id: String
    )
            : Observable<HttpResult<Any>>

    /**
     * 线下核销码列表
     */
    @POST("/api/mall/couponCode/cancel/list")
    fun getCouponCheckList(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<CouponCheckItem>>>

    /**
     * 线下核销码核销
     */
    @POST("/api/mall/couponCode/cancel")
    fun offlineCodeCheck(@Body description: RequestBody): Observable<HttpResult<Any>>


    /**
     * 获取范围内的机构列表
     */
    @GET("/api/authority/org/findLowerOrgListById")
    fun queryOrgList(@Query("lable") name: String): Observable<HttpResult<List<OrgListItem>>>

    /**
     * 获取员工角色
     */
    @GET("/api/authority/wxUser/findRoleListByOrgId")
    fun getStaffRoles(): Observable<HttpResult<List<StaffRole>>>

    /**
     * 获取指定角色的员工列表
     */
    @GET("/api/authority/wxUser/findUserListByRoleId")
    fun getStaffList(@Query("roleId") roleId: String, @Query("time") time:Int,@Query("orgId") orgId:String): Observable<HttpResult<List<StaffItem>>>

    /**
     * 编辑员工信息
     */
    @POST("/api/authority/wxUser/saveOrUpdateUser")
    fun saveStaff(@Body staff: EditableStaff): Observable<HttpResult<Any>>

    /**
     * 新建门店
     */
    @POST("/api/authority/org/addOrg")
    fun createStore(@Body store: StoreDetailModel): Observable<HttpResult<Any>>

    /**
     * 更新门店
     */
    @POST("/api/authority/org/updateOrg")
    fun updateStore(@Body store: StoreDetailModel): Observable<HttpResult<Any>>


    /**
     * 获取已审批成功的门店列表
     */
    @GET("/api/authority/org/findApplyOrg")
    fun getMyStoreList(): Observable<HttpResult<List<MyStoreItem>>>


    /**
     * 获取门店信息
     */
    @GET("/api/authority/org/findOrgInfo")
    fun getStoreDetail(
        @Query("orgId") id: String
    ): Observable<HttpResult<StoreDetailModel>>

    /**
     * 获取商品分享信息
     */
    @GET("/api/mall/product/getProductShareDetail")
    fun getCommodityShareableInfo(@Query("productOrgId") productOrgId: String): Observable<HttpResult<CommodityShareableInfo>>

    /**
     * 查询客户列表
     */
    @POST("/api/consumer/wxconsumer/findWxConsumerList")
    fun getCustomerList(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<CustomerListItem>>>

    /**
     * 查询客户详情
     */
    @GET("/api/consumer/wxconsumer/findConsumerDetailById")
    fun getCustomerDetail(@Query("consumerId") consumerId: String): Observable<HttpResult<CustomerDetail>>

    /**
     * 编辑/新建客户
     */
    @POST("/api/consumer/wxconsumer/saveConsumer")
    fun saveCustomer(@Body customer: EditableCustomer): Observable<HttpResult<Any>>

    /**
     * 活动分类列表
     */
    @POST("/api/ugc/ugcCategory/wx/selectList")
    fun getActivitiesCategories(): Observable<HttpResult<List<ActivitiesCategory>>>

    /**
     * 获取活动分类详情
     */
    @GET("/api/ugc/home/getUgcActivityHome")
    fun getActivitiesCategoryDetail(@Query("categoryId") id: String): Observable<HttpResult<ActivitiesCategoryDetail>>

    /**
     * 通过圈子id获取活动列表
     */
    @POST("/api/ugc/home/getActivityListByTopicId")
    fun getActivitiesListByGroupId(@Body description: RequestBody): Observable<HttpResult<RecordsPageModel<Activities>>>

    /**
     * 获取活动详情
     */
    @GET("/api/ugc/invitation/findWXInvitation")
    fun getActivitiesDetail(@Query("id") id: String): Observable<HttpResult<Activities>>

    /**
     * 参与活动
     */
    @POST("/api/ugc/ugcEnroll/sign")
    fun joinActivities(@Body description: RequestBody): Observable<HttpResult<Any>>


    /**
     * 修改星星支持状态
     */
    @POST("api/ugc/ugcWxConsumerSupport/cancelOrMake")
    fun changeStarState(@Body description: RequestBody): Observable<HttpResult<Any>>


    /**
     * 视频播放次数统计接口
     */
    @GET("/api/ugc/invitation/videoPlay")
    fun statisticsVideoPlay(@Query("invitationId") id: String): Observable<HttpResult<Any>>

    /**
     * 获取电单车列表
     */
    @POST("/api/consumer/ebick/findEbickList")
    fun getEBikeCarList(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<EBikeCar>>>

    /**
     * 获取商品列表
     */
    @POST("/api/mall/productOrg/findOrgProductShareList")
    fun getCommodityList(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<ImportableCommodityItem>>>

    /**
     * 获取可导入的商品列表
     */
    @POST("/api/mall/productOrg/findProductExportList")
    fun getImportableCommodities(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<ImportableCommodityItem>>>

    /**
     * 获取门店商品列表
     */
    @POST("/api/mall/productOrg/findProductOrgList")
    fun getMyCommodityList(@Body desc: RequestBody): Observable<HttpResult<RecordsPageModel<ImportableCommodityItem>>>

    /**
     * 获取导入商品的详情
     */
    @POST("/api/mall/productOrg/findProductExportDetail")
    fun getCommodityById(@Body desc: RequestBody): Observable<HttpResult<ImportableCommodityItem>>

    /**
     * 获取对应商品的详情图
     */
    @GET("/api/mall/productOrg/getImgDetialByProductId")
    fun getCommodityDetailImagesById(@Query("id") id: String): Observable<HttpResult<List<SizedImage>>>

    /**
     * 获取对应商品的详情图
     */
    @GET("/api/mall/productSales/getProductModeDetail")
    fun getCommodityDetailImagesBySaleId(@Query("productSalesId") id: String): Observable<HttpResult<List<SizedImage>>>

    /**
     * 获取对应商品的话术
     */
    @GET("/api/mall/productSales/getQAndA")
    fun getCommodityVerbalTrick(@Query("productSalesId") saleId: String): Observable<HttpResult<List<VerbalTrickTypeItem>>>

    /**
     * 导入商品到我的商品
     */
    @POST("/api/mall/productOrg/addProductToOrg")
    fun importCommodityToMyStore(@Body description: MyCommoditySkuImportReq): Observable<HttpResult<Any>>

    /**
     * 从我的门店中删除一个SKU
     */
    @GET("/api/mall/productOrg/deleteProductOrgSku")
    fun deleteSkuFromMyStore(@Query("productOrgSkuId") skuId: String): Observable<HttpResult<Any>>

    /**
     * 更新我的门店的SKU商品信息
     */
    @POST("/api/mall/productOrg/updateProductToOrg")
    fun updateSkuOnMyStore(@Body description : MyCommoditySkuUpdateReq): Observable<HttpResult<Any>>


}
