package com.lorvavan.lorvavan_ht.bean;

/**
 * A server environment: label, host URL, and whether it is the current one.
 */
public class EnvironmentBean {

    private String name;
    private String value;
    private boolean checked;

    public EnvironmentBean(String name, String value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
