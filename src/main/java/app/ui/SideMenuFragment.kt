/*
 * Sets up the app's side menu from the stored default configuration and answers the menu's
 * callbacks. The presence of primary_menu_status decides between two modes. Without it, legacy
 * AMSSideMenuView is shown and given items directly. With it, AMSNewSliderMenu is shown and draws
 * from amsComposeMenuValue. Items come either from the configured custom pro menus or from a
 * server fetch through MenuViewModel. Clicks are turned into email, dial or share intents, or into
 * a fragment that HomeActivity builds and adds. defaultData, legacyMenu and amsComposeMenuValue
 * are all set in onViewCreated, which must run before any helper or callback reads them.
 */
package app.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import app.databinding.FragmentMenuBinding
import app.menumodel.MenuItemData
import app.network.ApiService
import app.network.Resource
import app.network.buildColorList
import app.repository.MenuRepository
import app.shop.ShopUtils
import app.sidemenu.ComposeMenuState
import app.sidemenu.SideMenuContract
import app.util.isEnabled
import app.viewmodel.MenuViewModel
import app.viewmodel2.BaseProductFragment
import app.viewmodel2.BaseRepository
import com.obvomex.baselibrary.sidemenu.AMSNewSliderMenu
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.baselibrary.sidemenu.AMSSubSideMenuView
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.customMenu.CustomMenuItem
import com.galnozo.wtm.network.models.defaultData.CustomProMenus
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.defaultData.Menu
import com.galnozo.wtm.ui.activities.AuthActivity
import com.galnozo.wtm.ui.activities.HomeActivity

/**
 * The binding, view model and repository types are handed to BaseProductFragment through the three
 * getters below. Implementing SideMenuContract lets the side menu, the slider and the sub menu
 * views call back into this fragment.
 */
class SideMenuFragment : BaseProductFragment<FragmentMenuBinding, MenuViewModel, MenuRepository>(), SideMenuContract {

    /**
     * These three view references are filled from the binding in onViewCreated. subSideMenuView is
     * assigned again on each showSubMenu call.
     */
    private var sideMenuView: AMSSideMenuView? = null
    private var newSliderMenu: AMSNewSliderMenu? = null
    private var subSideMenuView: AMSSubSideMenuView? = null
    /**
     * Created in onViewCreated before applyMenuStyle and populateMenus read it. Any earlier access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var amsComposeMenuValue: ComposeMenuState

    /**
     * Loaded first in onViewCreated. The click callbacks below read contact values from it, so
     * they depend on that load having succeeded.
     */
    private lateinit var defaultData: DefaultData

    /**
     * True: the legacy view is visible and receives item lists directly. False: the slider is
     * visible and renders from amsComposeMenuValue.
     */
    private var legacyMenu: Boolean = true

    override fun getViewModelClass(): Class<MenuViewModel> = MenuViewModel::class.java
    /**
     * Builds a new repository over the API service each time the base class calls this.
     */
    override fun getFragmentRepository(): MenuRepository =
        MenuRepository(remoteDataSource.buildApi(ApiService::class.java))

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMenuBinding =
        FragmentMenuBinding.inflate(inflater, container, false)

    /**
     * requireActivity throws if the fragment is not attached.
     */
    override fun getApplicationInstance(): Application = requireActivity().application

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All setup runs inside one try. Any exception, including one thrown by a !! below, is
        // printed and skips the rest of setup, so views may be left only partly configured.
        try {

            // Every later step reads defaultData, so it is loaded before anything else.
            defaultData = ApiData.getInstance().getDefaultData(requireContext())

            sideMenuView = (binding as FragmentMenuBinding).amsSideMenu
            newSliderMenu = (binding as FragmentMenuBinding).amsNewSideMenu
            subSideMenuView = (binding as FragmentMenuBinding).amsSideSubMenu
            // A null menu leaves primary_menu_status null, which selects legacy mode below.
            val menu = defaultData.theme?.app_settings?.menu


            // Determine which menu to show
            if (menu?.primary_menu_status == null) {
                // The mode depends only on whether the status is null, not on its value. A status
                // of 0 still selects the slider.
                legacyMenu = true
                (binding as FragmentMenuBinding).amsSideMenu.visibility = View.VISIBLE
                (binding as FragmentMenuBinding).amsNewSideMenu.visibility = View.GONE
            } else {
                legacyMenu = false
                (binding as FragmentMenuBinding).amsSideMenu.visibility = View.GONE
                (binding as FragmentMenuBinding).amsNewSideMenu.visibility = View.VISIBLE
            }

            // Disable login if flag found
            val disableLogin = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module?.let { it == 1 }!!
            // The login module counts as disabled only when its flag equals 1. A null anywhere in
            // that chain throws at the !!. Example: flag 0 and store_authorization 1 give true;
            // flag 1 gives false, whatever the authorization.
            val isUserAuthorized = !disableLogin && defaultData.store_authorization != 0

            // Pass to Both
            sideMenuView!!.setAMSSideMenuListener(this)
            sideMenuView!!.setVersion("Version 2.1.4")
            sideMenuView!!.initView()
            // Both views are configured whichever one is visible. Only the legacy view's login
            // entry follows the authorization result.
            sideMenuView!!.setLoginEnabled(isUserAuthorized)

            newSliderMenu!!.setAMSSideMenuListener(this)
            newSliderMenu!!.setVersion("Version 2.1.4")
            newSliderMenu!!.initView()
            // The slider's login entry is always turned off.
            newSliderMenu!!.setLoginEnabled(false)

            // Bottom mode is applied only when a fromBottom argument is present and true. No
            // arguments, or a missing or false key, leave both views as they are.
            arguments?.let {
                try {
                    if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                        sideMenuView!!.setFromBottom()
                        newSliderMenu!!.setFromBottom()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // app_name is used when it is non-empty. Otherwise header_app_name is used, and a null
            // in that chain throws.
            if (defaultData.app_name.isNotEmpty()) {
                sideMenuView?.setTitleName(defaultData.app_name)
                newSliderMenu?.setTitleName(defaultData.app_name)
            } else {
                sideMenuView?.setTitleName(defaultData.theme?.base_style?.header_app_name!!)
                newSliderMenu?.setTitleName(defaultData.theme?.base_style?.header_app_name!!)
            }

            // The state must exist before applyMenuStyle fills it. In legacy mode applyMenuStyle
            // returns at once and the state keeps its defaults.
            amsComposeMenuValue = ComposeMenuState()
            applyMenuStyle()

            // Collects the top-level items for whichever branch runs. The fetch observer below
            // also captures and appends to this same list.
            val allDataOfMenu: ArrayList<MenuItemData> = arrayListOf()

            // Both spellings select the configured pro menu. Any other type, or a null menu, goes
            // to the server fetch branch.
            if (menu?.menu_type == "custompro" || menu?.menu_type == "custom_pro") {
                if (legacyMenu) {
                    // Legacy pro items are kept only when their status is 1, and they carry no
                    // children. Example: five items, two with status 0, give three rows. An empty
                    // or null list skips both setMenuItems and the customer info rows.
                    val proMenus = menu.custom_pro_menus
                    if(!proMenus.isNullOrEmpty()) {
                        proMenus.forEach { data ->
                            if (data.status == 1) {
                                allDataOfMenu.add(
                                    MenuItemData(
                                        icon = buildIconUrl(data, defaultData),
                                        title = data.item_name,
                                        status = data.status,
                                        type = data.item_type,
                                        url=data.web_view_url,
                                        selectedItemId = data.individual_selected_item_id,
                                        slug = data.slug,
                                        restBase = data.rest_base,
                                        itemTitle = data.item_title,
                                        postType = data.post_type,
                                        `object` = data.`object`,
                                        isPro = true,
                                        iconsBlack = try {
                                            // An item counts as black only when its flaticon colour
                                            // is exactly "black", as allIconsBlack checks.
                                            data.item_icon_flaticon_color == "black"
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            true
                                        }
                                    )
                                )
                            }
                        }
                        // Items are set first, then the email, phone and share rows are added to
                        // the same view.
                        sideMenuView!!.setMenuItems(allDataOfMenu)
                        setupCustomerInfo()
                    }
                } else {
                    // In slider mode the primary list is used only when primary_menu_status is 1.
                    // One iconsBlack flag applies to every kept item. It is computed over the
                    // whole list, hidden items included. Children are built recursively.
                    val primaryList = menu.primary_menu
                    val listStatus = menu.primary_menu_status
                    if (listStatus == 1 && !primaryList.isNullOrEmpty()) {
                        val iconsBlack = allIconsBlack(primaryList)
                        primaryList.forEach { itemData ->
                            if (itemData.status == 1) {
                                allDataOfMenu.add(
                                    MenuItemData(
                                        icon = buildIconUrl(itemData, defaultData),
                                        title = itemData.item_name,
                                        status = itemData.status,
                                        type = itemData.item_type,
                                        url=itemData.web_view_url,
                                        selectedItemId = itemData.individual_selected_item_id,
                                        slug = itemData.slug,
                                        restBase = itemData.rest_base,
                                        itemTitle = itemData.item_title,
                                        postType = itemData.post_type,
                                        `object` = itemData.`object`,
                                        isPro = true,
                                        children = buildProMenuItems(itemData.children ?: emptyList(), defaultData),
                                        iconsBlack = iconsBlack
                                    )
                                )
                            }
                        }
                        // Stored rather than rendered here; populateMenus draws it together with
                        // the secondary list.
                        amsComposeMenuValue.primaryList = allDataOfMenu
                    }
                }
                // Runs in both modes. In legacy mode it skips the secondary list but still passes
                // the state to the hidden slider.
                populateMenus(menu)

            } else {
                // The server is asked for the primary list in legacy mode, or in slider mode with
                // status 1. A slider menu with any other status skips the fetch.
                if (menu?.primary_menu_status == 1 || legacyMenu) {
                    (binding as FragmentMenuBinding).progressBar.visibility = View.VISIBLE
                    // A missing menu endpoint throws here.
                    val apiUrl = defaultData.api_version_info?.api_ams_wc_get_menu?.apiUrl!!
                    // The default menu ids are sent as one string with the square brackets
                    // removed. Example: a Kotlin list [3, 7] prints as "[3, 7]" and is sent as "3,
                    // 7". A null default_menus throws at the !!.
                    val defaultMenus = menu?.default_menus?.toString()!!.replace("[", "").replace("]", "")

                    // The fetch starts before the observer is attached. menuData is bound to
                    // viewLifecycleOwner, so updates stop once this view is destroyed.
                    viewModel.fetchMenu(apiUrl, defaultMenus)

                    try {
                        viewModel.menuData.observe(viewLifecycleOwner, Observer { result ->
                            result?.let {
                                (binding as FragmentMenuBinding).progressBar.visibility = View.GONE
                                // Any non-null result hides the progress bar. Success maps each
                                // fetched item to a visible entry with status 1 and isPro false.
                                // Any other result leaves the primary list unchanged.
                                when (it) {
                                    is Resource.Success -> {
                                        it.data.forEach { primaryItem ->
                                            allDataOfMenu.add(
                                                MenuItemData(
                                                    title = primaryItem.title,
                                                    status = 1,
                                                    type = primaryItem.type,
                                                    url=primaryItem.url,
                                                    postType = primaryItem.post_type,
                                                    children = buildCustomMenuItems(primaryItem.children),
                                                    `object` = primaryItem.`object`,
                                                    objectId = primaryItem.object_id,
                                                    isPro = false
                                                )
                                            )
                                        }

                                        // Legacy mode receives the items directly. Slider mode
                                        // stores them and renders both lists.
                                        if (legacyMenu) sideMenuView!!.setMenuItems(allDataOfMenu)
                                        else {
                                            amsComposeMenuValue.primaryList = allDataOfMenu
                                            populateMenus(menu)
                                        }
                                    }

                                    else -> {
                                        // On a non-success result, legacy mode adds the customer
                                        // info rows. Slider mode renders whatever primary list the
                                        // state already holds.
                                        if (legacyMenu) setupCustomerInfo()
                                        else {
                                            populateMenus(menu)
                                        }
                                    }
                                }
                            }
                        })

                        // In legacy mode the contact rows are added right after the observer is
                        // attached, before any fetched items arrive. A non-success result adds
                        // them again at the line above.
                        if(legacyMenu){ setupCustomerInfo() }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Reached only in slider mode with a primary status other than 1. Only the
                    // secondary list, plus any primary list already in the state, is rendered.
                    if (menu != null) {
                        populateMenus(menu)
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * In slider mode, builds the secondary list into the state. In both modes it then renders the
     * state's primary and secondary lists on the slider. Secondary items also carry value, which
     * onMenuItemClick uses for email, share and phone entries.
     */
    private fun populateMenus(menu: Menu?) {
        if (!legacyMenu) {
            val secondaryList = menu?.secondary_menu
            val listStatus = menu?.secondary_menu_status
            val secondaryTempList = arrayListOf<MenuItemData>()
            // The list is rebuilt only when secondary_menu_status is 1 and the list is non-empty.
            // Otherwise the state's secondaryList keeps its earlier value. The icon colour flag is
            // computed across the whole list.
            if (listStatus == 1 && !secondaryList.isNullOrEmpty()) {
                val iconsBlack = allIconsBlack(secondaryList)
                secondaryList.forEach { itemData ->
                    if (itemData.status == 1) {
                        secondaryTempList.add(
                            MenuItemData(
                                icon = buildIconUrl(itemData, defaultData),
                                title = itemData.item_name,
                                status = itemData.status,
                                type = itemData.item_type,
                                url=itemData.web_view_url,
                                selectedItemId = itemData.individual_selected_item_id,
                                slug = itemData.slug,
                                restBase = itemData.rest_base,
                                itemTitle = itemData.item_title,
                                postType = itemData.post_type,
                                `object` = itemData.`object`,
                                isPro = true,
                                children = buildProMenuItems(itemData.children ?: emptyList(), defaultData),
                                value = itemData.value,
                                iconsBlack = iconsBlack
                            )
                        )
                    }
                }
                amsComposeMenuValue.secondaryList = secondaryTempList
            }
        }

        // Called even in legacy mode, where the slider is hidden.
        newSliderMenu!!.renderComposeMenuLayout(amsComposeMenuValue.primaryList, amsComposeMenuValue.secondaryList)
    }

    /**
     * Slider mode only. Copies menu settings into amsComposeMenuValue, then hands the state to the
     * slider. Colour objects become colour lists through buildColorList. Single-colour fields take
     * the first entry, and a null colors list leaves them null.
     */
    private fun applyMenuStyle() {
        if (legacyMenu) return
        val menu = defaultData.theme?.app_settings?.menu
        // If settings is null, nothing is copied, but setComposeMenu below still receives the
        // state.
        menu?.settings?.apply {
            amsComposeMenuValue.apply {
                menuBgColor = buildColorList(menu_bg_colour_object?.app_data)
                menuText = menu_text
                menuBarType = menu_bar_type
                showBorder = false
                menuBorderColor = buildColorList(menu_border_colour_object?.app_data).colors?.get(0)
                textColor = buildColorList(menu_text_colour_object?.app_data).colors?.get(0)

                if (menu_logo.isNotEmpty()) {
                    // The logo is in the store's flaticon folder. With an empty menu_logo, logoUrl
                    // keeps its earlier value.
                    logoUrl = flaticonUrl(defaultData, menu_logo)
                }

                primaryTextColor = buildColorList(primary_menu_text_color_object?.app_data).colors?.get(0)
                primaryIconColor = buildColorList(primary_menu_icon_color_object?.app_data).colors?.get(0)
                primaryGridBorder = buildColorList(primary_menu_grid_border_colour_object?.app_data).colors?.get(0)
                primaryGridBg = buildColorList(primary_menu_grid_bg_colour_object?.app_data)
                primaryIconShape = primary_menu_icon_shape
                showGridLayout = primary_menu_show_grid_layout.isEnabled()
                showText = primary_menu_show_text.isEnabled()
                showIcons = primary_menu_show_icons.isEnabled()
                gridColumn = primary_menu_grid_column

                secondaryTextColor = buildColorList(secondary_menu_text_color_object?.app_data).colors?.get(0)
                secondaryIconColor = buildColorList(secondary_menu_icon_color_object?.app_data).colors?.get(0)
                secondaryGridBorder = buildColorList(secondary_menu_grid_border_color_object?.app_data).colors?.get(0)
                secondaryGridBg = buildColorList(secondary_menu_grid_bg_color_object?.app_data)
                secondaryIconShape = secondary_menu_icon_shape
                secondaryShowGrid = secondary_menu_show_grid_layout.isEnabled()
                secondaryShowText = secondary_menu_show_text.isEnabled()
                secondaryShowIcons = secondary_menu_show_icons.isEnabled()
                secondaryGridColumn = secondary_menu_grid_column
            }
        }

        // Runs whenever the mode is not legacy, with or without settings.
        newSliderMenu!!.setComposeMenu(amsComposeMenuValue)
    }

    /**
     * Adds email, phone and share rows to the legacy view only. Nothing is added unless
     * customer_information exists and enable_customer_information_bool is 1.
     */
    private fun setupCustomerInfo(){
        val infoData = defaultData.theme?.app_settings?.customer_information
        val isCustomerInfoEnabled = infoData?.enable_customer_information_bool == 1

        if (infoData != null && isCustomerInfoEnabled) {

            // Contact icons live under "<aws_url>/<user_id>/<app_id>/icons/". This folder is
            // separate from the flaticon folder used for menu icons.
            val iconTemplate = "${defaultData.aws_url}/" +
                    "${defaultData.user_id}/" +
                    "${defaultData.app_id}/" +
                    "icons/"

            // An empty icon name gives an empty URL. A null icon name throws at the !!; the same
            // holds for the phone and share icons.
            val emailIcon = if (infoData.business_email_icon!!.isNotEmpty()) {
                iconTemplate + infoData.business_email_icon.toString()
            } else {
                ""
            }
            val phoneIcon = if (infoData.business_phone_icon!!.isNotEmpty()) {
                iconTemplate + infoData.business_phone_icon.toString()
            } else {
                ""
            }

            val shareIcon = if (infoData.share_app_icon!!.isNotEmpty()) {
                iconTemplate + infoData.share_app_icon.toString()
            } else {
                ""
            }

            // A colour counts as black only when it is exactly "black". Null, empty or any other
            // value gives false.
            val isEmailIconColorBlack = (infoData.business_email_iconcolor != null &&
                    infoData.business_email_iconcolor!!.isNotEmpty()
                    && infoData.business_email_iconcolor == "black") == true

            val isPhoneIconColorBlack = (infoData.business_phone_iconcolor != null &&
                    infoData.business_phone_iconcolor!!.isNotEmpty()
                    && infoData.business_phone_iconcolor == "black") == true

            val isShareIconColorBlack = (infoData.share_app_iconcolor != null &&
                    infoData.share_app_iconcolor!!.isNotEmpty()
                    && infoData.share_app_iconcolor == "black") == true

            // Each row is shown only when its enable flag is 1 and its value is non-empty. The row
            // shows the title, and the value is read again from defaultData when the row is
            // tapped.
            if (infoData.enable_business_email_bool == 1) {
                if (!infoData.business_email_value.isNullOrEmpty()) {
                    sideMenuView!!.setEmail(
                        infoData.business_email_title!!,
                        emailIcon,
                        isEmailIconColorBlack
                    )
                }
            }

            if (infoData.enable_business_phone_bool == 1) {
                if (!infoData.business_phone_value.isNullOrEmpty()) {
                    sideMenuView!!.setPhone(
                        infoData.business_phone_title!!,
                        phoneIcon,
                        isPhoneIconColorBlack
                    )
                }
            }

            if (infoData.enable_share_app_bool == 1) {
                if (!infoData.share_app_value.isNullOrEmpty()) {
                    sideMenuView!!.setShare(
                        infoData.share_app_title!!,
                        shareIcon,
                        isShareIconColorBlack
                    )
                }
            }
        }
    }

    /**
     * Opens the auth screen with FromStartUp set to false.
     */
    override fun openAuthScreen() {
        val intent = Intent(requireActivity(), AuthActivity::class.java)
        val bundle = Bundle()
        bundle.putBoolean("FromStartUp", false)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Requires HomeActivity as the host. Any other activity throws ClassCastException, which is
     * printed and ignored.
     */
    override fun registerSideMenu() {
        try {
            (requireActivity() as HomeActivity).registerSideMenu(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens an email composer addressed to the configured business email. If no app handles
     * ACTION_SENDTO, the exception is printed and ignored.
     */
    override fun sendEmail() {
        try {
            val email = defaultData.theme?.app_settings?.customer_information?.business_email_value
            val emailIntent =
                Intent(Intent.ACTION_SENDTO, "mailto:$email".toUri())
            requireActivity().startActivity(emailIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens a chooser that shares share_app_value as plain text.
     */
    override fun shareApp() {
        ShareCompat.IntentBuilder(requireContext())
            .setType("text/plain")
            .setChooserTitle("Share URL")
            .setText(
                defaultData.theme?.app_settings?.customer_information?.share_app_value
            )
            .startChooser()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    override fun dialPhone() {
        val phone = "tel:" + defaultData.theme?.app_settings?.customer_information?.business_phone_value
        val callIntent = Intent(Intent.ACTION_DIAL, phone.toUri())
        try {
            startActivity(callIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The parameter is the tapped item. Types are matched ignoring case: "Email", "email" and
     * "EMAIL" all take the email branch. For email, share and phone, a null value does nothing.
     * Every other type is handed to HomeActivity for navigation.
     */
    override fun onMenuItemClick(position: MenuItemData) {
        val itemType = position.type ?: ""

        if (itemType.equals("email", true)) {
            position.value?.let {
                try {
                    val emailIntent = Intent(Intent.ACTION_SENDTO, "mailto:$it".toUri())
                    requireActivity().startActivity(emailIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (itemType.equals("share", true)) {
            position.value?.let {
                ShareCompat.IntentBuilder(requireContext())
                    .setType("text/plain")
                    .setChooserTitle("Share URL")
                    .setText(it)
                    .startChooser()
                // Leaves the method once the chooser has started.
                return
            }
        } else if (itemType.equals("phone", true)) {
            position.value?.let {
                val phone = "tel:$it"
                val callIntent = Intent(Intent.ACTION_DIAL, phone.toUri())

                try { startActivity(callIntent) } catch (e: Exception) { e.printStackTrace() }
            }
        } else {
            // Rebuilds a CustomProMenus from the tapped item, because that is the form
            // HomeActivity.buildFragment takes. Null text fields become empty strings, and
            // item_icon is always empty.
            val dataObject = CustomProMenus(
                status = position.status,
                item_name = position.title,
                item_type = position.type ?: "",
                rest_base = position.restBase ?: "",
                slug = position.slug ?: "",
                item_title = position.itemTitle ?: "",
                web_view_url = position.url ?: "",
                individual_selected_item_id = position.selectedItemId ?: "",
                item_icon = "",
                `object` = position.`object` ?: "",
                object_id = position.objectId ?: "",
                item_icon_flaticon_color = position.iconColor ?: "",
                isPro = position.isPro,
                post_type = position.postType
            )

            try {
                // A null fragment means the item type has no screen, and nothing is added.
                val fragment: Fragment? = (requireActivity() as HomeActivity).buildFragment(dataObject)

                if (fragment != null) {
                    (requireActivity() as HomeActivity).addFragment(fragment, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Pushes a new PrimaryScreenFragment through HomeActivity, passing true as addFragment's
     * second argument.
     */
    override fun openPrimaryScreen() {
        val fragment = PrimaryScreenFragment()
        (requireActivity() as HomeActivity).addFragment(fragment, true)
    }

    /**
     * Same as openPrimaryScreen, but for SecondaryScreenFragment.
     */
    override fun openSecondaryScreen() {
        val fragment = SecondaryScreenFragment()
        (requireActivity() as HomeActivity).addFragment(fragment, true)
    }

    /**
     * Hides the sub menu view; its contents stay until showSubMenu sets them again.
     */
    override fun hideSubMenu() {
        (binding as FragmentMenuBinding).amsSideSubMenu.visibility = View.GONE
    }

    /**
     * On each call, makes the sub menu visible, re-reads it from the binding and sets its title
     * (empty when the item has none). It then sets its contents from the item and the passed menu
     * state and registers this fragment as its listener.
     */
    override fun showSubMenu(item: MenuItemData, menu: ComposeMenuState, isNewMenu: Boolean) {
        (binding as FragmentMenuBinding).amsSideSubMenu.visibility = View.VISIBLE
        subSideMenuView = (binding as FragmentMenuBinding).amsSideSubMenu
        subSideMenuView?.setTitleName(item.title ?: "")
        subSideMenuView?.setSubMenu(item, menu, isNewMenu)
        subSideMenuView?.setAMSSideSubMenuListener(this)
    }

    companion object {

        /**
         * A bold, light or regular icon is in the store's flaticon folder, as the menu logo is. A
         * null or unknown type uses apiBaseUrl.
         */
        private fun buildIconUrl(itemData: CustomProMenus, defaultData: DefaultData) = when(itemData.item_icon_type){
            "bold", "light", "regular" -> flaticonUrl(defaultData, itemData.item_icon)
            else -> ShopUtils.apiBaseUrl + itemData.item_icon
        }

        /** A file in the store's flaticon folder: "<aws_url>/<user_id>/<app_id>/<flaticon dir>/<file>". */
        private fun flaticonUrl(defaultData: DefaultData, file: String?) =
            "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/" + file

        /**
         * Returns true only when every item's flaticon colour is exactly "black". Example: three
         * items with two black give false. An empty list gives true, and so does the catch path.
         */
        private fun allIconsBlack(primaryList: List<CustomProMenus>):Boolean{
            try {
                val iconColors = primaryList.filter { item -> item.item_icon_flaticon_color == "black" }
                if(iconColors.size != primaryList.size){
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        }

        /**
         * Recursively builds child entries, keeping only status-1 items. A hidden parent drops its
         * whole subtree. Unlike the top-level builders, no iconsBlack value is passed.
         */
        private fun buildProMenuItems(childrenrsp: List<CustomProMenus>, defaultData: DefaultData): ArrayList<MenuItemData?> {
            val menuItemList: ArrayList<MenuItemData?> = arrayListOf()
            childrenrsp.forEach { item ->
                if (item.status == 1) {
                    menuItemList.add(
                        MenuItemData(
                            icon = buildIconUrl(item, defaultData),
                            title = item.item_name,
                            status = item.status,
                            type = item.item_type,
                            url=item.web_view_url,
                            selectedItemId = item.individual_selected_item_id,
                            slug = item.slug,
                            restBase = item.rest_base,
                            itemTitle = item.item_title,
                            postType = item.post_type,
                            `object` = item.`object`,
                            isPro = true,
                            children = buildProMenuItems(item.children ?: emptyList(), defaultData)
                        )
                    )
                }
            }
            return menuItemList
        }

        /**
         * Recursively builds child entries from fetched menu items. Every item is kept with status
         * 1 and isPro false, and there is no status filter.
         */
        private fun buildCustomMenuItems(childrenrsp: List<CustomMenuItem>): ArrayList<MenuItemData?> {
            val menuItemList: ArrayList<MenuItemData?> = arrayListOf()
            childrenrsp.forEach { item ->
                menuItemList.add(
                    MenuItemData(
                        title = item.title,
                        status = 1,
                        type = item.type,
                        isPro = false,
                        url=item.url,
                        children = buildCustomMenuItems(item.children),
                        `object` = item.`object`,
                        objectId = item.object_id,
                    )
                )
            }
            return menuItemList
        }
    }
}
