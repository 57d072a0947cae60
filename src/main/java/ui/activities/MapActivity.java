/*
 * Shows one place on a map: a PlaceMapFragment that gets the PlaceObject passed in the "arg_place"
 * extra, with the place name as the toolbar title.
 */
package ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import selleTia.requestObjects.PlaceObject;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments.PlaceMapFragment;

public class MapActivity extends SingleFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlaceObject place = (PlaceObject) getIntent().getSerializableExtra("arg_place");
        setToolbarTitle(place.placeName);
    }

    @Override
    protected Fragment createFirstFragment() {
        return passExtraToFragment(new PlaceMapFragment(), "arg_place");
    }
}
