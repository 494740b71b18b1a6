package com.lorvavan.lorvavan_ht.bean.event;

/**
 * 用户信息修改: either value may be null when only the other one changed.
 */
public class UpdateInfoEvent {
    private String phone;
    private String name;

    public UpdateInfoEvent(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
