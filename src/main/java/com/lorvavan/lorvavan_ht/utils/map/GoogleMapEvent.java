/*
 * Shows a Google map from a SupportMapFragment and locates the user through the fused location
 * provider. Each time the camera settles, it marks the centre and runs a Places nearby search
 * there. onMapReady adopts the map and installs a camera-idle listener, which stores the centre in
 * the inherited mUserNowAt, places a plain marker and calls setNowMaker. setNowMaker calls
 * searchMapAddress through a zero-delay RxTool task, and requestSearchNearby then fetches the
 * results with OkGo and posts them as PoiItems in a GoogleMapSearchEvent over EventBus. The
 * isSelect flag, set with setIsSelect(true), skips one plain marker and one search and is cleared
 * by the next setNowMaker run. Keyword searches go through searchMapAddress with a non-empty
 * keyword, which switches to text search.
 */
package com.lorvavan.lorvavan_ht.utils.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.TypeReference;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.GoogleMapSearchBean;
import com.lorvavan.lorvavan_ht.bean.PoiItem;
import com.lorvavan.lorvavan_ht.bean.event.GoogleMapSearchEvent;
import com.lorvavan.lorvavan_ht.utils.LanguageUtils;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpCallback;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;
import com.vondear.rxtool.view.RxToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class GoogleMapEvent extends MapFactory {
    private GoogleMap googleMap;
    /**
     * ll_google is looked up in createMap and is the container whose visibility isShow switches.
     */
    private LinearLayout llMap, ll_google;
    /**
     * True means the caller is positioning the map itself; onCameraIdle then skips its plain
     * marker, and setNowMaker skips its search once before clearing the flag.
     */
    private boolean isSelect = false;
    private BaseActivity activity;

    public GoogleMapEvent(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setEnum(MapEnum.GOOGLE);
    }

    @Override
    public Object getMap() {
        return googleMap;
    }

    /**
     * 移动镜头
     *
     * @param latLng
     */
    @Override
    public void moveLatLng(LatLng latLng) {
        // Keeps the current zoom level, unlike moveCamera, which always sets zoom 13.5 and does
        // not animate.
        googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null googleMap makes onCameraIdle, setNowMaker and onLocationMap return early after
        // teardown.
        googleMap = null;
    }

    @Override
    public void isShow(boolean show) {
        // Requires createMap to have run, because ll_google is assigned there.
        ll_google.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void createMap() {
        // The layout must contain the google_map fragment; ll_google is looked up before the null
        // check, so isShow works even when the fragment is absent.
        SupportMapFragment supportMapFragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.google_map);
        ll_google = activity.getWindow().getDecorView().findViewById(R.id.ll_google);
        if (supportMapFragment == null) {
            return;
        }
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mGoogleMap) {
                // Only the first map delivered is adopted, so the idle listener and checkPression
                // run once per instance.
                if (googleMap == null) {
                    googleMap = mGoogleMap;
                    UiSettings uiSettings = googleMap.getUiSettings();
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                        @Override
                        public void onCameraIdle() {
                            // googleMap is null after onDestroy, so a late idle callback stops
                            // here.
                            LatLng latLng = googleMap == null ? null : googleMap.getCameraPosition().target;
                            if (latLng == null) return;
                            mUserNowAt = latLng;
                            setNowMaker(latLng.latitude, latLng.longitude);
                            if (!isSelect) {
                                setMarker(null, latLng);
                            }
                        }
                    });
                    checkPression();
                }
            }
        });
    }

    @Override
    public void onLocationMap() {
        // Continues when at least one of fine or coarse permission is granted; the error toast
        // appears only when both are denied.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RxToast.error(activity, activity.getString(R.string.error_location));
            return;
        }
        if (googleMap == null) {
            RxToast.error(activity, activity.getString(R.string.error_map));
            return;
        }
        // Shows the device location layer, which needs one of the location permissions checked
        // above.
        googleMap.setMyLocationEnabled(true);
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
        // Uses the last known location, which can be null even when the task succeeds.
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(activity, new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                if (task.isSuccessful()) {
                    Location location = task.getResult();
                    if (location == null) {
                        // openGPS is offered at most once per instance, and only when
                        // MapFactory.isOPen returns false; gpsPromptCount records that it
                        // happened.
                        if (!MapFactory.isOPen(activity) && gpsPromptCount == 0) {
                            openGPS();
                            gpsPromptCount++;
                        }

                        return;
                    }
                    mUserNowAt = new LatLng(location.getLatitude(), location.getLongitude());
                    // Jumps to the fix without animation at zoom 13.5 and then searches around it
                    // directly.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom((LatLng) mUserNowAt, 13.5f));
                    setNowMaker(location.getLatitude(), location.getLongitude());
                } else if (task.isCanceled()) {
                    // A cancelled task shows a plain error; failures reach the failure listener,
                    // which appends the exception text.
                    ToastUtil.error(activity.getString(R.string.error_locate));
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                ToastUtil.error(activity.getString(R.string.error_locate) + e.toString());
            }
        });
    }

    @Override
    public void setNowMaker(final double latitude, final double longitude) {
        // Ignored until a position is recorded and while no map is ready.
        if (mUserNowAt == null || googleMap == null) return;
        RxTool.delayToDo(0, new OnSimpleListener() {
            @Override
            public void doSomething() {
                // The flag is read inside the deferred task and cleared right after, so one
                // setIsSelect(true) skips exactly one search.
                if (!isSelect) {
                    searchMapAddress(null, latitude, longitude);
                }
                setIsSelect(false);
            }
        });
    }


    /**
     * Created lazily on the first getAddress call using the default locale.
     */
    Geocoder geocoder;

    /**
     * Replaces the single position marker; with a title it also opens the info window, and without
     * one it shows only the icon.
     */
    public void setMarker(String title, LatLng latLng) {
        if (nowMarker != null) {
            ((Marker) nowMarker).remove();
        }
        if (title != null)
            nowMarker = googleMap.addMarker(new MarkerOptions().position(latLng).title(title).visible(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(getLocationBitmap(R.mipmap.icon_move_location))));
        else
            nowMarker = googleMap.addMarker(new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(getLocationBitmap(R.mipmap.icon_move_location))));

        if (title != null) {
            ((Marker) nowMarker).showInfoWindow();
        }
    }

    private Address getAddress(double latitude, double longitude) {
        // The point (0, 0) is treated as having no location and returns null without a lookup.
        if (latitude == 0 && longitude == 0) return null;
        if (geocoder == null) {
            geocoder = new Geocoder(activity, Locale.getDefault());
        }
        Address address = null;
        try {
            // At most one address is requested; an empty list makes get(0) throw, which the catch
            // turns into a null result.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            address = addresses.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }


    /**
     * Makes a blocking GET to a Google host page with 2-second connect and read timeouts, so it
     * must run off Android's main thread.
     */
    public static Boolean checkUrl() {

        boolean connectSuccess = false;

        try {
            URL url = new URL("https://www.google.com.hk/");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setConnectTimeout(2000);
            httpURLConnection.setReadTimeout(2000);

            try {
                httpURLConnection.connect();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            // Only status 200 counts as reachable; any other status, or an exception at any step,
            // gives false.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                //如果响应码为200，说明可以访问
                connectSuccess = true;
            } else {
                connectSuccess = false;
            }

            httpURLConnection.disconnect();

        } catch (Exception e) {
            connectSuccess = false;
            e.printStackTrace();
        }

        return connectSuccess;
    }

    public void searchMapAddress(String keyWord, double latitude, double longitude) {
        StringBuffer requestUrl = new StringBuffer();
        String url = "";
        // An empty or null keyword selects a nearby search around the coordinates; otherwise a
        // text search by query is used, which sends no location.
        if (TextUtils.isEmpty(keyWord)) {
            url = "https://maps.googleapis.com/maps/api/place/nearbysearch/json?";
        } else {
            url = "https://maps.googleapis.com/maps/api/place/textsearch/json?";
        }

        // Language and API key come from LanguageUtils and the google_api_key string resource and
        // are added to both kinds of request.
        String language = "&language=" + LanguageUtils.getLangToBack(activity);
        String key = "&key=" + activity.getResources().getString(R.string.google_api_key);
        // Doubles use Java's default formatting; for example 22.5 and 114.05 become
        // &location=22.5,114.05.
        String location = "&location=" + latitude + "," + longitude;
        if (TextUtils.isEmpty(keyWord)) {
            requestUrl.append(url)
                    .append(keyWord).append(language)
                    .append("&type=accounting,airport,amusement_park,aquarium,art_gallery,atm,bakery,bank,bar,beauty_salon,bicycle_store,book_store,bowling_alley,bus_station,cafe,campground,car_dealer,car_rental,car_repair,car_wash,casino,cemetery,church,city_hall,clothing_store,convenience_store,courthouse,dentist,department_store,doctor,drugstore,electrician,electronics_store,embassy,fire_station,florist,funeral_home,furniture_store,gas_station,gym,hair_care,hardware_store,hindu_temple,home_goods_store,hospital,insurance_agency,jewelry_store,laundry,lawyer,library,light_rail_station,liquor_store,local_government_office,locksmith,lodging,meal_delivery,meal_takeaway,mosque,movie_rental,movie_theater,moving_company,museum,night_club,painter,park,parking,pet_store,pharmacy,physiotherapist,plumber,police,post_office,primary_school,real_estate_agency,restaurant,roofing_contractor,rv_park,school,secondary_school,shoe_store,shopping_mall,spa,stadium,storage,store,subway_station,supermarket,synagogue,taxi_stand,tourist_attraction,train_station,transit_station,travel_agency,university,veterinary_care,zoo")
                    .append(key).append("&radius=50000")
                    .append(location);
        } else {
            // The keyword is URI-encoded so spaces and non-ASCII text survive in the query string.
            String query = "query=" + Uri.encode(keyWord);
            requestUrl.append(url)
                    .append(query).append(language)
                    .append(key);
        }

        requestSearchNearby(requestUrl.toString());
    }

    /**
     * The same list instance is cleared and refilled on each response and posted in every event,
     * so subscribers see its contents change on the next search.
     */
    List<PoiItem> googleMaplistInfo = new ArrayList<>();

    private void requestSearchNearby(String url) {
        // The request is asynchronous; HttpCallback parses the body into GoogleMapSearchBean
        // through the TypeReference.
        OkGo.get(url)
                .execute(new HttpCallback<GoogleMapSearchBean>(activity, null, null, new
                        TypeReference<GoogleMapSearchBean>() {
                        }) {
                    @Override
                    public void onSuccess(Response<GoogleMapSearchBean> response) {
                        if (response == null || response.body() == null) return;
                        GoogleMapSearchBean googleMapSearchBean = response.body();
                        if (googleMapSearchBean == null) return;
                        List<GoogleMapSearchBean.ResultsBean> listData = googleMapSearchBean.getResults();
                        // A missing results array posts no event, while an empty array posts an
                        // event with an empty list.
                        if (listData != null) {
                            googleMaplistInfo.clear();
                            for (GoogleMapSearchBean.ResultsBean resultsBean : listData) {
                                GoogleMapSearchBean.ResultsBean.GeometryBean bean = resultsBean.getGeometry();
                                // Results without geometry are skipped because they carry no
                                // coordinates.
                                if (bean == null) {
                                    continue;
                                }
                                GoogleMapSearchBean.ResultsBean.GeometryBean.LocationBean locationBean =
                                        bean.getLocation();
                                // Text-search results carry formatted_address; when it is empty,
                                // the vicinity field is used instead.
                                String address = TextUtils.isEmpty(resultsBean.getFormatted_address()) ? resultsBean.getVicinity()
                                        : resultsBean.getFormatted_address();
                                // Coordinates arrive as strings and are parsed with
                                // Double.parseDouble.
                                googleMaplistInfo
                                        .add(new PoiItem(resultsBean.getName(), address
                                                , Double.parseDouble(locationBean.getLat()),
                                                Double.parseDouble(locationBean.getLng())));
                            }
                            // Posted once per response, after all results have been converted.
                            EventBus.getDefault().post(new GoogleMapSearchEvent(googleMaplistInfo));
                        }
                    }
                });
    }

    /**
     * Counts GPS prompts in onLocationMap, which offers one only while this is 0.
     */
    int gpsPromptCount = 0;

    public void moveCamera(LatLng latLng) {
        // Jumps without animation to a fixed zoom of 13.5, matching the zoom used for location
        // fixes.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13.5f));
    }

    public void setIsSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void drawStationsOnMap() {

    }

    @Override
    public void showStationInfoWindow(Object marker) {

    }
}
