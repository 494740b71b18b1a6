package com.lorvavan.lorvavan_ht.bean;

/**
 * Envelope of every reply: {"ec":..,"em":..,"data":..}. fastjson parses the whole body into this
 * class; the data object or array lands in the String field as its raw JSON text, which callers
 * parse again into their own bean (fastjson or Gson). A missing or null data reads as null.
 */
public class BaseBean {

    private int ec;
    private String em;
    private String data;

    public int getEc() {
        return ec;
    }

    public void setEc(int ec) {
        this.ec = ec;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
