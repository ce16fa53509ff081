/*
 * Builds ViewModels for ViewModelProvider from the one repository the factory is constructed with.
 * create() tests the requested class against each known ViewModel in turn. On the first match, it
 * downcasts that repository to the type the matched ViewModel's constructor takes. The caller must
 * therefore build the factory with the repository subtype that fits the ViewModel it will request,
 * because a mismatch shows up only at create time, as a ClassCastException. An unrecognized class
 * ends in IllegalArgumentException.
 */
package app.viewmodel2

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.repository.ApplyCouponRepository
import app.repository.BillingRepository
import app.repository.CartRepository
import app.repository.CategoryRepository
import app.repository.CustomPageRepository
import app.repository.CustomSearchRepository
import app.repository.DetailsRepository
import app.repository.FieldEditorRepository
import app.repository.ForgotPasswordRepository
import app.repository.HomeRepository
import app.repository.LoginRepository
import app.repository.MenuRepository
import app.repository.MyAppsRepository
import app.repository.MyOrdersRepository
import app.repository.PageListRepository
import app.repository.PaymentsRepository
import app.repository.PostListRepository
import app.repository.ProductCategoryRepository
import app.repository.ProductDetailsRepository
import app.repository.ProductListRepository
import app.repository.ProfileRepository
import app.repository.ReviewsRepository
import app.repository.RewardsRepository
import app.repository.SettingsRepository
import app.repository.ShippingRepository
import app.repository.SplashRepository
import app.repository.WebviewRepository
import app.repository.AdditionalFieldRepository
import app.repository.AddressRepository
import app.viewmodel.AdditionalFieldViewModel
import app.viewmodel.AddressViewModel
import app.viewmodel.ApplyCouponViewModel
import app.viewmodel.BillingViewModel
import app.viewmodel.CartViewModel2
import app.viewmodel.CategoryViewModel
import app.viewmodel.FieldEditorViewModel
import app.viewmodel.CheckoutViewModel
import app.viewmodel.CustomPageViewModel
import app.viewmodel.DetailsViewModel
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.FormViewModel
import app.viewmodel.HomeViewModel
import app.viewmodel.LoginViewModel
import app.viewmodel.MenuViewModel
import app.viewmodel.MyAppsViewModel
import app.viewmodel.PagedListViewModel
import app.viewmodel.PagesViewModel
import app.viewmodel.ProductCategoryViewModel
import app.viewmodel.ProductDetailsViewModel
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileViewModel
import app.viewmodel.RatingViewModel
import app.viewmodel.ReviewsViewModel
import app.viewmodel.RewardsViewModel
import app.viewmodel.SettingsViewModel
import app.viewmodel.ShippingViewModel
import app.viewmodel.SplashViewModel
import app.viewmodel.WebViewModel

/**
 * Both values are kept for the factory's lifetime, and every ViewModel it creates receives this
 * same repository instance. application may be null unless a SplashViewModel is requested.
 */
class RepositoryViewModelFactory(
    val  repository: BaseRepository,
    val application: Application?
): ViewModelProvider.NewInstanceFactory(){

    /**
     * The `as T` casts are unchecked because T is erased at runtime. Each cast is right only
     * because of the isAssignableFrom test that guards its branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Branches are tried from top to bottom, and the first true test wins. isAssignableFrom is
        // true when modelClass is the listed class or one of its supertypes. So a request for
        // ViewModel::class.java itself lands on the SplashViewModel branch, while a subclass of a
        // listed ViewModel matches nothing and reaches the else branch.
        return when{
            modelClass.isAssignableFrom(SplashViewModel::class.java) ->{
                // Both casts can fail at runtime: a repository that is not a SplashRepository
                // throws ClassCastException, and a null application throws NullPointerException
                // through !!.
                SplashViewModel (repository as SplashRepository ,   application!!) as T
            }

            modelClass.isAssignableFrom(MyAppsViewModel::class.java) ->{
                // No branch from here on uses application, so a factory built with a null
                // application works for all of them.
                MyAppsViewModel(repository as MyAppsRepository  ) as T
            }

            modelClass.isAssignableFrom(MenuViewModel::class.java) ->{
                MenuViewModel(repository as MenuRepository  ) as T
            }

            modelClass.isAssignableFrom(PagesViewModel::class.java) ->{
                PagesViewModel(repository as PageListRepository  ) as T
            }

            modelClass.isAssignableFrom(PagedListViewModel::class.java) ->{
                // The repository must be a PostListRepository here; PageListRepository goes to
                // PagesViewModel in the branch above.
                PagedListViewModel(repository as PostListRepository  ) as T
            }

            modelClass.isAssignableFrom(LoginViewModel::class.java) ->{
                LoginViewModel(repository as LoginRepository  ) as T
            }

            modelClass.isAssignableFrom(ForgotPasswordViewModel::class.java) ->{
                ForgotPasswordViewModel(repository as ForgotPasswordRepository  ) as T
            }

            modelClass.isAssignableFrom(ProfileViewModel::class.java) ->{
                ProfileViewModel(repository as ProfileRepository  ) as T
            }

            modelClass.isAssignableFrom(SettingsViewModel::class.java) ->{
                SettingsViewModel(repository as SettingsRepository  ) as T
            }

            modelClass.isAssignableFrom(DetailsViewModel::class.java) ->{
                DetailsViewModel(repository as DetailsRepository  ) as T
            }

            modelClass.isAssignableFrom(WebViewModel::class.java) ->{
                WebViewModel(repository as WebviewRepository  ) as T
            }

            modelClass.isAssignableFrom(CustomPageViewModel::class.java) ->{
                CustomPageViewModel(repository as CustomPageRepository  ) as T
            }

            modelClass.isAssignableFrom(RatingViewModel::class.java) ->{
                // RatingViewModel is paired with CustomSearchRepository rather than
                // ReviewsRepository.
                RatingViewModel(repository as CustomSearchRepository  ) as T
            }

            modelClass.isAssignableFrom(HomeViewModel::class.java) ->{
                HomeViewModel(repository as HomeRepository  ) as T
            }

            modelClass.isAssignableFrom(CategoryViewModel::class.java) ->{
                CategoryViewModel(repository as CategoryRepository  ) as T
            }

            modelClass.isAssignableFrom(ProductDetailsViewModel::class.java) ->{
                ProductDetailsViewModel(repository as ProductDetailsRepository  ) as T
            }

            modelClass.isAssignableFrom(ProductListViewModel::class.java) ->{
                ProductListViewModel(repository as ProductListRepository  ) as T
            }

            modelClass.isAssignableFrom(ProductCategoryViewModel::class.java) ->{
                ProductCategoryViewModel(repository as ProductCategoryRepository  ) as T
            }

            modelClass.isAssignableFrom(ReviewsViewModel::class.java) ->{
                ReviewsViewModel(repository as ReviewsRepository  ) as T
            }

            modelClass.isAssignableFrom(BillingViewModel::class.java) ->{
                BillingViewModel(repository as BillingRepository  ) as T
            }

            modelClass.isAssignableFrom(ShippingViewModel::class.java) ->{
                ShippingViewModel(repository as ShippingRepository  ) as T
            }

            modelClass.isAssignableFrom(CartViewModel2::class.java) ->{
                CartViewModel2(repository as CartRepository  ) as T
            }

            modelClass.isAssignableFrom(ApplyCouponViewModel::class.java) ->{
                ApplyCouponViewModel(repository as ApplyCouponRepository  ) as T
            }

            modelClass.isAssignableFrom(RewardsViewModel::class.java) ->{
                // The repository must match exactly at runtime: passing a ShippingRepository here
                // fails the RewardsRepository cast.
                RewardsViewModel(repository as RewardsRepository  ) as T
            }

            // FieldEditorViewModel takes a FieldEditorRepository.
            modelClass.isAssignableFrom(FieldEditorViewModel::class.java) ->{
                FieldEditorViewModel(repository as FieldEditorRepository  ) as T
            }

            modelClass.isAssignableFrom(AddressViewModel::class.java) ->{
                AddressViewModel(repository as AddressRepository  ) as T
            }

            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) ->{
                AdditionalFieldViewModel(repository as AdditionalFieldRepository  ) as T
            }

            modelClass.isAssignableFrom(AdditionalFieldViewModel::class.java) ->{
                AdditionalFieldViewModel(repository as AdditionalFieldRepository  ) as T
            }

            modelClass.isAssignableFrom(CheckoutViewModel::class.java) ->{
                // CheckoutViewModel is built from a PaymentsRepository.
                CheckoutViewModel(repository as PaymentsRepository  ) as T
            }

            modelClass.isAssignableFrom(FormViewModel::class.java) ->{
                // FormViewModel is built from a MyOrdersRepository, and it is the last class
                // tested before the else branch throws.
                FormViewModel(repository as MyOrdersRepository  ) as T
            }

            else -> throw IllegalArgumentException("------ViewModel Class not found!")
        }
    }

}
