package com.lorvavan.lorvavan_ht.bean;

/**
 * A label and its figure on the home card. value is text so it goes straight into a TextView.
 */
public class HomeTopBean {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
