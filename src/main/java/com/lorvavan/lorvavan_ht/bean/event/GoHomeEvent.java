/*
 * Has no fields; only the arrival of an instance matters.
 */
package com.lorvavan.lorvavan_ht.bean.event;

/**
 * 跳转首页
 */

public class GoHomeEvent {
    public GoHomeEvent() {
    }
}
