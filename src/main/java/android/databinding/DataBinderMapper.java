/*
 * Tag strings and layout ids are mapped in two steps: getLayoutId turns a root view's tag into its
 * R.layout id, and getDataBinder hands the view to that layout's binding class.
 * convertBrIdToString goes the other way for BR ids, reading a name table. Unknown tags give 0 and
 * unknown ids give null, so a miss never throws here. Adding a binding layout means adding a
 * branch to getDataBinder and a case to getLayoutId. Adding a BR variable means adding its name to
 * the table at the same position.
 */
package android.databinding;

import android.view.View;

import com.evlara.android.R;
import com.evlara.android.databinding.ActivityProfileEditBinding;
import com.evlara.android.databinding.CustomProfileBadgeRowBinding;
import com.evlara.android.databinding.CustomProfileFeedbackRowBinding;
import com.evlara.android.databinding.LeaderboardRowBinding;
import com.evlara.android.databinding.PaymentMethodRowBinding;
import com.evlara.android.databinding.ProfileActivityBinding;
import com.evlara.android.databinding.UserHeaderPartialBinding;
import com.evlara.android.databinding.UserHeaderProfileBinding;
import com.evlara.android.databinding.UserRatingXpBinding;
import com.evlara.android.databinding.UserTransactionsRowBinding;

/**
 * What com.android.databinding:library:1.3.1 expects the app to generate: DataBindingUtil does
 * "new DataBinderMapper()" and maps each binding layout (by R.layout id and by its root tag
 * "layout/<name>_0") to its binding class; ViewDataBinding reads TARGET_MIN_SDK.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 16;

    public DataBinderMapper() {
    }

    /**
     * Each branch hands the view to the matching binding class's bind method.
     * LeaderboardRowBinding.bind throws a RuntimeException when the view's tag is not its own
     * "layout/leaderboard_row_0", so the layoutId and the view must belong together.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_profile) {
            return ProfileActivityBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.activity_profile_edit) {
            return ActivityProfileEditBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.custom_profile_badge_row) {
            return CustomProfileBadgeRowBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.custom_profile_feedback_row) {
            return CustomProfileFeedbackRowBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.leaderboard_row) {
            return LeaderboardRowBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.payment_method_row) {
            return PaymentMethodRowBinding.bind(view, bindingComponent);
        }
        // The layout name ends in _db while the class name does not; the mapping goes by this
        // pair, not by matching names.
        if (layoutId == R.layout.user_header_partial_db) {
            return UserHeaderPartialBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.user_header_profile) {
            return UserHeaderProfileBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.user_rating_xp_db) {
            return UserRatingXpBinding.bind(view, bindingComponent);
        }
        if (layoutId == R.layout.user_transactions_row) {
            return UserTransactionsRowBinding.bind(view, bindingComponent);
        }
        // Any id not listed, including 0 from a failed getLayoutId, yields null rather than an
        // exception.
        return null;
    }

    /**
     * Returns null for any views and layoutId, so only single-root layouts get bindings.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null; // no binding layout has a <merge> root
    }

    int getLayoutId(String tag) {
        // The early return is needed because a switch on a null String throws
        // NullPointerException.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_profile_0":
                return R.layout.activity_profile;
            case "layout/activity_profile_edit_0":
                return R.layout.activity_profile_edit;
            case "layout/custom_profile_badge_row_0":
                return R.layout.custom_profile_badge_row;
            case "layout/custom_profile_feedback_row_0":
                return R.layout.custom_profile_feedback_row;
            case "layout/leaderboard_row_0":
                return R.layout.leaderboard_row;
            case "layout/payment_method_row_0":
                return R.layout.payment_method_row;
            case "layout/user_header_partial_db_0":
                return R.layout.user_header_partial_db;
            case "layout/user_header_profile_0":
                return R.layout.user_header_profile;
            case "layout/user_rating_xp_db_0":
                return R.layout.user_rating_xp_db;
            case "layout/user_transactions_row_0":
                return R.layout.user_transactions_row;
        }
        // An unknown tag gives the same 0 as a null tag, and getDataBinder returns null for 0.
        return 0;
    }

    String convertBrIdToString(int id) {
        // The bounds check turns a bad id into null instead of an ArrayIndexOutOfBoundsException;
        // for example 18 gives "transaction", while 19 or -1 gives null.
        return id >= 0 && id < InnerBrLookup.sKeys.length ? InnerBrLookup.sKeys[id] : null;
    }

    private static class InnerBrLookup {
        /**
         * Position i must hold the name of the BR constant whose value is i; for example BR.user
         * is 16, so "user" sits at index 16.
         */
        static final String[] sKeys = {
                "_all",
                "badge",
                "userBadges",
                "statusTextRes",
                "activityState",
                "handlers",
                "activityHandler",
                "counts",
                "feedback",
                "userFeedbacksArray",
                "viewModel",
                "showActions",
                "subCategoriesArray",
                "userPlacesArray",
                "clickListener",
                "categoriesArray",
                "user",
                "paymentMethod",
                "transaction"};
    }
}
