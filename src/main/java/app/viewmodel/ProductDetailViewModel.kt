package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galnozo.wtm.network.models.productDetail.ProductDetailsImageModel

/**
 * Holds UI state only. Every holder starts without a value until something sets it.
 */
class ProductDetailViewModel : ViewModel() {
    val imageLiveData = MutableLiveData<ProductDetailsImageModel?>()
    val selectedImageIndex = MutableLiveData<Int>()
    val isFavorite = MutableLiveData<Boolean>()
    val isInCart = MutableLiveData<Boolean>()
    val variantOptions = MutableLiveData<Pair<List<String?>, String?>>()
    val errorMessage = MutableLiveData<String?>()
    /** True when the product page has put an item in the cart. */
    val cartUpdated = MutableLiveData<Boolean>()
    val isProductDetailOpen = MutableLiveData<Boolean>()
    /** The id of the product a review was just written for. */
    val refreshReviews = MutableLiveData<Int>()
}
