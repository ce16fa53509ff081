/*
 * Routes a click by kind: it opens a dashboard item's product details, opens the list of pages for
 * a dashboard item, or marks one language as chosen in a language adapter and reports that choice.
 */
package app.ui

import android.os.Bundle
import android.view.View
import app.adapters.LanguageAdapter
import com.google.gson.Gson
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.DashboardDataItem
import com.galnozo.wtm.network.models.asyncDashboard.Value
import com.galnozo.wtm.network.models.customerLanguage.CustomerLanguageModel

// kind picks the action: 0 and 1 act on a dashboard item, any other value on a language choice
class MultiActionClickListener(val target: Any, val kind: Int, val data: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The casts of target and data throw if they do not match the kind; kind 0 reads value
        // index 2, so that list needs at least three entries.
        when (kind) {
            0 -> {
                (target as DashboardFragment).openProductDetails((data as DashboardDataItem).value[2], "")
            }
            1 -> {
                val dashboardFragment = target as DashboardFragment
                val dashboardDataItem = data as DashboardDataItem
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val requireContext = dashboardFragment.requireContext()
                // The page values travel as JSON in private preferences under more_pages, while
                // the bundle carries only the open flag and the title.
                val json = Gson().toJson(dashboardDataItem.value as ArrayList<Value>)
                val editorEdit = requireContext.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit()
                editorEdit.putString("more_pages", json)
                editorEdit.apply()
                val morePagesFragment = MorePagesFragment()
                val bundle = Bundle()
                bundle.putBoolean("open_more_pages", true)
                bundle.putString("postTitle", dashboardFragment.getString(R.string.all_pages))
                morePagesFragment.arguments = bundle
                dashboardFragment.navigateTo(morePagesFragment)
            }
            else -> {
                val languageAdapter = target as LanguageAdapter
                val customerLanguageModel = data as CustomerLanguageModel
                val name = customerLanguageModel.name
                // Every language whose name equals the chosen one is checked and all others
                // unchecked, so any row may change and the whole list is redrawn afterwards.
                for (language in languageAdapter.languages) {
                    language.isChecked = language.name == name
                }
                languageAdapter.notifyDataSetChanged()
                languageAdapter.onLanguageSelected(customerLanguageModel)
            }
        }
    }
}
