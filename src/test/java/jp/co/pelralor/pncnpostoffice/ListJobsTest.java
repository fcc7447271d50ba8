/*
 * Covers the list screens reached from the map's menus. These are the venue list of the map's
 * region, the search screen, and the region and station searches that lead through lists of
 * prefectures, cities, lines and stations back to the map. Each step goes through UserSession,
 * which follows the activities the app starts, so the assertions read whatever screen is on top.
 */
package jp.co.pelralor.pncnpostoffice;

import static jp.co.pelralor.pncnpostoffice.MapJobsTest.assertCamera;
import static jp.co.pelralor.pncnpostoffice.MapJobsTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    private final UserSession session = new UserSession();

    @Test
    public void listShowsTheVenuesOfTheMapRegionWithDistancesAndOpensTheirDetails() {
        session.launch();
        session.step("menu menu_list");

        assertTrue(session.current() instanceof VenueListViewActivity);
        // The rows are sorted nearest first, and each row gives the icon, the name, the address
        // and the distance.
        assertEquals("[atm] | 西単ATM | 北京市西城区西単北大街131号 | 328m"
                + " | [postoffice] | 北京西単郵便局 | 北京市西城区西単北大街120号 | 341m"
                + " | [postoffice] | 北京西四郵便局 | 西城区西四北大街1号 | 396m", session.content());
        // Row 1 is 北京西単郵便局, whose venue id is 1, as MapJobsTest shows for marker 0.
        session.step("row 1");
        assertTrue(session.current() instanceof DetailsViewActivity);
        assertEquals(1, session.current().getIntent().getIntExtra("vid", 0));
    }

    @Test
    public void listWithoutRegionShowsListEmpty() {
        session.launch();
        // The search screen has no map region to hand on, so the list opened from it shows the
        // empty text instead of rows.
        session.step("menu menu_search");
        session.step("menu menu_list");

        assertTrue(session.current() instanceof VenueListViewActivity);
        assertEquals(string(R.string.list_empty), session.content());
    }

    @Test
    public void listMapMenuOpensTheMapAtTheRegionsCentre() {
        session.launch();
        session.step("camera 39.9241 116.3737 14");
        session.step("menu menu_list");
        session.step("menu menu_map");

        assertTrue(session.current() instanceof MapViewActivity);
        // The map opens at the region's centre at zoom 13, not at the zoom 14 the camera had.
        assertCamera(39.9241, 116.3737, 13f, session.map());
    }

    @Test
    public void searchMenuOpensTheSearchScreenWithItsThreeButtons() {
        session.launch();
        session.step("menu menu_search");

        assertTrue(session.current() instanceof SearchViewActivity);
        assertEquals("現在地から探す | 地域から探す | 駅から探す", session.content());
    }

    @Test
    public void searchByRegionGoesFromPrefectureToItsCitiesToTheMap() {
        session.launch();
        session.step("menu menu_search");
        session.step("click btn_searcharea");
        assertEquals(string(R.string.title_region), session.current().getTitle());
        // The region title shows first, with one row per prefecture. Row 0 leads to that
        // prefecture's cities, and a city row leads to the map at zoom 13.
        assertEquals("北京市 | 上海市", session.content());

        session.step("row 0");
        assertEquals(string(R.string.title_city), session.current().getTitle());
        assertEquals("東城区 | 西城区", session.content());

        session.step("row 1");
        assertTrue(session.current() instanceof MapViewActivity);
        assertCamera(39.9123, 116.3661, 13f, session.map());
    }

    @Test
    public void searchByStationGoesFromPrefectureToLinesToStationsToTheMap() {
        session.launch();
        session.step("menu menu_search");
        session.step("click btn_searchstation");
        assertEquals(string(R.string.title_stationpref), session.current().getTitle());

        session.step("row 0");
        // Row 0 of the station prefectures lists its lines, and row 1 of that list lists the
        // line's stations.
        assertEquals("地下鉄1号線 | 地下鉄4号線", session.content());
        session.step("row 1");
        assertEquals(string(R.string.title_station), session.current().getTitle());
        assertEquals("西四 | 霊境胡同", session.content());

        session.step("row 0");
        assertTrue(session.current() instanceof MapViewActivity);
        assertCamera(39.9241, 116.3737, 13f, session.map());
    }
}
