/*
 * Configures the view model before it pages anything: an authorization string, the store's orders
 * URL, and this fragment as FormListener. The view model's state flow is then collected into
 * OrderListAdapter for the view's lifetime. A tap serializes the tapped order with Gson and passes
 * it as the "order" argument, which the details screen parses back.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiService
import app.repository.MyOrdersRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.FormViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentMyOrdersBinding
import com.galnozo.wtm.network.ApiData
import com.google.gson.Gson
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import listener.FormListener

/**
 * The logged-in user's orders (the account's Orders row), newest first, paged from the store with
 * the user's token; a tap on one opens it.
 */
class MyOrdersFragment : BaseProductFragment<FragmentMyOrdersBinding, FormViewModel, MyOrdersRepository>(),
    FormListener, TitleBarListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyOrdersBinding =
        FragmentMyOrdersBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): MyOrdersRepository = MyOrdersRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<FormViewModel> = FormViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.orders))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        // The paging source sends title as the user's token ("<token_type> <access_token>").
        val login = ApiData.getInstance().getLoginData(requireContext())
        // Example: token_type "Bearer" and access_token "abc" give "Bearer abc"; with no stored
        // log-in the value is an empty string.
        viewModel.title = login?.let { it.token_type + " " + it.access_token }.orEmpty()
        viewModel.endpoint = ApiConfig.storeUrl + "orders"
        viewModel.listener = this
        // The whole order travels in the arguments, so the details screen needs no further
        // request.
        val adapter = OrderListAdapter { order ->
            navigateTo(OrderDetailsFragment().apply { arguments = bundleOf("order" to Gson().toJson(order)) })
        }
        // A vertical list in the order the pages deliver.
        binding.rvOrders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrders.adapter = adapter
        // collectLatest drops handing over an older PagingData once a newer one arrives, and
        // collection stops with the view.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.state.collectLatest { adapter.submitData(it) } }
    }

    /**
     * Back goes to the base fragment's shared handler.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
