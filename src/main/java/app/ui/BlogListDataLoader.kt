/*
 * Streams paged blog data from the fragment's view model into its adapter. load collects
 * pagingData with a BlogListCollector, which logs each PagingData it receives and submits it to
 * the fragment's mAdapter. Because collect suspends, load does not return while the flow keeps
 * emitting.
 */
package app.ui

import androidx.paging.PagingData
import app.viewmodel.PagedListViewModel
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

class BlogListDataLoader(
    private val fragment: CustomBlogListFragment
) {
    suspend fun load() {
        // The cast throws ClassCastException if the fragment's view model is not a
        // PagedListViewModel.
        val viewModel = fragment.viewModel as PagedListViewModel
        this.fragment.let {
            val collector = BlogListCollector(this.fragment)
            viewModel.pagingData.collect(collector)
        }
    }
    class BlogListCollector(private val fragment: CustomBlogListFragment) :
        FlowCollector<PagingData<Any>> {
        override suspend fun emit(value: PagingData<Any>) {
            fragment.let {
                Logger.log(CustomBlogListFragment::class.java.name, value.toString())
                val adapter = fragment.mAdapter
                adapter.submitData(value)
            }
        }
    }
}
