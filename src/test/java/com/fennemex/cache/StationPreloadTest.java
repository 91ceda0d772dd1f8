package com.fennemex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennemex.activity.main.StartActivity;
import com.fennemex.model.view.CityViewModel;
import com.yolanda.nohttp.rest.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/** StartActivity preloads the train stations into CityCache from the server. */
@RunWith(RobolectricTestRunner.class)
public class StationPreloadTest {

    @Test
    public void theStartPreloadsTheStationList() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(Request.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        try {
            CityCache cache = CityCache.getInstance(CityCache.CityType.TRAIN);
            cache.storeCities(null);
            Robolectric.buildActivity(StartActivity.class).setup();
            long end = System.currentTimeMillis() + 10000;
            while (cache.getCities() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            List<CityViewModel> cities = cache.getCities();
            assertNotNull(cities);
            assertEquals(server.railway.stations.size(), cities.size());
            assertEquals("IZQ", cache.search("guangzhounan").get(0).getCode());
        } finally {
            System.clearProperty(Request.SERVER_PROPERTY);
            server.stop();
        }
    }
}
