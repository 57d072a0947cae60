/*
 * Extends SupportMapFragment to show the PlaceObject from argument "arg_place". onResume requests
 * the GoogleMap asynchronously, and onMapReady stores it and draws the place. The map gets a
 * marker titled with the place name and address, and the camera sits at zoom 13 over its
 * coordinates.
 */
package ui.fragments;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import selleTia.requestObjects.PlaceObject;

/** Shows a map fragment centered on a specific place. */
public class PlaceMapFragment extends SupportMapFragment implements OnMapReadyCallback {

	private GoogleMap map;

	/**
	 * Once onMapReady has stored the map, later resumes do not request it again, so the marker is
	 * added only once per fragment instance.
	 */
	private void ensureMap() {
    if (map == null) {
      getMapAsync(this);
    }
  }

  private void showPlace() {
    map.setMyLocationEnabled(false);
    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

    PlaceObject place = (PlaceObject) getArguments().getSerializable("arg_place");
    LatLng position = new LatLng(place.latitude, place.longitude);
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 13));
    map.addMarker(new MarkerOptions()
        .title(place.placeName)
        .snippet(place.formattedAddress)
        .position(position));
  }



  @Override
  public void onMapReady(GoogleMap googleMap) {
    this.map = googleMap;
    showPlace();
  }

  @Override
	public void onResume() {
		super.onResume();
		ensureMap();
	}
}
