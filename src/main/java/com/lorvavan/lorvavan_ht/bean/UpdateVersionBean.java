package com.lorvavan.lorvavan_ht.bean;

/**
 * One entry of the version list (the reply data is an array, one entry per platform). type is
 * the platform ("android"); UpdateVersionUtil reads force when "Later" is tapped.
 */
public class UpdateVersionBean {

    private String type;
    private String version;
    private int force;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }
}
