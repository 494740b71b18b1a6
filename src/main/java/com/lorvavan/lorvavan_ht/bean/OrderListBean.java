/*
 * Parses one page of daily takings into a list of per-day rows. Each row keeps its date and income
 * as text and reaches its currency through the nested shop object.
 */
package com.lorvavan.lorvavan_ht.bean;

import java.util.List;

/**
 * One page of orderDayList: {"data":[{report_date, income, shop:{currency}}, ...]}.
 */
public class OrderListBean {

    /**
     * Null when data is missing; otherwise one entry per report day, in the order the reply lists
     * them.
     */
    private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    public void setData(List<DateBean> data) {
        this.data = data;
    }

    /**
     * One day's takings. income is shown as sent, followed by the shop's currency.
     */
    public static class DateBean {

        private String report_date;
        private String income;
        /**
         * Null when a row has no shop object, so check getShop() before calling getCurrency().
         */
        private ShopBean shop;

        public String getReport_date() {
            return report_date;
        }

        public void setReport_date(String report_date) {
            this.report_date = report_date;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public ShopBean getShop() {
            return shop;
        }

        public void setShop(ShopBean shop) {
            this.shop = shop;
        }

        public static class ShopBean {

            private String currency;

            public String getCurrency() {
                return currency;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }
        }
    }
}
