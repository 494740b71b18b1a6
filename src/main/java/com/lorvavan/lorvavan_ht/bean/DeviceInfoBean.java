/*
 * Holds the parsed equipment/show reply, with the device fields one level down under data. Fields
 * are filled by matching JSON keys, so a missing key leaves its Java default: null for the
 * strings, 0 for is_cabinet.
 */
package com.lorvavan.lorvavan_ht.bean;

/**
 * Reply data of equipment/show: {"data":{is_cabinet, cabinet_id, equip_id}}.
 */
public class DeviceInfoBean {

    /**
     * Null when the reply has no data object, so check getData() before reading any device field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * is_cabinet is 1 for a cabinet (then cabinet_id is set), 0 for a single device.
     */
    public static class DataBean {

        private int is_cabinet;
        private String cabinet_id;
        private String equip_id;

        public int getIs_cabinet() {
            return is_cabinet;
        }

        public void setIs_cabinet(int is_cabinet) {
            this.is_cabinet = is_cabinet;
        }

        public String getCabinet_id() {
            return cabinet_id;
        }

        public void setCabinet_id(String cabinet_id) {
            this.cabinet_id = cabinet_id;
        }

        public String getEquip_id() {
            return equip_id;
        }

        public void setEquip_id(String equip_id) {
            this.equip_id = equip_id;
        }
    }
}
