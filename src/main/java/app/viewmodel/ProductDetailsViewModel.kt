/*
 * Fetches a product's details, rewards, variations, related products and reviews on
 * viewModelScope, each into its own LiveData, and pages related products through
 * relatedProductsFlow. The user's picks live in chosenAttributes, which starts from product's
 * attributes on the first selectAttribute; prepareVariations pairs those picks with the
 * variations. product must be set before the attribute methods run, and the paging fields must be
 * set before the flow is collected.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.listeners.FilterListener
import app.network.Resource
import app.repository.ProductDetailsRepository
import app.repository.ProductListRepository
import com.galnozo.wtm.network.models.asyncDashboard.Attribute
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.reviews.ReviewData
import com.galnozo.wtm.network.models.rewards.RewardsData
import com.galnozo.wtm.network.models.variations.VariationsData
import kotlinx.coroutines.launch
import paging.ProductPagingSource

/**
 * The product page's data: the product's details and the store's points and rewards, the
 * product's variations, reviews and related products, and the attribute values chosen.
 */
class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {
    /**
     * Each LiveData keeps only the latest Resource; no loading value is set before a request, and
     * the request coroutines are cancelled when the view model is cleared.
     */
    val productDetails = MutableLiveData<Resource<Value>>()
    val pointsAndRewards = MutableLiveData<Resource<RewardsData>>()
    val variationsData = MutableLiveData<Resource<VariationsData>>()
    val relatedProductsData = MutableLiveData<Resource<ArrayList<Value>>>()
    val reviewsData = MutableLiveData<Resource<ReviewData>>()

    /** The product shown; once a variation is chosen, its id is the variation's. */
    lateinit var product: Value
    var productTag: String = ""

    /** The product's attributes with the values chosen on the page; null until one is chosen. */
    private var chosenAttributes: List<Attribute>? = null

    // The related products of the product's categories, paged: set these before collecting.
    var paginationParams = HashMap<String, Any>()
    lateinit var defaultData: DefaultData
    var relatedProductsUrl = ""
    lateinit var relatedProductsListener: FilterListener

    /**
     * Pages of 20, cached in viewModelScope and shared among collectors; the factory runs again on
     * each refresh and reads the url, params, defaultData and listener as they are then, so an
     * unset defaultData or listener throws at that point.
     */
    val relatedProductsFlow = Pager(PagingConfig(pageSize = 20)) {
        ProductPagingSource(
            ProductListRepository(repository.apiService), relatedProductsUrl, paginationParams, defaultData,
            relatedProductsListener, false
        )
    }.flow.cachedIn(viewModelScope)

    fun isProductInitialized(): Boolean = ::product.isInitialized

    fun getProductDetailsEx(url: String) {
        viewModelScope.launch { productDetailsCoroutine(url) }
    }

    fun getProductRewardsEx(url: String) {
        viewModelScope.launch { productPointsAndRewardsCoroutine(url) }
    }

    fun getVariations(url: String) {
        viewModelScope.launch { variationsData.value = repository.getProductVariations(url) }
    }

    fun getRelatedProducts(url: String) {
        viewModelScope.launch { relatedProductsData.value = repository.getRelatedProducts(url) }
    }

    fun getProductReviewEx(url: String, params: HashMap<String, Any>) {
        viewModelScope.launch { reviewsData.value = repository.getProductReviews(url, params) }
    }

    /** The product's attributes, each with its chosen value (at first the store's default) as defaultSelectedValue. */
    fun selectedAttributes(): List<Attribute> = chosenAttributes ?: product.attributes.orEmpty()

    /** Chooses value for the attribute called name. */
    fun selectAttribute(name: String, value: String) {
        // Builds a new list with copy, leaving product.attributes as the store sent them; a name
        // that matches nothing changes no value but still starts the chosen list. Example:
        // [Size=M, Colour=Red] with ("Size", "L") gives [Size=L, Colour=Red].
        chosenAttributes = selectedAttributes().map { if (it.name == name) it.copy(defaultSelectedValue = value) else it }
    }

    /**
     * Hands onPrepared the chosen (attribute name, value) pairs of the attributes the variations
     * vary by, and each variation as a map of "ID" to its id and each attribute name to its value.
     */
    fun prepareVariations(
        product: Value,
        variations: VariationsData,
        onPrepared: (ArrayList<Pair<String, String>>, ArrayList<HashMap<String, Any>>) -> Unit
    ) {
        // Each variation becomes a map such as {"ID" to 42, "Size" to "L"}: only an attribute's
        // first option is kept, attributes without options are skipped, and a null name becomes
        // the empty key.
        val variationMaps = variations.mapTo(ArrayList()) { variation ->
            hashMapOf<String, Any>("ID" to variation.id).apply {
                variation.attributes.orEmpty().forEach { attribute ->
                    attribute.options.firstOrNull()?.let { put(attribute.name.orEmpty(), it) }
                }
            }
        }
        val chosenAttributes = ArrayList<Pair<String, String>>()
        (this.chosenAttributes ?: product.attributes.orEmpty()).forEach { attribute ->
            val value = attribute.defaultSelectedValue
            val name = attribute.name.orEmpty()
            // A pair is kept only when a value is chosen and some variation has that attribute, so
            // attributes that no variation is keyed on drop out. Example: Size=L and
            // Material=Cotton, with variations keyed only by Size, gives [(Size, L)].
            if (value != null && variationMaps.any { it.containsKey(name) }) chosenAttributes.add(name to value)
        }
        onPrepared(chosenAttributes, variationMaps)
    }
}
