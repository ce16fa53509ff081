/*
 * Holds a repository and a LiveData of category results wrapped in Resource. Nothing in this class
 * fills that LiveData.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ProductCategoryRepository
import app.network.Resource
import com.galnozo.wtm.network.models.productCategory.ProductCategoryResponse

class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel() {
    val productCategories: MutableLiveData<Resource<List<ProductCategoryResponse>>> =
        MutableLiveData()

}
