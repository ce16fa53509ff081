package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.listeners.TitleBarListener
import com.galnozo.wtm.R
import com.galnozo.wtm.databinding.FragmentAboutBinding
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * The settings' About: the store app's name under the title bar; back leaves it.
 */
class AboutFragment : Fragment(), TitleBarListener {
    private lateinit var binding: FragmentAboutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAboutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.about))
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.tvText.text = ApiData.getInstance().getDefaultData(requireContext()).app_name
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        (requireActivity() as HomeActivity).removeFragment(this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
