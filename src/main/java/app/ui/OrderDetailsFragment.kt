/*
 * A plain Fragment, outside the shared base, that inflates its binding itself and rebuilds the
 * order from the "order" argument with Gson. Every text line is first built into one list. Each
 * line then becomes a TextView appended to llOrder in list order.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.shop.ShopUtils
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentOrderDetailsBinding
import com.galnozo.wtm.network.models.order.OrderResponseItem
import com.galnozo.wtm.ui.activities.HomeActivity
import com.google.gson.Gson
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * One of the user's orders, opened from the orders list ("order", the order as JSON): its date,
 * status and payment, its product lines, shipping, discount and total; back leaves it.
 */
class OrderDetailsFragment : Fragment(), TitleBarListener {
    private lateinit var binding: FragmentOrderDetailsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentOrderDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without arguments.
        val order = Gson().fromJson(requireArguments().getString("order"), OrderResponseItem::class.java)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.order_number, order.number))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        // A missing amount is formatted as "0".
        val price = { amount: String? -> ShopUtils.formatPrice(requireContext(), amount ?: "0") }
        // Example: an order with two line items gives eight rows. These are the date, status and
        // payment, then the two product lines, then shipping, discount and total.
        val lines = listOf(ShopUtils.formatDisplayDate(order.date_created), order.status.orEmpty(),
            getString(R.string.order_payment, order.payment_method_title.orEmpty())) +
            order.line_items.orEmpty().map { getString(R.string.order_line, it.name.orEmpty(), it.quantity, price(it.total)) } +
            listOf(getString(R.string.order_shipping, price(order.shipping_total)), getString(R.string.order_discount, price(order.discount_total)),
                getString(R.string.order_total, price(order.total)))
        // Rows are added on every onViewCreated, but each view has a freshly inflated binding, so
        // rows do not pile up.
        lines.forEach { text ->
            binding.llOrder.addView(TextView(requireContext()).apply {
                this.text = text
                textSize = 16f
                setTextColor(ContextCompat.getColor(requireContext(), R.color.text_primary))
            })
        }
    }

    /**
     * Back removes this fragment from HomeActivity directly, not through a shared handler.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).removeFragment(this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
