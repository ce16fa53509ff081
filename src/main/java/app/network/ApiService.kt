/*
 * Declares the HTTP calls the repositories make: five generic verbs that return a raw ApiResponse,
 * then Retrofit endpoints that each take the endpoint's full URL and return a converted model.
 * Every method is a suspend function, so it must be called from a coroutine and resumes only once
 * the reply has arrived and been converted. The interface keeps no state, and each call receives
 * its own headers, query maps and body. Several endpoints come in pairs with the same shape, or
 * differ only in whether extra data travels as headers or as query parameters.
 */
package app.network

import com.galnozo.wtm.network.models.adminLogout.EmptyClass
import com.galnozo.wtm.network.models.myApps.MyAppItem
import com.galnozo.wtm.network.models.asyncDashboard.DashboardDataItem
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.authCookies.AuthCookiesData
import com.galnozo.wtm.network.models.blogCategories.BlogCategories
import com.galnozo.wtm.network.models.cart.CouponModelElement
import com.galnozo.wtm.network.models.changePassword.ChangePasswordData
import com.galnozo.wtm.network.models.checkoutFields.CheckoutFieldData
import com.galnozo.wtm.network.models.countries.CountryData
import com.galnozo.wtm.network.models.customApi.pages.CustomPageList
import com.galnozo.wtm.network.models.customMenu.CustomMenu
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.filterSort.FilterResponse
import com.galnozo.wtm.network.models.forgotPassword.ForgotPasswordData
import com.galnozo.wtm.network.models.login.LoginData
import com.galnozo.wtm.network.models.login.VerifyUserData
import com.galnozo.wtm.network.models.order.CreateOrderResponse
import com.galnozo.wtm.network.models.order.GetOrderDetails
import com.galnozo.wtm.network.models.order.OrderResponseItem
import com.galnozo.wtm.network.models.pageDetailResponse.PageDetailResponse
import com.galnozo.wtm.network.models.pagesData.PagesData
import com.galnozo.wtm.network.models.payments.PaymentMethodResponse
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponse
import com.galnozo.wtm.network.models.postDetailResponse.PostDetailResponseItem
import com.galnozo.wtm.network.models.productCategory.ProductCategoryResponse
import com.galnozo.wtm.network.models.reviewRating.ReviewRatingData
import com.galnozo.wtm.network.models.reviews.ReviewData
import com.galnozo.wtm.network.models.reviews.ReviewDataItem
import com.galnozo.wtm.network.models.rewards.EffectiveRewardsDiscountModel
import com.galnozo.wtm.network.models.rewards.RewardDiscountModel
import com.galnozo.wtm.network.models.rewards.RewardsData
import com.galnozo.wtm.network.models.settings.SettingsData
import com.galnozo.wtm.network.models.shipping.ShippingMethodModel
import com.galnozo.wtm.network.models.shipping.ShippingMethodResponse
import com.galnozo.wtm.network.models.submitReview.SubmitReviewData
import com.galnozo.wtm.network.models.userProfile.UserProfileData
import com.galnozo.wtm.network.models.variations.VariationsData
import org.json.JSONObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * For the annotated methods, a reply outside the 2xx range is thrown as retrofit2.HttpException
 * and a transport failure as an IOException. The five generic verbs instead return an ApiResponse,
 * which has room for the status code and a throwable.
 */
interface ApiService {

    /**
     * Returns the status code and body text unparsed; authorization may be omitted, and it is then
     * null.
     */
    suspend fun get(url: String, authorization: String? = null): ApiResponse


    /**
     * The caller checks isSuccess, which accepts only 200, 201, 202 and 304, so a 204 reply counts
     * as a failure.
     */
    suspend fun post(url: String, params: JSONObject): ApiResponse


    suspend fun put(url: String, params: JSONObject): ApiResponse

    /**
     * Takes no params object, so anything it must send has to be encoded in the URL.
     */
    suspend fun delete(url: String): ApiResponse

    suspend fun patch(url: String, params: JSONObject): ApiResponse

    // The store's endpoints, as the repositories call them. Every URL is the endpoint's whole
    // address (the default data lists them); header maps come from BaseRepository's headers(),
    // buildParams(), buildHeaders() and commonParams(), query maps from buildQueryParams().

    @GET
    suspend fun getDefaultData(@Url url: String, @HeaderMap headers: Map<String, String>): DefaultData

    /**
     * Retrofit rejects a header or query map holding a null value with IllegalArgumentException
     * before any request is sent.
     */
    @GET
    suspend fun getAppSettings(@Url url: String, @HeaderMap headers: Map<String, String>): SettingsData

    /**
     * Declared as Any, so the caller gets whatever untyped structure the converter builds and must
     * cast it.
     */
    @GET
    suspend fun getInitData(@Url url: String, @HeaderMap headers: Map<String, String>): Any

    @GET
    suspend fun getAsyncDashboard(@Url url: String, @HeaderMap headers: Map<String, String>): List<DashboardDataItem>

    @GET
    suspend fun getAllCategories(@Url url: String, @HeaderMap headers: Map<String, String>): List<ProductCategoryResponse>

    /**
     * Query values are turned into text by Retrofit's string conversion, which is toString() by
     * default. For example, mapOf("page" to 2, "per_page" to 10) appends ?page=2&per_page=10.
     */
    @GET
    suspend fun newProducts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): List<Value>

    /**
     * Has the same signature as newProducts(), and both send the header map and the query map.
     */
    @GET
    suspend fun getNewProducts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): List<Value>

    /**
     * Both the list and its entries are declared nullable, so the caller must handle a null reply
     * and null elements.
     */
    @GET
    suspend fun filterList(@Url url: String, @HeaderMap headers: Map<String, String>): MutableList<FilterResponse?>?

    @GET
    suspend fun getProductDetails(@Url url: String, @HeaderMap headers: Map<String, String>): Value

    @GET
    suspend fun getProductVariations(@Url url: String, @HeaderMap headers: Map<String, String>): VariationsData

    @GET
    suspend fun getRelatedProducts(@Url url: String, @HeaderMap headers: Map<String, String>): ArrayList<Value>

    /**
     * The query map comes before the header map here, the reverse of the order most other methods
     * use.
     */
    @GET
    suspend fun getProductReviews(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>, @HeaderMap headers: Map<String, String>): ReviewData

    /**
     * Both query maps are appended and neither overrides the other. For example, params page=1
     * with query page=3 gives ?page=1&page=3.
     */
    @GET
    suspend fun fetchAllReviews(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Any>, @QueryMap query: Map<String, String>): List<ReviewDataItem>

    @GET
    suspend fun fetchReviewRating(@Url url: String, @QueryMap params: Map<String, @JvmSuppressWildcards Int>, @QueryMap query: Map<String, String>): ReviewRatingData

    /**
     * The first map goes out as the converted body and the second as query parameters; no header
     * map is sent.
     */
    @POST
    suspend fun submitReview(@Url url: String, @Body body: Map<String, @JvmSuppressWildcards Any>, @QueryMap query: Map<String, String>): SubmitReviewData

    /**
     * Query-map entries are written before the params entries, because Retrofit applies arguments
     * in declaration order.
     */
    @GET
    suspend fun fetchCustomSearch(@Url url: String, @QueryMap query: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): List<Value>

    @GET
    suspend fun getRewardsAndPoints(@Url url: String, @HeaderMap headers: Map<String, String>): RewardsData

    @GET
    suspend fun rewardsAndPoints(@Url url: String, @HeaderMap headers: Map<String, String>): RewardsData

    @POST
    suspend fun getEffectiveDiscount(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: EffectiveRewardsDiscountModel): List<RewardDiscountModel>

    /**
     * Has no query map or body, so everything the check needs must already be in the URL. Entries
     * in the result may be null.
     */
    @GET
    suspend fun checkCoupon(@Url url: String, @HeaderMap headers: Map<String, String>): List<CouponModelElement?>

    @GET
    suspend fun allCountries(@Url url: String, @HeaderMap headers: Map<String, String>): CountryData

    /**
     * menuId is appended as menu_id, after any query already in url. For example, "7" gives
     * menu_id=7.
     */
    @GET
    suspend fun menuData(@Url url: String, @HeaderMap headers: Map<String, String>, @Query("menu_id") menuId: String): CustomMenu

    /**
     * The body is a map of strings serialized by the converter; verifyUser() and forgotPassword()
     * take the same shape.
     */
    @POST
    suspend fun userLogin(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): LoginData

    @POST
    suspend fun verifyUser(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): VerifyUserData

    @POST
    suspend fun registerUser(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>): LoginData?

    @POST
    suspend fun forgotPassword(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): ForgotPasswordData

    @GET
    suspend fun getUserAuthCookies(@Url url: String, @HeaderMap headers: Map<String, String>): AuthCookiesData?

    @GET
    suspend fun getUserProfile(@Url url: String, @HeaderMap headers: Map<String, String>): UserProfileData

    /**
     * Returns the same type as getUserProfile(), but the extra data goes as query parameters
     * instead of headers.
     */
    @GET
    suspend fun fetchUserProfile(@Url url: String, @QueryMap query: Map<String, String>): UserProfileData

    @POST
    suspend fun editUserProfile(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>): UserProfileData

    @POST
    suspend fun updateFields(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>): UserProfileData?

    @POST
    suspend fun updateBillingDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>): UserProfileData?

    @POST
    suspend fun changePassword(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: Map<String, String>): ChangePasswordData

    @POST
    suspend fun deleteUser(@Url url: String, @Body body: Map<String, String>): UserProfileData

    /**
     * The default "logout" is a relative URL that Retrofit resolves against the base URL. For
     * example, a base ending in /api/ yields /api/logout. Headers come first, so a caller can pass
     * only them.
     */
    @POST
    suspend fun logout(@HeaderMap headers: Map<String, String>, @Url url: String = "logout"): EmptyClass

    @GET
    suspend fun getCheckoutFields(@Url url: String, @HeaderMap headers: Map<String, String>): CheckoutFieldData

    @POST
    suspend fun getShippingMethods(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: ShippingMethodModel): List<ShippingMethodResponse?>

    @GET
    suspend fun getPaymentMethods(@Url url: String, @HeaderMap headers: Map<String, String>): List<PaymentMethodResponse>

    /**
     * Sends a query map plus a body map, with no headers.
     */
    @POST
    suspend fun createOrder(@Url url: String, @QueryMap query: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>): CreateOrderResponse

    @POST
    suspend fun getOrderDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @Body body: GetOrderDetails): Any

    @GET
    suspend fun fetchOrderDetails(@Url url: String, @QueryMap query: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): List<OrderResponseItem>

    /**
     * The default "apps" resolves against the base URL the same way as logout().
     */
    @POST
    suspend fun fetchApps(@HeaderMap headers: Map<String, String>, @Body body: Map<String, @JvmSuppressWildcards Any>, @Url url: String = "apps"): List<MyAppItem>

    @GET
    suspend fun fetchCustomPageList(@Url url: String, @QueryMap query: Map<String, String>): CustomPageList

    @GET
    suspend fun fetchBlogCategories(@Url url: String, @QueryMap query: Map<String, String>): BlogCategories

    /**
     * Returns the same type as fetchBlogCategories(), but sends headers instead of query
     * parameters.
     */
    @GET
    suspend fun allBlogCategories(@Url url: String, @HeaderMap headers: Map<String, String>): BlogCategories

    @GET
    suspend fun fetchPaginatedPages(@Url url: String, @QueryMap query: Map<String, String>, @QueryMap params: Map<String, @JvmSuppressWildcards Any>): PagesData?

    @GET
    suspend fun fetchPosts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): List<PostDetailResponseItem>

    /**
     * Takes the same maps as fetchPosts() but expects a single PostDetailResponse instead of a
     * list.
     */
    @GET
    suspend fun getPostDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): PostDetailResponse

    @GET
    suspend fun getRelatedPosts(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, @JvmSuppressWildcards Any>): List<PostDetailResponseItem>

    @GET
    suspend fun getPageDetails(@Url url: String, @HeaderMap headers: Map<String, String>, @QueryMap query: Map<String, String>): PageDetailResponse

    @GET
    suspend fun getCustomApiData(@Url url: String, @HeaderMap headers: Map<String, String>): PostDetailResponseItem
}
