/*
 * Checks RepositoryViewModelFactory in two ways. For each view-model class paired with a
 * repository, create must return an instance of that class whose own field named repository holds
 * the very repository object passed in. A class the factory does not know must be refused with
 * IllegalArgumentException. The field is read by reflection with getDeclaredField, which only
 * searches the class itself. So every listed view model must declare that field directly, not
 * inherit it.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel
import app.network.RemoteDataSource
import app.repository.*
import app.viewmodel.*
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RepositoryViewModelFactoryTest {

    @Test
    fun eachViewModelIsBuiltOnTheRepositoryPassed() {
        val api = RemoteDataSource().buildApi()
        // Several pairings do not follow the names, for example RatingViewModel with
        // CustomSearchRepository, CheckoutViewModel with PaymentsRepository and FormViewModel with
        // MyOrdersRepository. The list records the repository each class is built on.
        val pairs: List<Pair<Class<out ViewModel>, BaseRepository>> = listOf(
            SplashViewModel::class.java to SplashRepository(api),
            MyAppsViewModel::class.java to MyAppsRepository(api),
            MenuViewModel::class.java to MenuRepository(api),
            PagesViewModel::class.java to PageListRepository(api),
            PagedListViewModel::class.java to PostListRepository(api),
            LoginViewModel::class.java to LoginRepository(api),
            ForgotPasswordViewModel::class.java to ForgotPasswordRepository(api),
            ProfileViewModel::class.java to ProfileRepository(api),
            SettingsViewModel::class.java to SettingsRepository(api),
            DetailsViewModel::class.java to DetailsRepository(api),
            WebViewModel::class.java to WebviewRepository(api),
            CustomPageViewModel::class.java to CustomPageRepository(api),
            RatingViewModel::class.java to CustomSearchRepository(api),
            HomeViewModel::class.java to HomeRepository(api),
            CategoryViewModel::class.java to CategoryRepository(api),
            ProductDetailsViewModel::class.java to ProductDetailsRepository(api),
            ProductListViewModel::class.java to ProductListRepository(api),
            ProductCategoryViewModel::class.java to ProductCategoryRepository(api),
            ReviewsViewModel::class.java to ReviewsRepository(api),
            BillingViewModel::class.java to BillingRepository(api),
            ShippingViewModel::class.java to ShippingRepository(api),
            CartViewModel2::class.java to CartRepository(api),
            ApplyCouponViewModel::class.java to ApplyCouponRepository(api),
            RewardsViewModel::class.java to RewardsRepository(api),
            FieldEditorViewModel::class.java to FieldEditorRepository(api),
            AddressViewModel::class.java to AddressRepository(api),
            AdditionalFieldViewModel::class.java to AdditionalFieldRepository(api),
            CheckoutViewModel::class.java to PaymentsRepository(api),
            FormViewModel::class.java to MyOrdersRepository(api),
        )
        for ((viewModelClass, repository) in pairs) {
            // A new factory is made for each pair, so a repository from one pair never reaches
            // another.
            val viewModel = RepositoryViewModelFactory(repository, RuntimeEnvironment.getApplication()).create(viewModelClass)
            // The class name is the failure message, so a failing pair is named in the report.
            assertTrue(viewModelClass.name, viewModelClass.isInstance(viewModel))
            // This throws NoSuchFieldException when the class does not declare the field itself.
            // isAccessible lets a private field be read.
            val field = viewModel.javaClass.getDeclaredField("repository").apply { isAccessible = true }
            // assertSame compares identity, so an equal but different repository would fail.
            assertSame(viewModelClass.name, repository, field.get(viewModel))
        }
    }

    /**
     * The test passes only if this exception is thrown.
     */
    @Test(expected = IllegalArgumentException::class)
    fun anUnknownViewModelIsRefused() {
        // The application argument is null here. LoadingStateViewModel must still be refused with
        // IllegalArgumentException.
        RepositoryViewModelFactory(HomeRepository(RemoteDataSource().buildApi()), null).create(LoadingStateViewModel::class.java)
    }
}
