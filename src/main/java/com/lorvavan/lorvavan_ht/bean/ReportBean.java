/*
 * Groups report figures in three parts, order, profit and device, each a nested bean keyed by
 * period. OrderBean and DeviceBean hold one child object per period, while ProfitBean holds a list
 * of children per period. Every class is a plain holder: setters store the reference given and
 * getters return it, so a list taken from ProfitBean and then changed is changed inside the bean
 * too. Nothing is computed or validated here.
 */
package com.lorvavan.lorvavan_ht.bean;

import java.util.List;

public class ReportBean {

    /**
     * Any of the three parts may be null if never set, so a caller walking from getOrder() down to
     * getYesterday() must check each step.
     */
    private OrderBean order;
    private ProfitBean profit;
    private DeviceBean device;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public ProfitBean getProfit() {
        return profit;
    }

    public void setProfit(ProfitBean profit) {
        this.profit = profit;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    /**
     * Covers six periods, against three in ProfitBean and DeviceBean; two_day, last_week and
     * last_month exist only here, so code that loops over periods shared by all three parts can
     * use only yesterday, this_week and this_month.
     */
    public static class OrderBean {

        private OrderChildBean this_month;
        private OrderChildBean yesterday;
        private OrderChildBean this_week;

        private OrderChildBean two_day;
        private OrderChildBean last_month;
        private OrderChildBean last_week;

        public OrderChildBean getYesterday() {
            return yesterday;
        }

        public void setYesterday(OrderChildBean yesterday) {
            this.yesterday = yesterday;
        }

        public OrderChildBean getTwo_day() {
            return two_day;
        }

        public void setTwo_day(OrderChildBean two_day) {
            this.two_day = two_day;
        }

        public OrderChildBean getThis_week() {
            return this_week;
        }

        public void setThis_week(OrderChildBean this_week) {
            this.this_week = this_week;
        }

        public OrderChildBean getThis_month() {
            return this_month;
        }

        public void setThis_month(OrderChildBean this_month) {
            this.this_month = this_month;
        }

        public OrderChildBean getLast_month() {
            return last_month;
        }

        public void setLast_month(OrderChildBean last_month) {
            this.last_month = last_month;
        }

        public OrderChildBean getLast_week() {
            return last_week;
        }

        public void setLast_week(OrderChildBean last_week) {
            this.last_week = last_week;
        }

        /**
         * count and cost are Strings while the two ratio fields are ints, so arithmetic on count
         * or cost needs parsing first, and a ratio that was never set reads as 0.
         */
        public static class OrderChildBean {

            /**
             * Identified by agent_id, whereas ProfitChildBean carries merchant_id instead.
             */
            private String agent_id;
            private String count;
            private String cost;
            /**
             * Whole numbers only; a fractional ratio cannot be held by this field.
             */
            private int count_ratio;
            private int cost_ratio;

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public int getCount_ratio() {
                return count_ratio;
            }

            public void setCount_ratio(int count_ratio) {
                this.count_ratio = count_ratio;
            }

            public int getCost_ratio() {
                return cost_ratio;
            }

            public void setCost_ratio(int cost_ratio) {
                this.cost_ratio = cost_ratio;
            }
        }
    }

    public static class ProfitBean {
        /**
         * Each period maps to a list rather than a single child, so a period can have zero, one or
         * many entries; an unset period is null, which is not the same as an empty list.
         */
        private List<ProfitChildBean> this_month;
        private List<ProfitChildBean> yesterday;
        private List<ProfitChildBean> this_week;

        public List<ProfitChildBean> getYesterday() {
            return yesterday;
        }

        public void setYesterday(List<ProfitChildBean> yesterday) {
            this.yesterday = yesterday;
        }

        public List<ProfitChildBean> getThis_week() {
            return this_week;
        }

        public void setThis_week(List<ProfitChildBean> this_week) {
            this.this_week = this_week;
        }

        public List<ProfitChildBean> getThis_month() {
            return this_month;
        }

        public void setThis_month(List<ProfitChildBean> this_month) {
            this.this_month = this_month;
        }

        /**
         * Unlike the order and device children, count here is an int while cost stays a String;
         * from_type and cost_ratio are ints that default to 0 when unset.
         */
        public static class ProfitChildBean {

            private String merchant_id;
            private int count;
            private int from_type;
            private String cost;
            private int cost_ratio;

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getMerchant_id() {
                return merchant_id;
            }

            public void setMerchant_id(String merchant_id) {
                this.merchant_id = merchant_id;
            }

            public int getFrom_type() {
                return from_type;
            }

            public void setFrom_type(int from_type) {
                this.from_type = from_type;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public int getCost_ratio() {
                return cost_ratio;
            }

            public void setCost_ratio(int cost_ratio) {
                this.cost_ratio = cost_ratio;
            }
        }
    }

    /**
     * Same three periods as ProfitBean, but one child per period instead of a list.
     */
    public static class DeviceBean {

        private DeviceChildBean this_month;
        private DeviceChildBean yesterday;
        private DeviceChildBean this_week;

        public DeviceChildBean getYesterday() {
            return yesterday;
        }

        public void setYesterday(DeviceChildBean yesterday) {
            this.yesterday = yesterday;
        }

        public DeviceChildBean getThis_week() {
            return this_week;
        }

        public void setThis_week(DeviceChildBean this_week) {
            this.this_week = this_week;
        }

        public DeviceChildBean getThis_month() {
            return this_month;
        }

        public void setThis_month(DeviceChildBean this_month) {
            this.this_month = this_month;
        }

        /**
         * Has the same five fields and types as OrderChildBean yet is a separate class, so an
         * order child cannot be stored where a device child is expected.
         */
        public static class DeviceChildBean {

            private String agent_id;
            private String count;
            private String cost;
            private int count_ratio;
            private int cost_ratio;

            public String getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(String agent_id) {
                this.agent_id = agent_id;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getCost() {
                return cost;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public int getCount_ratio() {
                return count_ratio;
            }

            public void setCount_ratio(int count_ratio) {
                this.count_ratio = count_ratio;
            }

            public int getCost_ratio() {
                return cost_ratio;
            }

            public void setCost_ratio(int cost_ratio) {
                this.cost_ratio = cost_ratio;
            }
        }
    }
}
