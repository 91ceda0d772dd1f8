package com.fennemex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fennemex.activity.main.StartActivity;
import com.fennemex.model.view.CityViewModel;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** StartActivity preloads the train stations into CityCache from the server. */
@RunWith(RobolectricTestRunner.class)
public class StationPreloadTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void theStartPreloadsTheStationList() throws Exception {
        CityCache cache = CityCache.getInstance(CityCache.CityType.TRAIN);
        cache.storeCities(null);
        Robolectric.buildActivity(StartActivity.class).setup();
        Ui.await("the stations", () -> cache.getCities() != null);
        List<CityViewModel> cities = cache.getCities();
        assertNotNull(cities);
        assertEquals(server.stub.railway.stations.size(), cities.size());
        assertEquals("IZQ", cache.search("guangzhounan").get(0).getCode());
    }
}
