package com.lorvavan.lorvavan_ht.bean.event;

/**
 * 切换语言的事件: carries the language code just picked.
 */
public class ChangeLanguageEvent {
    private String language;

    public ChangeLanguageEvent(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
