/*
 * Builds a web screen from two string arguments. postTitle becomes the title bar's heading, and
 * url is loaded into the web view. WebViewModel and WebviewRepository reach the base fragment only
 * through the get overrides; nothing in this fragment calls them. Left-button taps go to
 * handleLeftButtonClick.
 */
package app.ui

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import app.network.ApiService
import app.repository.WebviewRepository
import app.ui.listeners.TitleBarListener
import app.viewmodel.WebViewModel
import app.viewmodel2.BaseProductFragment
import com.galnozo.wtm.databinding.FragmentWebViewBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Opens the "url" argument in a web view under its title bar ("postTitle"); back leaves it.
 */
class WebViewFragment : BaseProductFragment<FragmentWebViewBinding, WebViewModel, WebviewRepository>(), TitleBarListener {

    override fun getApplicationInstance(): Application = requireActivity().application

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWebViewBinding =
        FragmentWebViewBinding.inflate(inflater, container, false)

    override fun getFragmentRepository(): WebviewRepository = WebviewRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getViewModelClass(): Class<WebViewModel> = WebViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments, or no postTitle, the heading is empty.
        binding.webTitleBar.setTitleBarHeading(arguments?.getString("postTitle").orEmpty())
        binding.webTitleBar.setTitleBarListener(this)
        // With a WebViewClient set, the web view loads the links tapped on its pages itself
        // instead of handing them to another app.
        binding.webView.webViewClient = WebViewClient()
        // JavaScript is off by default in a WebView, so pages that need scripts would not run
        // without this line.
        binding.webView.settings.javaScriptEnabled = true
        // With no url argument nothing is loaded, and the view stays blank.
        arguments?.getString("url")?.let { binding.webView.loadUrl(it) }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
}
