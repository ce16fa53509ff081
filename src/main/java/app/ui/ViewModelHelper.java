/*
 * Two static helpers. One returns a fragment's activity default ViewModel factory. The other
 * appends a float and a char to a builder and returns the builder's full text.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelHelper {
    /**
     * requireActivity throws if the fragment has no activity, and a null factory fails the check
     * below with message as its error text.
     */
    public static ViewModelProvider.Factory obtainViewModelFactory(Fragment fragment, String message) {
        // Obtain the view model factory from the activity
        ViewModelProvider.Factory defaultViewModelProviderFactory = fragment.requireActivity()
                .getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory, message);
        return defaultViewModelProviderFactory;
    }

    /**
     * The builder is changed in place: holding "w=", with f 1.5 and c 'x', it returns "w=1.5x" and
     * keeps that text.
     */
    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }
}
