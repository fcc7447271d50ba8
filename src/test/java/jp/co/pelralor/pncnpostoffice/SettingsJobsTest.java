/*
 * Checks the settings screen opened from the map menu. It has the opening-time switch that decides
 * whether icons turn to their closed form and the entry to the favourite apps list. It also checks
 * that changing that setting rebuilds the list and the map markers when the user comes back.
 * SwitchMarker.getIcon is called against the screen's context to see the preference take effect.
 */
package jp.co.pelralor.pncnpostoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.pelralor.pncnpostoffice.lib.plugin.SwitchMarker;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final UserSession session = new UserSession();

    @Test
    public void settingsOpenOnceWithTheOpeningTimeSwitchAndTheFavouriteApps() {
        session.launch();
        session.step("menu menu_settings");

        // The menu step starts exactly one activity, the settings screen.
        assertEquals(1, session.started.size());
        assertTrue(session.current() instanceof SettingsViewActivity);
        assertEquals("営業時間でアイコンを切り替える | [x] | おすすめアプリ | アプリ一覧", session.content());
        // With the switch on, empty hours give the closed icon.
        assertEquals("icon_yuubin_close", SwitchMarker.getIcon(session.current(), "icon_yuubin", "", SwitchMarker.YUUBIN));

        session.step("row 0");
        // Row 0 toggles the switch off, and then the same call keeps the plain icon.
        assertEquals("営業時間でアイコンを切り替える | [ ] | おすすめアプリ | アプリ一覧", session.content());
        assertEquals("icon_yuubin", SwitchMarker.getIcon(session.current(), "icon_yuubin", "", SwitchMarker.YUUBIN));

        // Row 1 is the category title, so row 2 is the entry that opens the app list.
        session.step("row 2");
        assertTrue(session.current() instanceof AppListViewActivity);
        assertEquals("[app_park] | 公園 | [ ] | [app_ticketoffice] | チケット売り場 | [ ]", session.content());
    }

    @Test
    public void changedSettingReloadsTheMapAndTheListOnReturn() {
        session.launch();
        session.step("marker 0");
        session.step("back");
        assertEquals(3, session.map().getMarkers().size());

        session.step("menu menu_list");
        ListView list = (ListView) session.current().findViewById(android.R.id.list);
        ListAdapter rows = list.getAdapter();
        session.step("menu menu_settings");
        session.step("row 0");
        session.step("back");
        // The list screen swapped in a new adapter on return, and it still holds the three venues.
        assertNotSame(rows, list.getAdapter());
        assertEquals(3, list.getAdapter().getCount());

        session.step("back");
        // the reload places the markers of the venues anew
        assertEquals(6, session.map().getMarkers().size());
    }
}
