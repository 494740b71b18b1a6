/*
 * Checks Wi-Fi state and the Wi-Fi and fine-location permissions, asks for those permissions
 * through WifiListActivity, and fills a caller's list with nearby networks. getScanResults runs
 * the checks in order, waits for results, requests a scan, drops blank and repeated SSIDs, sorts
 * by signal strength and copies each result into a ScanWifiBean. It returns true only when the
 * list was filled. One lazily created instance is shared through getInstance.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorvavan.lorvavan_ht.bean.ScanResultList;
import com.lorvavan.lorvavan_ht.ui.WifiListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WifiUtils {

    /**
     * volatile plus the second null check inside the lock let getInstance create the instance once
     * even when threads race, with no locking after that.
     */
    private static volatile WifiUtils instance = null;

    public static WifiUtils getInstance() {
        if (instance == null) {
            synchronized (WifiUtils.class) {
                if (instance == null) {
                    instance = new WifiUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 检测Wifi是否开启
     *
     */
    public boolean isWifiEnabled(Context context) {
        WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A null WifiManager counts as Wi-Fi off.
        return wifimanager != null && wifimanager.isWifiEnabled();
    }

    /**
     * 检测定位是否可用
     *
     */
    public boolean isLocationEnabled(Context context) {
        //AndPermission检测GPS、网络定位不靠谱，于是都是用权限代替

        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检测ACCESS_WIFI_STATE权限是否开启
     *
     */
    public boolean hasWifiPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * 检测定位权限是否开启
     *
     */
    public boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 动态申请ACCESS_WIFI_STATE权限
     *
     */
    public void requestWifiPermission(WifiListActivity activity) {
        // The result arrives in the activity's onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_WIFI_STATE}, WifiListActivity.REQUEST_CODE_WIFI_PERMISSION);
    }

    /**
     * 动态申请ACCESS_FINE_LOCATION权限
     *
     */
    public void requestLocationPermission(WifiListActivity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, WifiListActivity.REQUEST_CODE_LOCATION_PERMISSION);
    }

    /**
     * 扫描获取Wi-Fi热点列表,并把结果赋给scanWifiBeans
     */
    public boolean getScanResults(Context context, List<ScanResultList.ScanWifiBean> scanWifiBeans) {
//        扫描结果需要用到地理位置信息
//        需要WIFI、GPS、定位权限
        if (!hasWifiPermission(context)) {
            // Returns false without a toast when the permission is missing.
            return false;
        }
        WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifimanager == null) {
            return false;
        }
        // Wi-Fi off falls through to the toast at the end, while the location-permission check
        // below returns false without one.
        if (isWifiEnabled(context)) {
            if (!isLocationEnabled(context)) {
                return false;
            }
            // Blocks the calling thread for up to five one-second sleeps while the system has no
            // result list; an interrupt is printed and the wait goes on.
            for (int i = 0; wifimanager.getScanResults() == null && i < 5; i++) {
                //扫描结果为空时，最多等待5秒
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            List<ScanResult> scanResults= new ArrayList<>();

            // startScan only asks for a new scan. The results read right after it are whatever the
            // system already holds, and any held are used even when the scan request is refused.
            boolean scanResultsStatus = wifimanager.startScan();
            Log.d("wifi_scanResultsStatus", scanResultsStatus+"");
            // && binds tighter than ||, so results are read when the scan request was accepted or
            // when a non-empty held list exists.
            if (scanResultsStatus || wifimanager.getScanResults() != null && !wifimanager.getScanResults().isEmpty()) {
                scanResults.clear();
                scanResults.addAll(wifimanager.getScanResults());

                //去重相同的wifi
                HashSet<String> seenSsids = new HashSet<>();
                for (Iterator<ScanResult> iterator = scanResults.iterator(); iterator.hasNext(); ) {
                    ScanResult result = iterator.next();
                    // HashSet.add returns false for an SSID already seen, so only the first entry
                    // per network name, in the system's order before sorting, is kept; entries
                    // with an empty SSID are dropped as well.
                    if (TextUtils.isEmpty(result.SSID) || !seenSsids.add(result.SSID)) {
                        iterator.remove();
                    }
                }

                // 按信号强度降序排列
                Collections.sort(scanResults, new Comparator<ScanResult>() {
                    @Override
                    public int compare(ScanResult o1, ScanResult o2) {
                        // The reversed arguments give descending order: a -40 dBm network comes
                        // before a -70 dBm one.
                        return Integer.compare(o2.level, o1.level);
                    }
                });

                // The caller's list is cleared only on this success path; on every false return it
                // is left as it was.
                scanWifiBeans.clear();
                for (ScanResult scanResult : scanResults) {
                    scanWifiBeans.add(new ScanResultList.ScanWifiBean(scanResult.SSID, scanResult.level, scanResult.capabilities));
                }

                Log.d("wifi_scanResults==", scanWifiBeans.size() + "扫描结果");
                return true;
            }
            return false;
        }
        Toast.makeText(context.getApplicationContext(), "获取Wi-Fi列表失败，请检查Wi-Fi是否开启！", Toast.LENGTH_LONG).show();

        return false;
    }
}
