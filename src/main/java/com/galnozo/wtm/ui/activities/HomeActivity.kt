package com.galnozo.wtm.ui.activities

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import app.network.RemoteDataSource
import app.network.Resource
import app.repository.SplashRepository
import app.viewmodel.SplashViewModel
import app.viewmodel2.RepositoryViewModelFactory
import com.galnozo.wtm.R
import com.galnozo.wtm.base.BaseActivity
import config.ApiConfig

/**
 * The launcher: loads the store's data, then hosts the app's screens in its fragment container.
 */
class HomeActivity : BaseActivity() {
    private val splashViewModel: SplashViewModel by viewModels {
        RepositoryViewModelFactory(SplashRepository(RemoteDataSource().buildApi()), application)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        splashViewModel.defaultData.observe(this) { if (it is Resource.Failure) showStoreError() }
        splashViewModel.settings.observe(this) {
            when (it) {
                is Resource.Success -> showFirstScreen()
                is Resource.Failure -> showStoreError()
            }
        }
        if (savedInstanceState == null) splashViewModel.loadStore(ApiConfig.storeUrl)
    }

    private fun showFirstScreen() {
        findViewById<ProgressBar>(R.id.home_progress).visibility = View.GONE
        findViewById<View>(R.id.home_container).visibility = View.VISIBLE
    }

    private fun showStoreError() {
        findViewById<ProgressBar>(R.id.home_progress).visibility = View.GONE
        findViewById<TextView>(R.id.home_error).visibility = View.VISIBLE
    }
}
