/*
 * Shows nearby wifi networks for one device and lets the user send a network name and password for
 * it to the server. onCreate hands the shared mScanResults list to the adapter, then works through
 * the wifi-then-location permission chain and scans. onRequestPermissionsResult picks the chain up
 * again when the user answers. Each scan either saves the fresh results through UserConfig or,
 * when it fails and nothing is shown, falls back to the saved list. The add button opens
 * WifiInputDialog, whose callback posts a SETTING_WIFI request; onSuccess then confirms, closes
 * the dialog and finishes the screen after half a second.
 */
package com.lorvavan.lorvavan_ht.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.WifiListAdapter;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.ScanResultList;
import com.lorvavan.lorvavan_ht.custom.dialog.WifiInputDialog;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.WifiUtils;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;

import java.util.ArrayList;
import java.util.List;

public class WifiListActivity extends BaseActivity implements HttpUtils.IHttp {
    private WifiUtils wifiUtils;
    /**
     * The same list instance is handed to WifiListAdapter, so filling it here changes what the
     * adapter shows once notifyDataSetChanged is called.
     */
    List<ScanResultList.ScanWifiBean> mScanResults = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private WifiListAdapter mWifiListAdapter;
    /**
     * Compared against in onRequestPermissionsResult to tell which step of the permission chain
     * the user just answered.
     */
    public static final int REQUEST_CODE_WIFI_PERMISSION = 1;
    public static final int REQUEST_CODE_LOCATION_PERMISSION = 2;
    private HttpUtils httpUtils;
    private ConstraintLayout constraintLayoutRV;
    private TextView tvNoWifiTips, tvWifiAdd;
    WifiInputDialog wifiInputDialog;

    private boolean needLocalData = true;

    /**
     * The IMEI travels under the key equipImei, the same key onCreate reads back.
     */
    public static void doIntent(Context context, String equipImei) {
        Bundle bundle = new Bundle();
        bundle.putString("equipImei", equipImei);
        RxActivityTool.skipActivity(context, WifiListActivity.class, bundle);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_wifi_list;
    }

    @Override
    public void initView() {
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the extra is absent; the value is passed unchanged to the
        // adapter and to the dialog.
        String equipImei = getIntent().getStringExtra("equipImei");
        wifiUtils =  WifiUtils.getInstance();
        httpUtils = new HttpUtils(this, null,null);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        constraintLayoutRV = findViewById(R.id.cl_recycler_view);
        tvNoWifiTips = findViewById(R.id.hint_no_wifi_tips);
        tvWifiAdd = findViewById(R.id.tv_wifi_add);
        mWifiListAdapter = new WifiListAdapter(this, mScanResults,equipImei,httpUtils);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mWifiListAdapter);

        // set permission
        if (!wifiUtils.hasWifiPermission(this)) {
            // Wifi permission is asked for first, location only once wifi is held, and scanning
            // starts only when both are held; otherwise onRequestPermissionsResult continues the
            // chain.
            wifiUtils.requestWifiPermission(this);
        } else if (!wifiUtils.hasLocationPermission(this)) {
            wifiUtils.requestLocationPermission(this);
        } else {
            scanWifiList();
        }
        mRefreshLayout = findViewById(R.id.refreshLayout_wifi);
        // scanWifiList finishes its work before returning, so the refresh indicator is ended right
        // after it.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            scanWifiList();
            mRefreshLayout.finishRefresh();
        });
        mRefreshLayout.autoRefresh();
        tvWifiAdd.setOnClickListener(p -> {
            // A new dialog is built on each tap with an empty preset name and this screen's IMEI;
            // its callback sends the entered values as a SETTING_WIFI request answered in
            // onSuccess or onFailure.
            wifiInputDialog = new WifiInputDialog(this, "",equipImei, 1,(ssid,pwd,imei)->{
                httpUtils.doRequest(HttpConfig.settingWifi(ssid,pwd,imei), "SETTING_WIFI",this);
            });
            wifiInputDialog.showDialog();
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void scanWifiList() {
        // getScanResults is given mScanResults; a true result counts as a good scan, and that list
        // is also saved through UserConfig so a later failed scan can show it.
        if (wifiUtils.getScanResults(this, mScanResults)) {
            tvNoWifiTips.setVisibility(View.GONE);
            Log.d("wifi_scanResults==", "扫描成功");
            ScanResultList wifiList = new ScanResultList();
            wifiList.setScanBeans(mScanResults);
            UserConfig.setWifiList(this, wifiList);
            mWifiListAdapter.notifyDataSetChanged();
        } else {
            Log.d("wifi_scanResults==", "扫描失败");
            // The saved list is copied in only when it has entries and nothing is shown yet, so
            // repeated failed scans never append it twice; for example, a failed scan while 5
            // networks are shown leaves those 5 untouched.
            if (!UserConfig.getWifiList(this).isEmpty()) {
                if (mScanResults.size() == 0) {
                    mScanResults.addAll(UserConfig.getWifiList(this));
                    mWifiListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_WIFI_PERMISSION) {
            // Only the first grant result is checked; an empty array counts as a denial and shows
            // the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!wifiUtils.hasLocationPermission(this)) {
                    wifiUtils.requestLocationPermission(this);
                } else {
                    scanWifiList();
                }
            } else {
                Toast.makeText(this, "Wifi permission denied", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CODE_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanWifiList();
            } else {
                Toast.makeText(this, "Location permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        // Any success is handled the same way whatever the tag: a success toast, the dialog
        // closed, then the activity finished 500 ms later.
        ToastUtil.success(getString(R.string.success_submit));
        wifiInputDialog.dismissDialog();
        RxTool.delayToDo(500, this::finish);
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
