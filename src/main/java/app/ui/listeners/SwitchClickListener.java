/*
 * Dispatches a click to one of six actions chosen by the type code, with target cast to the
 * branch's owner. The owners are a post list, a title bar, the home activity, a change-password
 * screen, a blog screen, and, for any other code, a settings screen. The larger branches sign the
 * user out by removing stored keys and opening the auth activity. They also validate and submit a
 * password change through the profile view model, or launch a delete-user coroutine in the
 * settings view model's scope. Each network branch shows a progress bar, and nothing in this class
 * hides it again.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.galnozo.wtm.R;
import com.galnozo.wtm.network.ApiData;
import com.galnozo.wtm.network.models.defaultData.ApiAmsWcDeleteUser;
import com.galnozo.wtm.network.models.defaultData.ApiAmsWcPostUserProfileChangePassword;
import com.galnozo.wtm.network.models.defaultData.ApiVersionInfo;
import com.galnozo.wtm.network.models.defaultData.DefaultData;
import com.galnozo.wtm.network.models.login.LoginData;
import com.galnozo.wtm.network.models.userProfile.UserProfileData;
import com.galnozo.wtm.ui.activities.AuthActivity;
import com.galnozo.wtm.ui.activities.HomeActivity;

import com.galnozo.wtm.databinding.FragmentChangePasswordComposeBinding;
import com.galnozo.wtm.databinding.FragmentSettingsBinding;
import app.ui.BlogFragment;
import app.ui.ChangePasswordFragment;
import app.ui.SettingsFragment;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodel.ChangePasswordCoroutineKt;
import app.viewmodel.DeleteUserCoroutine;
import app.viewmodel.ProfileViewModel;
import app.viewmodel.SettingsViewModel;

import androidx.lifecycle.ViewModelKt;
import java.util.HashMap;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SwitchClickListener implements View.OnClickListener {

    public final int type;
    public final Object target;

    public SwitchClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                AMSPostListView postListView = (AMSPostListView) target;
                PostListListener postListListener = postListView.postListListener;
                // The post list listener is optional, but refresh runs whether or not it is set.
                if (postListListener != null) {
                    postListListener.onPostListClick();
                }
                postListView.refresh();
                return;
            }
            case 1: {
                AMSTitleBar titleBar = (AMSTitleBar) target;
                try {
                    TitleBarListener titleBarListener = titleBar.listener;
                    if (titleBarListener != null) {
                        // The right button's role is read from its label: text equal to "Sign in"
                        // sends SIGN_IN and any other text sends CLEAR. If the text view is null,
                        // checkNotNull throws NullPointerException, which the catch below prints
                        // and swallows.
                        TextView textView = titleBar.actionTextView;
                        Intrinsics.checkNotNull(textView);
                        if (Intrinsics.areEqual(textView.getText(), "Sign in")) {
                            TitleBarListener signInListener = titleBar.listener;
                            Intrinsics.checkNotNull(signInListener);
                            signInListener.onRightButtonClick(AMSTitleBar.RightButton.SIGN_IN);
                        } else {
                            TitleBarListener clearListener = titleBar.listener;
                            Intrinsics.checkNotNull(clearListener);
                            clearListener.onRightButtonClick(AMSTitleBar.RightButton.CLEAR);
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                HomeActivity activity = (HomeActivity) target;
                // Clear the stored session and language data, then return to the login screen.
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "isLoggedIn");
                // These removals cover login state, profile, cart, recently viewed products,
                // language settings and cached dashboard data. Any other stored per-user key
                // survives sign-out unless it is listed here.
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "login_data");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "user_profile_data");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "cart_products");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "recently_viewed_products");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "local");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "language");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "selected_language_code");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "selected_language_name");
                com.bumptech.glide.manager.SharedPreferencesHelper.remove(activity, "dashboard_data");
                // The language is reset to "en" only after its stored keys have been removed.
                activity.setAppLanguage("en");
                Intent intent = new Intent(activity, AuthActivity.class);
                Bundle bundle = new Bundle();
                // The only extra the auth activity receives is FromStartUp set to false.
                bundle.putBoolean("FromStartUp", false);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return;
            }
            case 3: {
                ChangePasswordFragment fragment = (ChangePasswordFragment) target;
                // All three errors are cleared first, so a message from an earlier attempt does
                // not stay after its field is fixed.
                fragment.getBinding().oldPasswordLayout.setError("");
                fragment.getBinding().newPasswordLayout.setError("");
                fragment.getBinding().confirmPasswordLayout.setError("");
                // Validation stops at the first failing rule and shows one error. The rules are:
                // old password empty, new password empty, confirm empty, new and confirm
                // different, then new shorter than 8 characters. Example: old "a", new "abc" and
                // confirm "abc" pass the match check but fail on length, showing
                // invalid_password_length formatted with 8.
                boolean valid = String.valueOf(fragment.getBinding().oldPasswordInput.getText()).length() != 0;
                if (!valid) {
                    fragment.getBinding().oldPasswordLayout.setError(fragment.getString(R.string.enteroldPass));
                } else {
                    boolean newPasswordEmpty = String.valueOf(fragment.getBinding().newPasswordInput.getText()).length() == 0;
                    if (newPasswordEmpty) {
                        fragment.getBinding().newPasswordLayout.setError(fragment.getString(R.string.enter_your_password));
                        valid = false;
                    } else {
                        boolean confirmPasswordEmpty = String.valueOf(fragment.getBinding().confirmPasswordInput.getText()).length() == 0;
                        if (confirmPasswordEmpty) {
                            fragment.getBinding().confirmPasswordLayout.setError(fragment.getString(R.string.re_enter_password));
                            valid = false;
                        } else if (!Intrinsics.areEqual(String.valueOf(fragment.getBinding().newPasswordInput.getText()), String.valueOf(fragment.getBinding().confirmPasswordInput.getText()))) {
                            fragment.getBinding().confirmPasswordLayout.setError(fragment.getString(R.string.did_not_match));
                            valid = false;
                        } else if (String.valueOf(fragment.getBinding().newPasswordInput.getText()).length() < 8) {
                            FragmentChangePasswordComposeBinding binding = fragment.getBinding();
                            String string = fragment.requireContext().getString(R.string.invalid_password_length, 8);
                            binding.newPasswordLayout.setError(string);
                            valid = false;
                        } else {
                            valid = true;
                        }
                    }
                }
                // A valid form with a null loginData returns without showing progress or sending a
                // request.
                if (valid) {
                    LoginData loginData = fragment.loginData;
                    if (loginData != null) {
                        View progressBar = fragment.getBinding().progressBar;
                        // The progress bar is shown only after validation passes and a login
                        // exists.
                        progressBar.setVisibility(0);
                        ProfileViewModel viewModel = fragment.getViewModel();
                        DefaultData defaultData = fragment.defaultData;
                        if (defaultData != null) {
                            ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                            String apiUrl = null;
                            if (api_version_info != null) {
                                ApiAmsWcPostUserProfileChangePassword api_ams_wc_post_user_profile_change_password = api_version_info.getApi_ams_wc_post_user_profile_change_password();
                                if (api_ams_wc_post_user_profile_change_password != null) {
                                    apiUrl = api_ams_wc_post_user_profile_change_password.getApiUrl();
                                }
                            }
                            // apiUrl stays null if any link in the defaultData chain is missing,
                            // and checkNotNull then throws NullPointerException.
                            Intrinsics.checkNotNull(apiUrl);
                            // The authorization value is the token type, one space, then the
                            // access token, for example "Bearer abc".
                            String token = loginData.getToken_type() + " " + loginData.getAccess_token();
                            // The three field texts are sent under old_password, new_password and
                            // confirm_password. By this point the confirm value equals the new one
                            // because of the match check.
                            HashMap map = new HashMap();
                            map.put("old_password", String.valueOf(fragment.getBinding().oldPasswordInput.getText()));
                            map.put("new_password", String.valueOf(fragment.getBinding().newPasswordInput.getText()));
                            map.put("confirm_password", String.valueOf(fragment.getBinding().confirmPasswordInput.getText()));
                            ChangePasswordCoroutineKt.changePassword(viewModel, apiUrl, token, map);
                            return;
                        }
                        // A null defaultData is reported as an uninitialized property by throwing
                        // UninitializedPropertyAccessException; the throw null after it is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                        throw null;
                    }
                    return;
                }
                return;
            }
            case 4: {
                BlogFragment blogFragment = (BlogFragment) target;
                // Same steps as the blog list action in MultiClickListener: set grid, save it
                // under blogViewType in CMS_SHARED_PREFERENCES with apply, then redraw.
                blogFragment.blogViewType = "grid";
                Context context = blogFragment.requireContext();
                String blogViewType = blogFragment.blogViewType;
                SharedPreferences.Editor edit = context.getSharedPreferences("CMS_SHARED_PREFERENCES", 0).edit();
                edit.putString("blogViewType", blogViewType);
                edit.apply();
                blogFragment.updateBlogView();
                return;
            }
            default: {
                SettingsFragment settingsFragment = (SettingsFragment) target;
                // The shared ApiData instance is created here if no earlier code has made it, and
                // the same check is repeated before the profile read.
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                Context context = settingsFragment.requireContext();
                // Unlike the change-password branch, the login here is read from storage through
                // ApiData, not from a fragment field.
                LoginData loginData = ApiData.instance.getLoginData(context);
                View progressBar = ((FragmentSettingsBinding) settingsFragment.getBinding()).progressBar;
                progressBar.setVisibility(0);
                SettingsViewModel viewModel = settingsFragment.getViewModel();
                DefaultData defaultData = settingsFragment.defaultData;
                // accessToken is set only when defaultData is present and loginData is non-null.
                String accessToken = null;
                if (defaultData != null) {
                    ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                    ApiAmsWcDeleteUser api_ams_wc_delete_user = api_version_info != null ? api_version_info.getApi_ams_wc_delete_user() : null;
                    String apiUrl = String.valueOf(api_ams_wc_delete_user != null ? api_ams_wc_delete_user.getApiUrl() : null);
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }
                    Intrinsics.checkNotNull(ApiData.instance);
                    Context profileContext = settingsFragment.requireContext();
                    UserProfileData userProfileData = ApiData.instance.getUserProfile(profileContext);
                    // The profile's integer id is sent as text, for example 42 becomes "42".
                    String userId = String.valueOf(userProfileData == null ? null : Integer.valueOf(userProfileData.getId()));
                    String token_type = loginData == null ? null : loginData.getToken_type();
                    if (loginData != null) {
                        accessToken = loginData.getAccess_token();
                    }
                    String token = token_type + " " + accessToken;
                    // The delete request runs in a coroutine launched in the view model's scope
                    // with no extra context and default start. It is therefore cancelled with the
                    // view model, and this click returns at once.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteUserCoroutine(viewModel, apiUrl, userId, token));
                    return;
                }
                // Same uninitialized-property failure as the change-password branch, raised after
                // the progress bar has already been made visible.
                Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                throw null;
            }
        }
    }
}
