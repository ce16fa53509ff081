/*
 * Shows a list of variation options for a product, with the title taken from the fragment
 * arguments and the items from the activity-scoped ProductDetailViewModel. Each variantOptions
 * emission rebuilds the RecyclerView's layout manager and GenericAdapter. The first element of the
 * emitted pair becomes the list data, and the whole pair plus this fragment go to
 * VariationOptionBinder. The title bar's left button is routed to handleLeftButtonClick, and the
 * right button does nothing.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.VariationSelectionBinding
import app.network.ApiService
import app.base.GenericAdapter
import app.repository.ProductDetailsRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel2.BaseProductFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R

class VariationSelectionFragment : BaseProductFragment<VariationSelectionBinding, ProductDetailsViewModel, ProductDetailsRepository>() {

    /**
     * Activity scope lets this screen share variation state with other fragments of the same
     * activity.
     */
    private val variationViewModel by activityViewModels<ProductDetailViewModel>()

    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): VariationSelectionBinding {
        return VariationSelectionBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): ProductDetailsRepository {
        return ProductDetailsRepository(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getViewModelClass(): Class<ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        leaveOnBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the heading is left unchanged; a missing "title" key sets an empty
        // heading.
        arguments?.let {
            val title = it.getString("title") ?: ""
            binding.titleBar.setTitleBarHeading(title)
        }

        // Each emission creates a fresh adapter, so the previous list is replaced whole rather
        // than updated.
        variationViewModel.variantOptions.observe(viewLifecycleOwner) { variations ->
            binding.rvVariations.also {
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = GenericAdapter(
                    resource = R.layout.layout_item_variation_option,
                    data = variations.first,
                    binder = VariationOptionBinder(variations, this)
                )
            }
        }

        // Inside the anonymous object, this means the listener, so the fragment is named
        // explicitly with this@VariationSelectionFragment.
        binding.titleBar.setTitleBarListener(object :
            TitleBarListener {
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                handleLeftButtonClick(button, this@VariationSelectionFragment)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
        })
    }
}
