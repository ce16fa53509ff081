/*
 * Builds the home screen from the dashboard sections held in ApiData: a RecyclerView with one row
 * per section, each filled with cards. A section's kind comes from the type of its first item.
 * Post sections get a card per post, and their label opens the section; page sections get a single
 * all-pages entry. Anything else is treated as products, each card showing a price and opening its
 * product page. The title is the app name from the default data.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiService
import app.repository.HomeRepository
import app.shop.ShopUtils
import app.ui.listeners.TitleBarListener
import app.viewmodel.HomeViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentDashboardBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.DashboardDataItem
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The home screen: the dashboard sections the store sent (ApiData's dashboard), each a row of its
 * products with their prices, of its posts, or the entry to all its pages.
 */
class DashboardFragment : BaseProductFragment<FragmentDashboardBinding, HomeViewModel, HomeRepository>(), TitleBarListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDashboardBinding =
        FragmentDashboardBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): HomeRepository = HomeRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading(defaultData.app_name)
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.MENU)
        binding.dashboardList.layoutManager = LinearLayoutManager(requireContext())
        // A null dashboard gives an empty list; the adapter keeps the list it was built with.
        binding.dashboardList.adapter = SectionAdapter(ApiData.getInstance().dashboard.orEmpty(), defaultData)
    }

    /** Makes product the selected product, with tag, and opens its product page. */
    fun openProductDetails(product: Value, tag: String) {
        // Stores the product in ApiData before the page is built. The cast requires the host to be
        // HomeActivity, and when buildProductFragment returns null nothing opens.
        ApiData.getInstance().setProductDetails(requireContext(), product, tag)
        (requireActivity() as HomeActivity).buildProductFragment(product.id)?.let { navigateTo(it) }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

    /**
     * An inner class, so it uses the fragment's layoutInflater, getString and navigateTo directly.
     */
    private inner class SectionAdapter(val sections: List<DashboardDataItem>, val defaultData: DefaultData) :
        RecyclerView.Adapter<SectionAdapter.Holder>() {

        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById(R.id.section_label)
            val items: LinearLayout = view.findViewById(R.id.section_items)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(layoutInflater.inflate(R.layout.item_dashboard_section, parent, false))

        override fun getItemCount() = sections.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val section = sections[position]
            holder.label.text = section.label
            // Rows are recycled, so old cards and the old label listener are cleared before
            // binding. Otherwise a row reused from a post section would keep its post cards and
            // label tap.
            holder.items.removeAllViews()
            holder.label.setOnClickListener(null)
            // A section of posts opens the posts under its label; one of pages lists them all.
            when (section.value.firstOrNull()?.type) {
                "post" -> {
                    holder.label.setOnClickListener(DashboardItemClickListener(this@DashboardFragment, section))
                    // Each post card opens that post's page by id.
                    section.value.forEach { post -> holder.items.addView(card(holder.items, post.name) { navigateTo(PostDetailFragment.forPost(post.id)) }) }
                }
                "page" -> holder.items.addView(card(holder.items, getString(R.string.all_pages), MultiActionClickListener(this@DashboardFragment, 1, section)))
                else -> section.value.forEach { product -> holder.items.addView(productCard(holder.items, product)) }
            }
        }

        /**
         * The shared card layout: product cards add a price to it, while post and page cards leave
         * the price view as inflated.
         */
        private fun card(parent: ViewGroup, name: String?, listener: View.OnClickListener): View =
            layoutInflater.inflate(R.layout.item_dashboard_product, parent, false).apply {
                setOnClickListener(listener)
                findViewById<TextView>(R.id.product_name).text = name
            }

        private fun productCard(parent: ViewGroup, product: Value): View =
            card(parent, product.name, ProductClickListener(this@DashboardFragment, product)).apply {
                // The second of the display prices is shown; an empty value leaves the text blank
                // rather than formatting it.
                val price = ShopUtils.getDisplayPrices(product, defaultData).second
                findViewById<TextView>(R.id.product_price).text =
                    if (price.isEmpty()) "" else ShopUtils.formatPrice(requireContext(), price)
            }
    }
}
