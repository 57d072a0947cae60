/*
 * Shows a user's past searches in a SearchListFragment fed with a ProfileSearchesRequest for the
 * user id from the launching intent. The title reads either the "my" string or "@" plus the
 * username.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evlara.android.R;

import connectivity.ProfileSearchesRequest;

import session.UserSession;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments.SearchListFragment;

import utilities.AppUtils;

public class ProfileSearchesActivity extends SingleFragmentActivity {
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
        SearchListFragment searchFragment = new SearchListFragment();

        Bundle bundle = new Bundle();

        // The request, serialized under "arg_request", is what the list fragment runs; its user id
        // decides whose searches appear.
        ProfileSearchesRequest searchRequest = new ProfileSearchesRequest();
        searchRequest.setUserId(userId);

        bundle.putSerializable("arg_request", searchRequest);

        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because createFirstFragment needs userId, however early the
        // base class calls it.
        userId = getIntent().getStringExtra("extra_user_id");
        AppUtils.trackUserScreen("profile/searches?username=", userId);
        String username = getIntent().getStringExtra("extra_username");

        super.onCreate(savedInstanceState);

        // For the current user the title is the "my" string, a space and the searches string; for
        // others "@" + username takes the place of "my".
        setToolbarTitle((UserSession.isCurrentUser(userId) ? getString(R.string.my):"@" + username) + " " + getString(R.string.searches));
    }
}
