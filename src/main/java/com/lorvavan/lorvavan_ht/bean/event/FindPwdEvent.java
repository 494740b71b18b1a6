/*
 * Carries no data, so receivers act on the event's type alone.
 */
package com.lorvavan.lorvavan_ht.bean.event;

/**
 * 找回密码的事件
 */

public class FindPwdEvent {
    public FindPwdEvent() {
    }
}
