/*
 * Wraps one id; the package-private field is reachable without accessors inside this package.
 */
package com.lorvavan.lorvavan_ht.bean;

public class WebDeviceScanBean {

    String equip_id;

    public String getEquip_id() {
        return equip_id;
    }

    public void setEquip_id(String equip_id) {
        this.equip_id = equip_id;
    }
}
