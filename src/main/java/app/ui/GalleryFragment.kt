/*
 * Shows a product's images full screen. When the view is created it hides the home bottom bar,
 * then picks a horizontal thumbnail strip or a tab indicator from a theme setting. It fills a
 * ViewPager2 and the thumbnail list from the image model posted by the activity-scoped
 * ProductDetailViewModel. Both adapters share productImages, so a page swipe or a thumbnail tap
 * changes selection flags that both read. Back presses, from the system or the cancel button, go
 * through one handler that leaves the gallery.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.network.ApiService
import app.repository.SplashRepository
import app.viewmodel.ProductDetailViewModel
import app.viewmodel.SplashViewModel
import app.viewmodel2.BaseProductFragment
import app.viewmodel2.ImageAdapter
import databinding.FragmentGalleryBinding
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayoutMediator
import com.galnozo.wtm.R
import com.galnozo.wtm.network.ApiData
import com.galnozo.wtm.network.models.asyncDashboard.Image
import com.galnozo.wtm.network.models.defaultData.DefaultData
import com.galnozo.wtm.network.models.productDetail.ProductDetailsImageModel
import com.galnozo.wtm.ui.activities.HomeActivity

class GalleryFragment : BaseProductFragment<FragmentGalleryBinding, SplashViewModel, SplashRepository>() {
    /**
     * Scoped to the activity, so this fragment sees the image data other fragments of the same
     * activity put into it.
     */
    private val detailViewModel: ProductDetailViewModel by activityViewModels()
    lateinit var defaultData: DefaultData
    /**
     * The list that both adapters read; it is cleared and refilled on each image emission.
     */
    var productImages: ArrayList<Image> = ArrayList()
    /**
     * Assigned inside the image observer; updateSelection reads it, so it must be set before a
     * page change is handled.
     */
    lateinit var allProductImagesAdapter: ImageAdapter<Image>


    override fun getApplicationInstance(): Application = requireActivity().application
    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java
    override fun getFragmentRepository(): SplashRepository = SplashRepository(remoteDataSource.buildApi(ApiService::class.java))
    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGalleryBinding {
        return FragmentGalleryBinding.inflate(inflater,container,false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the fragment as owner enables the callback only while the fragment is started,
        // and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(
            this@GalleryFragment,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    try {
                        // Shows the bottom bar that onViewCreated hid, then removes this fragment.
                        // Other hosts pop their fragment manager's back stack.
                        if (requireActivity() is HomeActivity) {
                            (requireActivity() as HomeActivity).showBottomBar()
                            (requireActivity() as HomeActivity).removeFragment(this@GalleryFragment)
                        } else {
                            requireActivity().supportFragmentManager.popBackStack()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.requireActivity() as HomeActivity).hideBottomBar()
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.NONE)
        binding.amsTitleBar.setTitleVisibility(View.GONE)
        // Creates the ApiData singleton on first use before default data is read from it.
        if(ApiData.instance==null){
            ApiData.instance = ApiData()
        }
        defaultData =  ApiData.instance!!.getDefaultData(requireContext())
        // A null or 1 setting shows the thumbnail strip and hides the tabs; any other value, for
        // example 0, shows the tab indicator instead.
        if(defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery == null){
            binding.rvAllProductImages.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE
        }else if(defaultData.theme?.app_settings?.product_settings?.show_images_as_thumbnails_in_gallery == 1){
            binding.rvAllProductImages.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.GONE
        }
        else{
            binding.rvAllProductImages.visibility = View.GONE
            binding.tabLayout.visibility = View.VISIBLE
        }
        // Runs on every emission while the view is alive and rebuilds both adapters each time; the
        // value must be a ProductDetailsImageModel or the cast throws.
        detailViewModel.imageLiveData.observe(viewLifecycleOwner) { it as ProductDetailsImageModel
            // The index of the image to open first.
            val initialIndex = it.selectedImage
           productImages.clear()
            // productImages holds the emitted list's images, the same Image objects, so selection
            // flags set below change the view model's Image objects.
            productImages.addAll(it.imagesList)
            // The pager's item-click lambda does nothing.
            binding.viewPager.adapter =    ImageAdapter(R.layout.layout_item_gallery, productImages) { _, _ ->
            }
            // Each settled page marks only its own image as selected and refreshes the thumbnails.
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    updateSelection(position,productImages)
                }
            } )
            // Posted so the jump happens after the pager has taken the new adapter; passing false
            // jumps without animating, so a selectedImage of 2 opens the third image directly.
            binding.viewPager.post { binding.viewPager.setCurrentItem(initialIndex, false) }
            // One tab per page with no label, so the tabs act only as a position indicator.
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position -> }.attach()
            binding.rvAllProductImages.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // A tap clears every flag, selects the tapped image and scrolls the pager; the pager's
            // page callback then runs updateSelection with the same position.
            allProductImagesAdapter = ImageAdapter(R.layout.layout_item_secondary_gallery, productImages) { image, adapterPosition ->
                // Update selection state
                productImages.forEach { it.selected = false }
                image.selected = true
                // Update binding.viewPager
                binding.viewPager.setCurrentItem(adapterPosition, true)
                allProductImagesAdapter.updateList(productImages)
            }
            binding.rvAllProductImages.adapter = allProductImagesAdapter
        }
        // Goes through the dispatcher, so the cancel button runs the same back handler as the
        // system back press.
        binding.cvCancel.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }


    }

    /**
     * Example: with three images and position 1, the flags become false, true, false, and then the
     * thumbnail adapter is given the list.
     */
    private fun updateSelection(position: Int, list: ArrayList<Image>) {
        list.forEachIndexed { index, img ->
            img.selected = index == position
        }
        allProductImagesAdapter.updateList(list)
    }
}
