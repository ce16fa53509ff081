package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.databinding.VariationSelectionBinding
import app.network.ApiService
import app.repository.ApiRepositoryOne
import app.ui.listeners.TitleBarListener
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel2.BaseProductFragment
import app.viewmodel2.ItemAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.galnozo.wtm.R

class VariationSelectionFragment : BaseProductFragment() {

    /**
     * Options come from the activity-scoped ProductDetailViewModel, shared across fragments of the
     * same activity.
     */
    private val variationViewModel by activityViewModels<ProductDetailViewModel>()

    override val application: Application
        get() {
            return requireActivity().application
        }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return VariationSelectionBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): Any {
        return ApiRepositoryOne(remoteDataSource.buildApi(ApiService::class.java))
    }

    override fun getPresenterClass(): Class<out ProductDetailsViewModel> {
        return ProductDetailsViewModel::class.java
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the heading is left as the layout sets it. A missing "title" gives an
        // empty heading.
        arguments?.let {
            val title = it.getString("title") ?: ""
            (binding as VariationSelectionBinding).titleBar.setTitleBarHeading(title)
        }

        variationViewModel.variantOptions.observe(viewLifecycleOwner) { variations ->
            (binding as VariationSelectionBinding).rvVariations.also {
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = ItemAdapter(
                    resource = R.layout.layout_item_variation_option,
                    data = variations.first,
                    binder = VariationOptionBinder(variations, this)
                )
            }
        }

        (binding as VariationSelectionBinding).titleBar.setTitleBarListener(object :
            TitleBarListener {
            override fun onTitleBarBack() {}

            override fun onTitleBarSearchChanged(query: String?) {}

            override fun onTitleBarActionClicked(action: AMSTitleBar.Action) {
                // Inside the anonymous listener, plain this would be the listener, so the fragment
                // is named explicitly.
                handleTitleBarAction(action, this@VariationSelectionFragment)
            }

            override fun onTitleBarMenuClicked(menuItem: AMSTitleBar.MenuItem) {}

            override fun onTitleBarClosed() {}
        })
    }
}
