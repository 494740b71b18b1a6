package com.lorvavan.lorvavan_ht.bean;

import java.util.List;

/**
 * Wraps a Wi-Fi scan so it can be cached (UserConfig stores scanBeans as Gson text).
 */
public class ScanResultList {

    private List<ScanWifiBean> scanBeans;

    public List<ScanWifiBean> getScanBeans() {
        return scanBeans;
    }

    public void setScanBeans(List<ScanWifiBean> scanBeans) {
        this.scanBeans = scanBeans;
    }

    /**
     * One access point: SSID, signal level in dBm and the capabilities string of ScanResult.
     */
    public static class ScanWifiBean {

        private String ssid;
        private int signalLevel;
        private String capabilities;

        public ScanWifiBean(String ssid, int signalLevel, String capabilities) {
            this.ssid = ssid;
            this.signalLevel = signalLevel;
            this.capabilities = capabilities;
        }

        public String getSsid() {
            return ssid;
        }

        public int getSignalLevel() {
            return signalLevel;
        }

        public String getCapabilities() {
            return capabilities;
        }
    }
}
