/*
 * Location picker that shows either a Google or a Baidu map and hands the chosen place to other
 * code as a MapAddressEvent on EventBus, then finishes. init chooses the map: Google only when
 * Play services report success and GoogleMapEvent.checkUrl passes on a worker thread, Baidu in
 * every other case. mapFactory points at whichever map is active and stays null until that choice
 * is made, so the handlers that use it check for null first. In Google mode a search panel lists
 * places that arrive as GoogleMapSearchEvent messages, and the pick comes from the list's selected
 * row; in Baidu mode it comes from the map's current marker.
 */
package com.lorvavan.lorvavan_ht.ui.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.Marker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.LocationAdapter;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.PoiItem;
import com.lorvavan.lorvavan_ht.bean.event.GoogleMapSearchEvent;
import com.lorvavan.lorvavan_ht.bean.event.MapAddressEvent;
import com.lorvavan.lorvavan_ht.custom.view.MapSearchConstraintLayout;
import com.lorvavan.lorvavan_ht.custom.view.SearchView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.utils.SoftKeyBoardListener;
import com.lorvavan.lorvavan_ht.utils.map.BaiduMapEvent;
import com.lorvavan.lorvavan_ht.utils.map.GoogleMapEvent;
import com.lorvavan.lorvavan_ht.utils.map.MapFactory;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxBarTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapActivity extends BaseActivity {

    private TextView tvChoose;
    private ImageView ivLocation, ivLocation2;
    /**
     * The active map, which is the same object as baiduMapEvent or googleMapEvent; comparing it by
     * identity with those fields tells which mode is on.
     */
    private MapFactory mapFactory;
    private LinearLayout llBaidu, llGoogle;
    private BaiduMapEvent baiduMapEvent;
    private GoogleMapEvent googleMapEvent;
    private MapFactory.MapEnum mapEnum;

    public SearchView searchView;
    private TextView tvNoData;
    private RecyclerView rvNearby;
    private MapSearchConstraintLayout clMapSearch;
    /**
     * Backing list for the adapter; googleMapSearch clears and refills it in place rather than
     * replacing it.
     */
    private List<PoiItem> list = new ArrayList<>();
    private LocationAdapter adapter;
    // google map选中的那个值
    private PoiItem selectPoiInfo;
    private TitleView titleView;

    /**
     * Both location permissions are requested, and the activity starts only when all of them are
     * granted; a partial grant does nothing, and a denial shows a toast.
     */
    public static void doIntent(Context context) {
        XXPermissions.with(context).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    context.startActivity(new Intent(context, MapActivity.class));
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                RxToast.error(context, context.getResources().getString(R.string.error_location)).show();
            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.map_activity;
    }

    @Override
    public void initView() {
        tvChoose = findViewById(R.id.tv_choose);
        ivLocation = findViewById(R.id.iv_location);
        ivLocation2 = findViewById(R.id.iv_location2);
        llBaidu = findViewById(R.id.ll_baidu);
        llGoogle = findViewById(R.id.ll_google);

        clMapSearch = findViewById(R.id.cl_search);
        rvNearby = findViewById(R.id.rv_nearby);
        searchView = findViewById(R.id.ll_search);
        tvNoData = findViewById(R.id.tv_no_data);
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registered before any map is set up so that no search result event is missed; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        //默认创建GOOGLE地图 有一个备用品BAIDU地图
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int rest = availability.isGooglePlayServicesAvailable(this);
        if (rest == ConnectionResult.SUCCESS) {//安装了谷歌开启谷歌地图
            // The URL check runs on a worker thread, but initMap changes views, so each outcome is
            // handed back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //验证网络连接成功后 走谷歌地图
                    if (GoogleMapEvent.checkUrl()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //走谷歌
                                initMap(MapFactory.MapEnum.GOOGLE);
                            }
                        });
                    } else {//谷歌地图链接不上走百度
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //走百度
                                initMap(MapFactory.MapEnum.BAIDU);
                            }
                        });
                    }
                }
            }).start();

        } else {
            initMap(MapFactory.MapEnum.BAIDU);
        }


        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the map is set up, or without a marker, nothing has been picked, so the
                // click is ignored.
                if (mapFactory == null || mapFactory.nowMarker == null) {
                    return;
                }

                // The identity check against the two map fields picks the marker type to cast to;
                // isVisibleSearchMapUi hides tvChoose in Google mode.
                if (mapFactory == googleMapEvent) {//google 地图
                    googleMapResult();
                } else if (mapFactory == baiduMapEvent) {//百度地图
                    // The Baidu marker's title becomes the address, and its position supplies the
                    // latitude and longitude.
                    String address = ((Marker) baiduMapEvent.nowMarker).getTitle();
                    double lat = ((Marker) baiduMapEvent.nowMarker).getPosition().latitude;
                    double lng = ((Marker) baiduMapEvent.nowMarker).getPosition().longitude;
                    // This screen is closed, and the place then goes out as a MapAddressEvent to
                    // whichever subscriber is registered for it.
                    RxActivityTool.finishActivity(MapActivity.this);
                    EventBus.getDefault().post(new MapAddressEvent(address, lat, lng));
                }
            }
        });

        ivLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mapFactory stays null until the map choice completes, so taps before then are
                // ignored.
                if (mapFactory != null) {
                    mapFactory.onLocationMap();
                }
            }
        });

    }

    //谷歌地图结果
    private void googleMapResult() {
        if (adapter != null) {
            // Uses the adapter's selected row rather than selectPoiInfo; with no row selected,
            // nothing is sent and the screen stays open.
            PoiItem poiInfo = adapter.selectedItem();
            if (poiInfo != null) {
                String address = poiInfo.getSnippet();
                double lat = poiInfo.getLat();
                double lng = poiInfo.getLng();
                RxActivityTool.finishActivity(this);
                EventBus.getDefault().post(new MapAddressEvent(address, lat, lng));
            }
        }
    }

    private void initMap(MapFactory.MapEnum mapEnum) {
        // Only the container for the chosen map stays visible; the other is set to GONE.
        llBaidu.setVisibility(mapEnum == MapFactory.MapEnum.BAIDU ? LinearLayout.VISIBLE : LinearLayout.GONE);
        llGoogle.setVisibility(mapEnum == MapFactory.MapEnum.GOOGLE ? LinearLayout.VISIBLE : LinearLayout.GONE);
        //地图工厂
        switch (mapEnum) {
            case BAIDU:
                //隐藏搜索界面UI
                isVisibleSearchMapUi(false);
                // Each map is created once and reused if initMap picks the same kind again.
                if (baiduMapEvent == null) {
                    baiduMapEvent = new BaiduMapEvent(this);
                    baiduMapEvent.createMap();
                }
                mapFactory = baiduMapEvent;
                break;
            case GOOGLE:
                //显示搜索界面UI
                isVisibleSearchMapUi(true);
                if (googleMapEvent == null) {
                    googleMapEvent = new GoogleMapEvent(this);
                    googleMapEvent.createMap();
                }
                mapFactory = googleMapEvent;

                //加载界面UI数据
                initSearch();
                break;

            default:
                // An unlisted enum value leaves no active map, so every map action is then
                // skipped.
                mapFactory = null;
                break;
        }
    }

    private void isVisibleSearchMapUi(boolean isSearch) {
        // Google mode shows the search panel and the second locate button and hides the confirm
        // text and the first locate button; Baidu mode is the reverse, which is why confirming
        // works differently in each mode.
        if (isSearch) {
            clMapSearch.setVisibility(View.VISIBLE);
            ivLocation2.setVisibility(ImageView.VISIBLE);
            tvChoose.setVisibility(View.GONE);
            ivLocation.setVisibility(View.GONE);
        } else {
            clMapSearch.setVisibility(View.GONE);
            ivLocation2.setVisibility(View.GONE);
            tvChoose.setVisibility(View.VISIBLE);
            ivLocation.setVisibility(View.VISIBLE);
        }
    }

    private void initSearch() {
        // In Google mode the confirm action sits in the title bar's right-hand text.
        titleView.setRightTitle(getResources().getString(R.string.Confirm));
        tvNoData.setVisibility(View.VISIBLE);
        titleView.setClickRightTitleLister(new TitleView.IClickRightTitle() {
            @Override
            public void click(View view) {
                googleMapResult();
            }
        });
        adapter = new LocationAdapter(this, list, new LocationAdapter.IItemClick() {
            @Override
            public void click(PoiItem item, boolean isSelect) {
                // Selecting a row places a marker there, marks the map as having a choice and
                // centres the camera on it; deselecting only clears that choice flag.
                if (item != null) {
                    selectPoiInfo = item;
                    if (isSelect) {
                        //设置标注点
                        googleMapEvent.setMarker(item.getSnippet(), new LatLng(item.getLat(), item.getLng()));
                        //设置当前是不是选了
                        googleMapEvent.setIsSelect(true);
                        //移动地图中心位置
                        googleMapEvent.moveCamera(new LatLng(item.getLat(), item.getLng()));
                    } else {
                        //设置当前是不是选了
                        googleMapEvent.setIsSelect(false);
                    }
                }
            }
        });

        //设置代理recyclerview
        clMapSearch.setRecyclerView(rvNearby);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvNearby.setLayoutManager(linearLayoutManager);
        rvNearby.setAdapter(adapter);

        //设置搜索
        searchView.setHint(getString(R.string.search_location)).setDelete(null).setISearchET(new SearchView.ISearchET() {
            @Override
            public void doSearch(EditText et, String key) {
                // The current marker's position is the centre of the search; a null marker makes
                // getPosition throw, and the caught exception is printed, so that search is
                // skipped.
                try {
                    if (googleMapEvent != null) {
                        double lat = ((com.google.android.gms.maps.model.Marker) googleMapEvent.nowMarker).getPosition().latitude;
                        double lng = ((com.google.android.gms.maps.model.Marker) googleMapEvent.nowMarker).getPosition().longitude;
                        googleMapEvent.searchMapAddress(key, lat, lng);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        //设置软键盘监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The search panel animates open when the keyboard appears; nothing happens when
                // the keyboard hides.
                clMapSearch.showAnimator(true);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });


        //设置地图高度
        int height = RxDeviceTool.getScreenHeight(this) / 2 + RxBarTool.getStatusBarHeight(this) - titleView.getMeasuredHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llGoogle.getLayoutParams();
        params.height = height;
        llGoogle.setLayoutParams(params);

        clMapSearch.setOnMoveListener(new MapSearchConstraintLayout.IOnMoveListener() {
            @Override
            public void move(double startY, double endY) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llGoogle.getLayoutParams();
                // The map is pushed down by 60% of the panel's end position, truncated, so an endY
                // of 500.8 gives a top margin of 300.
                params.topMargin = (int) (endY * 0.6);
                llGoogle.setLayoutParams(params);
            }
        });


        //地图定位
        ivLocation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapFactory != null) {
                    mapFactory.onLocationMap();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //打开设置GPS页面
        if (requestCode == MapFactory.LOCATION_GPS_CODE) {//打开指定定位
            if (mapFactory != null) {
                mapFactory.onLocationMap();
            }
        }
    }

    /**
     * google 地图搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void googleMapSearch(GoogleMapSearchEvent googleMapSearchEvent) {
        List<PoiItem> tempList = googleMapSearchEvent.getList();
        // list is only assigned at its declaration; adapter stays null until Google mode has run
        // initSearch, and until then the event is dropped.
        if (list == null || adapter == null) {
            return;
        }
        list.clear();
        list.addAll(tempList);
        adapter.notifyView(list, false);

        // The empty-state text shows when the search returned no places.
        tvNoData.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the map currently in mapFactory receives onDestroy.
        if (mapFactory != null) {
            mapFactory.onDestroy();
        }
    }
}
