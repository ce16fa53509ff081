/*
 * Lays out a title bar and one text view from FragmentTextScreenBinding. A subclass passes the
 * heading's string resource to the constructor and supplies the body through text(). The fragment
 * registers itself as its own title bar's listener, so a left-button tap reaches
 * onLeftButtonClick, which asks HomeActivity to remove it.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.databinding.FragmentTextScreenBinding
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** A screen of one text under a title bar headed title; back leaves it. */
abstract class TextScreenFragment(private val title: Int) : Fragment(), TitleBarListener {
    /**
     * Set in onCreateView, which runs before onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentTextScreenBinding

    /** The text the screen shows. */
    abstract fun text(): CharSequence

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTextScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(title))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        // Called once for each view creation, after the fragment is attached, so a subclass may
        // use getString in text().
        binding.tvText.text = text()
    }

    /**
     * The host must be a HomeActivity; any other activity fails this cast with a
     * ClassCastException.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).removeFragment(this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
