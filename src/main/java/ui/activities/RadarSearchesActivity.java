/*
 * Lists the searches matched by one radar. It places a SearchListFragment, fed with a RadarRequest
 * for the radar id from the intent, into the base layout's fragment container, and rebuilds it
 * whenever a result or a new intent arrives.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evlara.android.R;

import connectivity.RadarRequest;

import ui.activities.base.BaseActivity;
import ui.fragments.SearchListFragment;

import utilities.AppUtils;

public class RadarSearchesActivity extends BaseActivity {
    /**
     * Radar id from the launching intent; empty until onCreate reads it.
     */
    private String radarId = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    @Override
    protected int getTitleResId() {
        return R.string.toolbar_radar_searches;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    /**
     * Builds a fresh list fragment and request on each call, so results are fetched again with the
     * current radarId.
     */
    public void loadSearchResults() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        SearchListFragment searchListFragment = new SearchListFragment();

        Bundle bundle = new Bundle();
        RadarRequest searchRequest = new RadarRequest();
        searchRequest.setRadarId(radarId);
        bundle.putSerializable("arg_request", searchRequest);

        searchListFragment.setArguments(bundle);

        fragmentTransaction.replace(R.id.fragment_container, searchListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returning result, whatever its code, reloads the list.
        loadSearchResults();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackScreen("radar/searches");

        // The launching intent must carry extras holding the id as a String; getExtras() returns
        // null when no extras were put.
        radarId = (String) getIntent().getExtras().getSerializable("extra_radar_id");

        loadSearchResults();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent names the radar whose searches are listed now.
        radarId = (String) intent.getExtras().getSerializable("extra_radar_id");
        loadSearchResults();
    }
}
