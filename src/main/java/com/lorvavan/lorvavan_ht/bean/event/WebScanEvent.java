/*
 * Holds one id, set by the constructor and replaceable by setEqiup_id; the field is public too.
 */
package com.lorvavan.lorvavan_ht.bean.event;

/**
 * web扫描事件
 */

public class WebScanEvent {
    public String eqiup_id;

    public WebScanEvent(String equip_id) {
        this.eqiup_id = equip_id;
    }

    public String getEqiup_id() {
        return eqiup_id;
    }

    public void setEqiup_id(String eqiup_id) {
        this.eqiup_id = eqiup_id;
    }
}
