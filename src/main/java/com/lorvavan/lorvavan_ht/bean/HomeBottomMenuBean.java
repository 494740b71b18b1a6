/*
 * Holds one menu entry's values as private fields, each read and written only through its own
 * getter and setter, with a nested MenuIconBean for a pair of icon strings. No method checks or
 * converts anything, so an unset String stays null and an unset int stays 0.
 */
package com.lorvavan.lorvavan_ht.bean;

public class HomeBottomMenuBean {

    /**
     * The accessor names keep the underscore, so JavaBeans introspection reports properties such
     * as account_type and full_goto_target with the same spelling as the fields.
     */
    private int account_type;
    private String full_goto_target;
    private String goto_target;
    private String goto_type;
    /**
     * Typed as this file's own nested MenuIconBean, which is a separate class from
     * HomeMenuBean.MenuIconBean even though both have the same two fields.
     */
    private MenuIconBean menu_icon;
    private String menu_key;
    private String menu_name;
    private int menu_new;
    private int sort;

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }

    public String getFull_goto_target() {
        return full_goto_target;
    }

    public void setFull_goto_target(String full_goto_target) {
        this.full_goto_target = full_goto_target;
    }

    public String getGoto_target() {
        return goto_target;
    }

    public void setGoto_target(String goto_target) {
        this.goto_target = goto_target;
    }

    public String getGoto_type() {
        return goto_type;
    }

    public void setGoto_type(String goto_type) {
        this.goto_type = goto_type;
    }

    public MenuIconBean getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(MenuIconBean menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getMenu_key() {
        return menu_key;
    }

    public void setMenu_key(String menu_key) {
        this.menu_key = menu_key;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public int getMenu_new() {
        return menu_new;
    }

    public void setMenu_new(int menu_new) {
        this.menu_new = menu_new;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * norm and sel are plain strings with no default, so a caller reading either must allow for
     * null.
     */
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
