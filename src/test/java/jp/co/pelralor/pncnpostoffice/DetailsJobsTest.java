/*
 * Drives the details screen the way a user would, through UserSession: it taps a marker's info
 * window on the launch map, then checks the rows the details show and where each row leads. Those
 * rows are the address, route, phone and homepage rows, which open the details map, a directions
 * intent, the dialer and the WebViewActivity. The expected texts come from the venues the app
 * loads at launch. Markers 0 to 2 are the same three venues in every test, because each test makes
 * a new session.
 */
package jp.co.pelralor.pncnpostoffice;

import static jp.co.pelralor.pncnpostoffice.MapJobsTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.co.pelralor.pncnpostoffice.lib.plugin.SwitchMarker;

@RunWith(RobolectricTestRunner.class)
public class DetailsJobsTest {
    /**
     * Opening hours as "day:HHMM-HHMM" pairs. The first test passes them to SwitchMarker.getIcon
     * to build its expected icon names, so the assertion follows the open or closed state at the
     * moment the test runs instead of a fixed name.
     */
    private static final String XIDAN_POST = "1:0900-1700,2:0830-1900,3:0830-1900,4:0830-1900,5:0830-1900,6:0830-1900,7:0900-1700";
    private static final String XIDAN_ATM = "1:0800-2100,2:0800-2100,3:0800-2100,4:0800-2100,5:0800-2100,6:0800-2100,7:0800-2100";

    private final UserSession session = new UserSession();

    /**
     * The URL the screen's WebView was last asked to load, read through Robolectric's shadow. It
     * is null when loadUrl never ran.
     */
    private String webPage() {
        return shadowOf((WebView) session.current().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void detailsShowTheVenueAndOneRowPerAttribute() {
        session.launch();
        session.step("marker 0");

        Context context = session.current();
        // Rows without a value, such as ルート and ホームページ, show only their label. The seven-digit zip
        // is formatted, and each hours row prints weekday, Saturday and Sunday/holiday lines.
        assertEquals("北京西単郵便局 | ペキンシータンユウビンキョク | 郵便番号 | 〒100-0031"
                + " | 住所 | 北京市西城区西単北大街120号 | ルート | 電話 | 010-6601-2345 | ホームページ"
                + " | サービス | [" + SwitchMarker.getIcon(context, "icon_yuubin", XIDAN_POST, SwitchMarker.YUUBIN)
                + "] | [" + SwitchMarker.getIcon(context, "icon_atm", XIDAN_ATM, SwitchMarker.ATM) + "]"
                + " | 郵便 | 平日　　　　 8:30~19:00\n土曜日　　　 9:00~17:00\n日曜日・祝日 9:00~17:00"
                + " | ATM | 平日　　　　 8:00~21:00\n土曜日　　　 8:00~21:00\n日曜日・祝日 8:00~21:00"
                + " | 備考 | 駐車場あり", session.content());

        session.step("back");
        session.step("marker 1");
        // This venue has no phone, service, or notes rows, and its six-digit zip is shown as
        // stored.
        assertEquals("北京西四郵便局 | ペキンシースーユウビンキョク | 郵便番号 | 100034"
                + " | 住所 | 西城区西四北大街1号 | ルート | ホームページ"
                + " | 郵便 | 平日　　　　 9:00~17:00\n土曜日　　　 9:00~12:00\n日曜日・祝日 9:00~12:00", session.content());

        session.step("back");
        session.step("marker 2");
        assertEquals("西単ATM | シータンエーティーエム | 郵便番号 | 100031 | 住所 | 北京市西城区西単北大街131号"
                + " | ルート | ホームページ | ATM | 平日　　　　 0:00~24:00\n土曜日　　　 0:00~24:00\n日曜日・祝日 0:00~24:00"
                + " | 案内 | [detail_next]", session.content());
        // On this venue the homepage row opens the venue's own page.
        session.step("click tr_homepage");
        assertEquals("http://www.example.com/atm/guide", webPage());
    }

    @Test
    public void addressRouteAndHomepageRowsOpenTheDetailsMapTheDirectionsAndTheVenuesPage() {
        session.launch();
        session.step("marker 0");

        // The directions intent names no component, so UserSession records it in started but does
        // not follow it. Its destination is the venue's latitude and longitude written with six
        // decimals.
        session.step("click tr_route");
        Intent route = session.started.get(0);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?f=d&saddr=&daddr=39.917000%20116.379000&hl=en", route.getDataString());

        session.step("click tr_homepage");
        assertTrue(session.current() instanceof WebViewActivity);
        assertEquals("http://www.example.com/xidan/", webPage());
        session.step("back");

        session.step("click tr_address");
        assertTrue(session.current() instanceof DetailsMapViewActivity);
        // The details map holds only this venue's marker, zoomed to 14 on its position.
        assertEquals(MapJobsTest.titles(session.map()), java.util.Arrays.asList("北京西単郵便局"));
        MapJobsTest.assertCamera(39.917, 116.379, 14f, session.map());
        session.step("marker 0");
        // On the details map, tapping the info window starts nothing.
        assertTrue(session.started.isEmpty());
    }

    @Test
    public void phoneRowDialsWithoutDashesOrTellsWhenNothingCanDial() {
        session.launch();
        session.step("marker 0");

        session.step("click tr_phone");
        assertEquals(Intent.ACTION_DIAL, session.started.get(0).getAction());
        // The dashes of 010-6601-2345 are dropped from the tel: URI.
        assertEquals("tel:01066012345", session.started.get(0).getDataString());

        // With this flag, Robolectric's startActivity throws when no activity resolves the intent,
        // so the second tap hits the app's error path and its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        session.step("click tr_phone");
        assertEquals(string(R.string.cannot_dial_on_this_mobile), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homepageRowWithoutUrlSearchesTheWebForTheTitle() {
        session.launch();
        session.step("marker 1");
        session.step("click tr_homepage");

        assertEquals("北京西四郵便局", session.current().getTitle());
        // The query is the title in percent-encoded UTF-8, and the page title is the venue's name.
        assertEquals("http://www.baidu.com/s?wd=%E5%8C%97%E4%BA%AC%E8%A5%BF%E5%9B%9B%E9%83%B5%E4%BE%BF%E5%B1%80", webPage());
    }

    @Test
    public void detailsMapRouteMenuStartsTheDirections() {
        session.launch();
        session.step("marker 1");
        session.step("click tr_address");
        session.step("menu menu_route");

        assertEquals(Intent.ACTION_VIEW, session.started.get(0).getAction());
        assertEquals("http://maps.google.com/maps?f=d&saddr=&daddr=39.921500%20116.383500&hl=en",
                session.started.get(0).getDataString());
    }

    @Test
    public void webViewWithoutNetworkShowsThatOneIsRequired() {
        session.launch();
        session.step("marker 0");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, WebViewActivity takes its else branch: it still sets the title
        // but never calls loadUrl, so webPage() is null and the toast appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        session.step("click tr_homepage");

        assertTrue(session.current() instanceof WebViewActivity);
        assertEquals("北京西単郵便局", session.current().getTitle());
        assertNull(webPage());
        assertEquals(string(R.string.internet_connection_is_required), ShadowToast.getTextOfLatestToast());
    }
}
