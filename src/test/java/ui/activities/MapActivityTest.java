/*
 * Checks that tapping a place on a search card opens MapActivity once, titled with the place's
 * name, whose map fragment shows one marker for the place with the camera at latitude 52.37 and
 * zoom 13 and my-location off. tap sends a down and an up touch event, so the row's touch handling
 * sees a tap rather than a performClick.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.signIn;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evlara.android.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

import ui.fragments.PlaceMapFragment;

public class MapActivityTest extends CardTestBase {

    /** Tapping a place of the card shows it on the map, centred at zoom 13 with a marker. */
    @Test
    public void placeOpensOnMap() {
        signIn(finder);
        CardActivity card = openCard(0);
        // Coming back to the search tab rebuilds the card; a tap still opens one map.
        card.viewPager.setCurrentItem(1);
        card.viewPager.setCurrentItem(0);
        RecyclerView places = card.findViewById(R.id.places);
        // Waits for the one place row to be bound before reading its position.
        idleUntil(() -> places.getChildCount() == 1);
        View row = places.getChildAt(0);
        // Taps 5 pixels inside the row's top-left corner; getLeft and getTop are relative to the
        // RecyclerView that receives the events.
        tap(places, row.getLeft() + 5, row.getTop() + 5);

        Intent intent = nextStarted(card);
        // No second started activity means the tap opened exactly one map.
        assertNull(shadowOf(card).getNextStartedActivity());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        assertEquals("Central station", text(map, R.id.toolbar_title));
        PlaceMapFragment fragment = (PlaceMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        GoogleMap[] shown = new GoogleMap[1];
        // The map arrives through a callback, caught in a one-element array; the wait also needs
        // the marker to be placed.
        fragment.getMapAsync(googleMap -> shown[0] = googleMap);
        idleUntil(() -> shown[0] != null && !shown[0].getMarkers().isEmpty());
        Marker marker = shown[0].getMarkers().get(0);
        assertEquals("Central station", marker.getTitle());
        assertEquals("1 Station Road", marker.getSnippet());
        assertEquals(52.37, shown[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(13f, shown[0].getCameraPosition().zoom, 1e-6);
        assertFalse(shown[0].isMyLocationEnabled());
    }

    private static void tap(View view, float x, float y) {
        // Both events share the same down time; the up comes 50 ms after it, with no meta keys
        // held.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
