/*
 * Supplies numbered pages of products to the Paging library by turning each raw product from the
 * repository into a ProductItem for the list. Each load writes the page number and page size into
 * the shared query map, fetches the cart items, requests the page and maps every product using the
 * theme's product settings and the listener's stock-format pair. The listener is cleared on page
 * one, gets the raw values before mapping and gets the built items afterwards. Repository failures
 * become LoadResult.Error, and any exception thrown while loading is printed and also returned as
 * an error.
 */
package paging

import android.text.Html
import androidx.core.text.parseAsHtml
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listeners.FilterListener
import app.network.Resource
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.defaultData.DefaultData
import app.repository.ProductListRepository
import app.ui.listeners.ProductItem
import app.shop.ShopUtils

/**
 * queryMap is changed in place on every load, so the caller's map keeps the last requested page
 * and size; enabled is copied onto every item built.
 */
class ProductPagingSource(
    private val repository: ProductListRepository,
    private val apiUrl: String,
    private val queryMap: HashMap<String, Any>,
    private val defaultData: DefaultData,
    private val listController: FilterListener,
    val enabled: Boolean,
) : PagingSource<Int, ProductItem>() {
    /**
     * Refresh ignores the anchor position and always restarts at page 1, so after invalidation the
     * list reloads from the top and the listener is cleared again.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductItem>): Int? = 1
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductItem> {
        return try {

            // The first load has no key and is treated as page 1; later keys come from the prev
            // and next keys returned below.
            val currentPage = params.key ?: 1

            // The page size of 20 must match the size check that ends paging when the next key is
            // built.
            queryMap["per_page"] = 20
            queryMap["page"] = currentPage

            // The shared ApiData instance is created on first use so the cart lookup below has an
            // instance to call.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            // Fetch cart items once per page load
            val cartItems = ApiData.instance!!.getCartItems(listController.getStockFormatPair().second)

            val response = repository.getNewProducts(apiUrl, queryMap)
            when (response) {
                is Resource.Failure -> {
                    // Network failures get their own error type, so callers can tell them apart
                    // from other failures, which all carry the same generic message.
                    if (response.networkError) {
                        LoadResult.Error(NetworkError())
                    } else {
                        LoadResult.Error(Exception("Please try again later"))
                    }
                }

                is Resource.Success -> {
                    // The controller is cleared on the first page, so it holds the whole list's raw
                    // values and items, and none of an earlier list.
                    if (currentPage == 1) listController.clearProducts()
                    val values = response.data
                    val productItems = ArrayList<ProductItem>()
                    val productsToAdd = ArrayList<ProductItem>()

                    // The raw values reach the listener before any mapping, after the page-one
                    // clear above.
                    listController.onProductsReceived(values)
                    // The settings may be null, but several reads below use !!. A load completes
                    // only when the settings and the fields asserted below are present; otherwise
                    // the throw is caught and the page becomes LoadResult.Error.
                    val productSettings = defaultData.theme?.app_settings?.product_settings

                    values.forEach {
                        val newProductItem = ProductItem()
                        newProductItem.name = it.name

                        // Only the first image's medium URL is the thumbnail, while the loop below
                        // adds every image's medium URL to the item's gallery list.
                        if (it.images?.isNotEmpty() == true) {
                            newProductItem.imageUrl = it.images!![0].medium
                        }

                        // -1 marks a product whose stock quantity is absent.
                        newProductItem.stockQuantity = it.stock_quantity ?: -1
                        val currencySign = defaultData.currency_symbol ?: ""
                        // The symbol is parsed as HTML so an entity is stored as the character it
                        // displays; an absent symbol gives an empty string.
                        val currencySymbol = currencySign.parseAsHtml().toString()
                        newProductItem.currencySymbol = currencySymbol
                        newProductItem.featured = it.featured
                        newProductItem.type = it.type
                        newProductItem.variations = it.variations
                        newProductItem.ratingCount = it.rating_count
                        newProductItem.averageRating = it.average_rating!!
                        newProductItem.onSale = it.on_sale
                        newProductItem.id = it.id.toString()
                        newProductItem.webViewEnabled =
                            productSettings?.enable_web_view_interface_bool == 1
                        it.images?.forEach { image ->
                            newProductItem.images.add(image.medium)
                        }
                        // The badge is shown only when the product is on sale and
                        // enable_discount_badge equals 1; the percentage passes through toInt
                        // before it becomes text.
                        if (it.on_sale == true) {
                            if (productSettings?.enable_discount_badge!! == 1) {
                                newProductItem.showDiscountBadge = true
                                newProductItem.discountPercentage =
                                    it.ams_product_discount_percentage.toInt().toString()

                                // With no colour object, the plain colour strings are used. With a
                                // colour object, the first colour of each object is used, and the
                                // plain strings are the fallback when the background colour list
                                // is empty (the plain text colour also when the text colour object
                                // has no colour).
                                if (productSettings?.discount_badge_bg_colour_object == null) {
                                    newProductItem.discountBadgeBgColour =
                                        productSettings?.discount_badge_bg_colour!!
                                    newProductItem.discountBadgeTextColour =
                                        productSettings?.discount_badge_text_colour!!
                                } else {
                                    if (!productSettings?.discount_badge_bg_colour_object?.app_data?.colors?.isEmpty()!!) {
                                        newProductItem.discountBadgeBgColour =
                                            productSettings!!.discount_badge_bg_colour_object?.app_data?.colors?.get(
                                                0
                                            )?.hex!!
                                        newProductItem.discountBadgeTextColour =
                                            productSettings?.discount_badge_text_colour_object?.app_data?.colors?.getOrNull(
                                                0
                                            )?.hex ?: productSettings?.discount_badge_text_colour!!
                                    } else {
                                        newProductItem.discountBadgeBgColour =
                                            productSettings?.discount_badge_bg_colour!!
                                        newProductItem.discountBadgeTextColour =
                                            productSettings?.discount_badge_text_colour!!
                                    }
                                }
                            }
                        }

                        newProductItem.showOutOfStock = productSettings?.show_out_of_stock_bool!!

                        // The first value of the display price pair is stripped of the decoded
                        // currency symbol, so regularPrice holds only the amount; with "$" as the
                        // symbol, "$12.00" becomes "12.00".
                        newProductItem.regularPrice = ShopUtils.getDisplayPrices(it, defaultData).first.replace(
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
                            ""
                        )

                        // The second value of the same pair is the sale price, stripped the same
                        // way.
                        newProductItem.salePrice = ShopUtils.getDisplayPrices(it, defaultData).second.replace(
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
                            ""
                        )

                        // The unstripped prices are formatted separately with the second value of
                        // the listener's stock-format pair, and these formatted strings feed price
                        // and setSalePrice.
                        val productPrice = ShopUtils.getDisplayPrices(it, defaultData).first
                        val regularPrice = ShopUtils.formatPrice(listController.getStockFormatPair().second, productPrice)

                        val saleRaw = ShopUtils.getDisplayPrices(it, defaultData).second
                        val salePrice = ShopUtils.formatPrice(listController.getStockFormatPair().second, saleRaw)



                        // An empty formatted price falls back to "0.0" so the item never carries
                        // an empty price.
                        if (regularPrice.isEmpty()) {
                            newProductItem.setPrice("0.0")
                        } else {
                            newProductItem.price = regularPrice
                        }

                        if (salePrice.isEmpty()) {
                            newProductItem.setSalePrice("0.0")
                        } else {
                            newProductItem.setSalePrice(salePrice)
                        }

                        // getStockStatus is called twice with the same arguments: the first value,
                        // asserted non-null, is the status text, and the second is the
                        // availability flag.
                        newProductItem.stockStatus = ShopUtils.getStockStatus(
                            listController.getStockFormatPair().second, it,
                            listController.getStockFormatPair().first
                        ).first!!
                        newProductItem.isStockAvailable = ShopUtils.getStockStatus(
                            listController.getStockFormatPair().second, it,
                            listController.getStockFormatPair().first
                        ).second
                        newProductItem.showDiscountPercentage =
                            productSettings?.show_discount_percentage_bool!!
                        newProductItem.isEnabled = enabled

                        newProductItem.isShowAddToCart =
                            productSettings?.show_add_to_cart_on_listing_page == 1

                        newProductItem.isCenterCropImages =
                            productSettings?.show_center_crop_images_on_listing_page == 1
                        // Calling toString on a missing setting yields the text "null" rather than
                        // an empty string.
                        newProductItem.imageShape =
                            productSettings?.image_shape_on_listing_page.toString()
                        newProductItem.imageRatio =
                            productSettings?.image_ratio_on_listing_page.toString()

                        // Cart items are matched by product id; only the first match supplies the
                        // quantity, and -1 means the product is not in the cart.
                        val cartIndex = cartItems.indexOfFirst { item -> item.id == it.id }

                        newProductItem.isInCart = cartIndex >= 0

                        if (cartIndex >= 0) {
                            newProductItem.cartQuantity = cartItems[cartIndex].quantity.toInt()
                        }

                        productsToAdd.add(newProductItem)
                    }

                    // The listener gets the full mapped page after it gets the raw values.
                    productItems.addAll(productsToAdd)
                    listController.onProductsLoaded(productItems)

                    // Page 1 has no previous key. The next key is dropped when fewer than 20
                    // values arrive: 20 values on page 3 give next key 4, and 12 values end
                    // paging. A full final page leads to one more request, which returns nothing
                    // and ends paging.
                    LoadResult.Page(
                        productItems,
                        if (currentPage == 1) null else currentPage - 1,
                        if (values.isNullOrEmpty() || values.size < 20) null else currentPage + 1
                    )
                }
            }
        } catch (e: Exception) {
            // Every exception, including the !! assertions during mapping, ends up here and fails
            // only this page load.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
