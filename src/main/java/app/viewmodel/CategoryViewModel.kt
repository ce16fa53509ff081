/*
 * Holds the category screen's LiveData fields. The extension functions categoryCustomFetch and
 * categoryBlogFetch fill these fields, and this class launches no coroutine of its own.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.CategoryRepository
import app.network.Resource
import com.galnozo.wtm.network.models.blogCategories.BlogCategories
import com.galnozo.wtm.network.models.customApi.pages.CustomPageList

class CategoryViewModel(
    val repository : CategoryRepository
) : ViewModel() {

    val customPages = MutableLiveData<Resource<CustomPageList>>()
    val blogCategories = MutableLiveData<Resource<BlogCategories>>()
}
