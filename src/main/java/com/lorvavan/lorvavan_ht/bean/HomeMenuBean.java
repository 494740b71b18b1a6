/*
 * Holds one menu entry's values as private fields with a getter and setter each, doing no checks,
 * so unset Strings stay null and unset ints stay 0. Unlike HomeBottomMenuBean, menu_icon here is a
 * single String and the icon pair lives in tab_icon.
 */
package com.lorvavan.lorvavan_ht.bean;

public class HomeMenuBean {

    private int account_type;
    private String menu_name;
    private String menu_icon;
    private String menu_key;
    private String goto_type;
    private String goto_target;
    /**
     * Stored as given; nothing here sorts or compares entries by it.
     */
    private int sort;
    private String full_goto_target;
    /**
     * An int flag that reads as 0 when nothing sets it, which callers cannot tell apart from an
     * explicit 0.
     */
    private int menu_new;
    /**
     * Uses HomeMenuBean.MenuIconBean, a distinct type from HomeBottomMenuBean.MenuIconBean, so an
     * icon pair cannot be passed from one bean to the other without copying norm and sel across.
     */
    private MenuIconBean tab_icon;

    public MenuIconBean getTab_icon() {
        return tab_icon;
    }

    public void setTab_icon(MenuIconBean tab_icon) {
        this.tab_icon = tab_icon;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_key() {
        return menu_key;
    }

    public void setMenu_key(String menu_key) {
        this.menu_key = menu_key;
    }

    public String getGoto_type() {
        return goto_type;
    }

    public void setGoto_type(String goto_type) {
        this.goto_type = goto_type;
    }

    public String getGoto_target() {
        return goto_target;
    }

    public void setGoto_target(String goto_target) {
        this.goto_target = goto_target;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getFull_goto_target() {
        return full_goto_target;
    }

    public void setFull_goto_target(String full_goto_target) {
        this.full_goto_target = full_goto_target;
    }

    public int getMenu_new() {
        return menu_new;
    }

    public void setMenu_new(int menu_new) {
        this.menu_new = menu_new;
    }

    public static class MenuIconBean {

        private String norm;
        private String sel;

        public String getNorm() {
            return norm;
        }

        public void setNorm(String norm) {
            this.norm = norm;
        }

        public String getSel() {
            return sel;
        }

        public void setSel(String sel) {
            this.sel = sel;
        }
    }
}
