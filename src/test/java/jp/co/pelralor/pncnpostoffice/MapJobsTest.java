/*
 * Checks what the launch map shows and how it reacts: the default camera, the markers loaded for
 * each camera region, info windows, and the details intent they start. It also checks location
 * fixes. The static helpers titles, string and assertCamera are shared with the other job tests. A
 * fresh UserSession clears the app's singletons, so every test starts from a launch with no venues
 * loaded.
 */
package jp.co.pelralor.pncnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.pelralor.pncnpostoffice.lib.PlaceAnnotation;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private final UserSession session = new UserSession();

    /**
     * Marker titles in the map's marker order, which is the order the tests index as "marker N".
     */
    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Latitude and longitude may differ by up to 1e-5 degrees, but the zoom must match exactly.
     */
    static void assertCamera(double lat, double lng, float zoom, GoogleMap map) {
        CameraPosition camera = map.getCameraPosition();
        assertEquals(lat, camera.target.latitude, 1e-5);
        assertEquals(lng, camera.target.longitude, 1e-5);
        assertEquals(zoom, camera.zoom, 0f);
    }

    @Test
    public void startOpensTheMapAtItsDefaultCentreWithTheVenuesInView() {
        session.launch();

        // With no fix and no camera step, the map opens at its default centre at zoom 13 and shows
        // the ready toast.
        assertCamera(39.918395, 116.381740, 13f, session.map());
        assertEquals(string(R.string.getting_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("北京西単郵便局", "北京西四郵便局", "西単ATM"), titles(session.map()));
    }

    @Test
    public void cameraMovesLoadTheHundredNearestZoomedOutAndTheWholeBoxZoomedIn() {
        session.launch();

        // At zoom 9 the load is capped at 100 venues, so ATM 6 is among them and ATM 121 is not.
        session.step("camera 39.918395 116.381740 9");
        List<String> titles = titles(session.map());
        assertEquals(100, titles.size());
        assertTrue(titles.contains("ATM 6"));
        assertFalse(titles.contains("ATM 121"));

        // Zoomed in to 14 over a smaller box, the load covers the whole box, which brings in ATM
        // 121.
        session.step("camera 40.0 116.43 14");
        assertTrue(titles(session.map()).contains("ATM 121"));
    }

    @Test
    public void venuesLoadOnTheMapAndTheListWhereTheLocaleWritesADecimalComma() {
        // Under this locale a decimal comma is the default, yet the venues still load on the map
        // and in the list.
        Locale.setDefault(Locale.GERMANY);
        session.launch();
        assertEquals(3, session.map().getMarkers().size());

        session.step("menu menu_list");
        assertTrue(session.content().contains("西単ATM"));
    }

    @Test
    public void venuesStillLoadingWhenTheMapIsLeftLoadOnReturn() {
        session.launch();
        // Moved directly on the map without settle, so the load is still pending when
        // SearchViewActivity is started on top. Going back must then finish with 100 markers.
        session.map().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.918395, 116.381740), 9));
        session.start(new Intent(session.current(), SearchViewActivity.class));
        session.step("back");

        assertEquals(100, session.map().getMarkers().size());
    }

    @Test
    public void aVenueWithoutAMarkerNameIsStillPlacedOnTheMap() {
        session.launch();
        // A venue built with an empty marker name and null attributes still adds its marker, which
        // makes the count 4.
        new PlaceAnnotation(session.current(), 9, "郵便局", "", 39.92, 116.38, null).addToMap(session.map());

        assertEquals(4, session.map().getMarkers().size());
    }

    @Test
    public void infoWindowShowsNameAndLongAddressAndItsClickOpensTheDetails() throws Exception {
        session.launch();
        GoogleMap map = session.map();

        assertEquals("北京西単郵便局 | 北京市西城区西単北大街120号",
                UserSession.texts(map.getInfoWindow(map.getMarkers().get(0))));
        // Marker 1's info window has the name alone, with no address line.
        assertEquals("北京西四郵便局", UserSession.texts(map.getInfoWindow(map.getMarkers().get(1))));
        session.step("marker 0");

        assertTrue(session.current() instanceof DetailsViewActivity);
        Intent intent = session.current().getIntent();
        assertEquals(1, intent.getIntExtra("vid", 0));
        assertEquals("北京西単郵便局", intent.getStringExtra("title"));
        assertEquals("北京市西城区西単北大街120号", intent.getStringExtra("address1"));
        assertEquals("pin_default", intent.getStringExtra("marker"));
        // The attributes travel as JSON text in the "attributes" extra.
        assertTrue(new JSONObject(intent.getStringExtra("attributes")).has("0103"));
    }

    @Test
    public void searchByCurrentLocationMovesTheMapToTheFirstFixOnly() {
        session.launch();
        session.step("menu menu_search");
        session.step("click btn_searchlocation");

        // The search sets initMyLocation on the map intent, and the map waits for a fix.
        assertTrue(session.current().getIntent().getBooleanExtra("initMyLocation", false));
        assertEquals(string(R.string.waiting_for_location), ShadowToast.getTextOfLatestToast());
        session.step("fix 39.9241 116.3737");
        assertCamera(39.9241, 116.3737, 13f, session.map());
        assertTrue(titles(session.map()).contains("北京西四郵便局"));

        // A second fix leaves the camera where the first one put it.
        session.step("fix 39.0 116.0");
        assertCamera(39.9241, 116.3737, 13f, session.map());
    }

    @Test
    public void locationMenuMovesTheMapAndTheDetailsMapToTheNextFix() {
        session.launch();
        ShadowToast.reset();
        // A fix arriving when no location was asked for neither moves the map nor shows a toast.
        session.step("fix 39.0 116.0");
        assertCamera(39.918395, 116.381740, 13f, session.map());
        assertNull(ShadowToast.getTextOfLatestToast());

        session.step("menu menu_location");
        assertEquals(string(R.string.waiting_for_location), ShadowToast.getTextOfLatestToast());
        session.step("fix 39.9241 116.3737");
        assertCamera(39.9241, 116.3737, 13f, session.map());

        session.step("marker 0");
        session.step("click tr_address");
        // On the details map, the location menu moves to the next fix at that map's zoom, 14.
        session.step("menu menu_location");
        session.step("fix 39.92 116.38");
        assertCamera(39.92, 116.38, 14f, session.map());
    }
}
