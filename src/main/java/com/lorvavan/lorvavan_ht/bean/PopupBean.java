package com.lorvavan.lorvavan_ht.bean;

/**
 * One row of a filter popup; click marks the selected row.
 */
public class PopupBean {

    private String title;
    private boolean click;

    public PopupBean(String title, boolean click) {
        this.title = title;
        this.click = click;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
