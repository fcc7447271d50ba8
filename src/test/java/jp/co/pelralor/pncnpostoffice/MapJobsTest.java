package jp.co.pelralor.pncnpostoffice;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private final UserSession session = new UserSession();

    static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    @Test
    public void startOpensTheMapAtItsDefaultCentreWithTheVenuesInView() {
        session.launch();

        GoogleMap map = session.map();
        assertEquals(39.918395, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(116.381740, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(13f, map.getCameraPosition().zoom, 0f);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.getting_ready),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("北京西単郵便局", "北京西四郵便局", "西単ATM"), titles(map));
    }
}
