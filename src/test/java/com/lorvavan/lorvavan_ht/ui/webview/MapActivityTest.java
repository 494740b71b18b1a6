/*
 * Tests the map picker reached from a store page, the search panel's open animation and the map
 * search request. The first test grants location permissions, feeds a GPS fix through the shadow
 * LocationManager and opens the page, whose AndroidJs bridge starts MapActivity. The PlaceGeocoder
 * shadow answers every reverse lookup with one address. Choosing then finishes the map and calls
 * the page's getLocation with the fix and the joined address. The other tests check that a fully
 * opened panel reports a rise of minus its maximum, and that a keyword holding &, # and + arrives
 * as one query value.
 */
package com.lorvavan.lorvavan_ht.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.view.MapSearchConstraintLayout;
import com.lorvavan.lorvavan_ht.ui.mine.MineAboutActivity;
import com.lorvavan.lorvavan_ht.utils.map.GoogleMapEvent;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The page's map picker locates, names the map centre and hands it back to the page. */
@Config(shadows = MapActivityTest.PlaceGeocoder.class)
public class MapActivityTest extends AppTestBase {

    @Test
    public void locatesNamesTheCentreAndReturnsItToThePage() throws Exception {
        login("agent01", "agent123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.5564);
        here.setLongitude(104.9282);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);

        // A relative app path, so the page loads on the app host and gets the AndroidJs bridge
        // that starts the map.
        XWebView page = launch(XWebView.class, new Intent(app, XWebView.class)
                .putExtra("url", XWebViewPresenter.url_store_detail).putExtra("data", "?id=7")).get();
        WebView web = page.findViewById(R.id.webview);
        ((AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs")).gotoMap();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());

        Address address = new Address(Locale.US);
        address.setCountryName("Cambodia");
        address.setAdminArea("Phnom Penh");
        address.setThoroughfare("Sisowath Quay");
        address.setSubThoroughfare("12");
        address.setSubLocality("Daun Penh");
        // Set before the map activity is built, so its first reverse lookup already gets this
        // address.
        PlaceGeocoder.addresses = Collections.singletonList(address);
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class, started).setup();
        // The expected title is country, admin area, thoroughfare, sub-thoroughfare and
        // sub-locality joined with no separators.
        String name = "CambodiaPhnom PenhSisowath Quay12Daun Penh";
        waitFor("marker titled with the centre's address", () -> texts(map.get().getWindow().getDecorView()).contains(name));

        map.get().findViewById(R.id.tv_choose).performClick();
        settle();
        assertTrue(map.get().isFinishing());
        // The page gets the fix's latitude and longitude as strings and the same joined name.
        assertEquals("javascript:getLocation('11.5564','104.9282','" + name + "')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void openingADraggedPanelReportsItsRiseFromTheStartHeight() throws Exception {
        MapSearchConstraintLayout panel = new MapSearchConstraintLayout(app);
        panel.setLayoutParams(new ConstraintLayout.LayoutParams(100, 0));
        // measure(0, 0) passes unspecified specs of size 0, so start is the height the panel
        // reports on its own.
        panel.measure(0, 0);
        int start = panel.getMeasuredHeight();
        double[] last = new double[2];
        // The listener stores rise + max, so 0 means the reported rise equals minus the maximum.
        panel.setOnMoveListener((max, rise) -> last[0] = rise + max);
        ((ConstraintLayout.LayoutParams) panel.getLayoutParams()).height = start + 10;
        panel.showAnimator(true);
        settle();
        assertEquals(0, last[0], 0); // fully open: rise -max, as a drag to the top reports
    }

    @Test
    public void searchedKeywordReachesTheQueryWhole() throws Exception {
        // The shared client is swapped for one whose interceptor records the query and then fails
        // the call, so no request leaves the test. The finally block restores the client for later
        // tests.
        OkHttpClient before = OkGo.getInstance().getOkHttpClient();
        String[] query = new String[1];
        OkGo.getInstance().setOkHttpClient(before.newBuilder().addInterceptor(chain -> {
            // queryParameter decodes the value, so getting back the same string shows that &, #
            // and + were encoded instead of splitting the query.
            query[0] = chain.request().url().queryParameter("query");
            throw new IOException("offline");
        }).build());
        try {
            new GoogleMapEvent(launch(MineAboutActivity.class).get()).searchMapAddress("H&M #2+3", 1, 2);
            waitFor("search sent", () -> query[0] != null);
            assertEquals("H&M #2+3", query[0]);
        } finally {
            OkGo.getInstance().setOkHttpClient(before);
        }
    }

    /** The device's geocoder, answering every point with the addresses given. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Static, so the test can set it before the activity creates its Geocoder.
         */
        static List<Address> addresses;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }
}
