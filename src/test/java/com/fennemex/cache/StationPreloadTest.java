/*
 * Tests check that opening StartActivity fills CityCache's train stations from the server, and
 * that stations arriving late never show among the hotel screen's cities. The first test empties
 * the cached list with storeCities so the wait can only pass on a new load. The second clears the
 * static instance by reflection, because Robolectric keeps it from earlier tests.
 */
package com.fennemex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.fennemex.R;
import com.fennemex.activity.hotel.HotelActivity;
import com.fennemex.activity.hotel.HotelCityActivity;
import com.fennemex.activity.main.StartActivity;
import com.fennemex.model.view.CityViewModel;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** StartActivity preloads the train stations into CityCache from the server. */
@RunWith(RobolectricTestRunner.class)
public class StationPreloadTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void theStartPreloadsTheStationList() throws Exception {
        CityCache cache = CityCache.getInstance(CityCache.CityType.TRAIN);
        // With the list emptied to null, the wait below cannot be met by stations an earlier test
        // loaded.
        cache.storeCities(CityCache.CityType.TRAIN, null);
        Robolectric.buildActivity(StartActivity.class).setup();
        Ui.await("the stations", () -> cache.getCities() != null);
        List<CityViewModel> cities = cache.getCities();
        assertNotNull(cities);
        assertEquals(server.stub.railway.stations.size(), cities.size());
        // A search by the full pinyin of 广州南 must give the station coded IZQ first.
        assertEquals("IZQ", cache.search("guangzhounan").get(0).getCode());
    }

    @Test
    public void stationsArrivingAfterTheHotelScreenOpenedStayOutOfItsCities() throws Exception {
        // A fresh start of the app; Robolectric keeps static fields from test to test.
        Field instance = CityCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stations' answer comes in once the main looper runs again, after the hotel screen opened.
        Robolectric.buildActivity(StartActivity.class).create();
        Robolectric.buildActivity(HotelActivity.class).setup();
        // The server's record of the served request shows the stations were sent; settle then lets
        // the app handle them.
        Ui.await("the stations", () -> server.stub.served.contains("GET /v1/train/stations -> 200 over http"));
        Ui.settle();

        ListView list = Robolectric.buildActivity(HotelCityActivity.class).setup().get().findViewById(R.id.list);
        Ui.await("the cities", () -> list.getAdapter().getCount() > 0);
        // The count must equal the server's hotel cities exactly, so no train station was added to
        // them.
        assertEquals(server.stub.hotels.cities.size(), list.getAdapter().getCount());
    }
}
