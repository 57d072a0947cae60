/*
 * Shows a user's finds in a SearchListFragment fed with a ProfileFindsRequest for the user id from
 * the launching intent. The title reads either the "my" string or "@" plus the username.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evlara.android.R;

import connectivity.ProfileFindsRequest;

import session.UserSession;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments.SearchListFragment;

import utilities.AppUtils;

public class ProfileFindsActivity extends SingleFragmentActivity {
    private String userId;

    @Override
    protected int getTitleResId() {
        return R.string.toolbar_empty;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected Fragment createFirstFragment() {
        // The fragment runs the serialized request passed under "arg_request"; its user id decides
        // whose finds are listed.
        SearchListFragment searchFragment = new SearchListFragment();

        Bundle bundle = new Bundle();

        ProfileFindsRequest searchRequest = new ProfileFindsRequest();
        searchRequest.setUserId(userId);

        bundle.putSerializable("arg_request", searchRequest);

        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so userId is already set if the base class builds
        // the first fragment during creation.
        userId = getIntent().getStringExtra("extra_user_id");
        AppUtils.trackUserScreen("profile/finds?username=", userId);
        String username = getIntent().getStringExtra("extra_username");

        super.onCreate(savedInstanceState);

        // For the current user the title is the "my" string, a space and the finds string; for
        // anyone else it is "@" + username instead of "my".
        setToolbarTitle((UserSession.isCurrentUser(userId) ? getString(R.string.my): "@" + username) + " " + getString(R.string.finds));
    }
}
