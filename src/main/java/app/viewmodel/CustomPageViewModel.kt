/*
 * Holds the LiveData results that the custom page coroutines fill, each wrapped in a Resource.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CustomPageRepository
import app.network.Resource
import com.galnozo.wtm.network.models.blogCategories.BlogCategories
import com.galnozo.wtm.network.models.customApi.pages.CustomPageList

class CustomPageViewModel(val repository: CustomPageRepository): ViewModel() {
    /**
     * Written by customPageListCoroutine.
     */
    val pageListResult = MutableLiveData<Resource<CustomPageList>>()
    /**
     * Written by customPageBlogCategoriesCoroutine.
     */
    val blogCategoriesResult = MutableLiveData<Resource<BlogCategories>>()
}
