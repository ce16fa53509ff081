package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentSupportBinding
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The support screen the settings and the account screen's chat row open. The store's chat and
 * support services are not part of this app, so it says so under its title bar; back leaves it.
 */
class SupportFragment : Fragment(), TitleBarListener {
    private lateinit var binding: FragmentSupportBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.support))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.tvText.setText(R.string.support_unavailable)
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).removeFragment(this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
