/*
 * Parses the current account reply into contact and display fields, balance and profit as text,
 * three counts, and the topMenus flags for the home sections. A reader goes from data to InfoData
 * to TopMenus, and each level is null when its key is absent.
 */
package com.lorvavan.lorvavan_ht.bean;

/**
 * Reply data of admin/currAdmin: {"data":{...}}, the account details one level further in.
 */
public class UserInfoBean {

    /**
     * Null when the reply has no data object; every account field is reached through it, so check
     * it first.
     */
    private InfoData data;

    public InfoData getData() {
        return data;
    }

    public void setData(InfoData data) {
        this.data = data;
    }

    /**
     * Money values and the rate are Strings as sent; the counts are ints (0 when missing).
     */
    public static class InfoData {

        /**
         * These string fields stay null when their key is absent, so check them for null before
         * putting them into a view or comparing them.
         */
        private String tel;
        private String nickname;
        private String name;
        /**
         * Kept as the server's text, so nothing is rounded here; a caller that needs a number must
         * parse it and handle null.
         */
        private String relative_rate;
        private String currency;
        private String image;
        /**
         * As text, a balance of "12.50" reaches the screen with its trailing zero; converting it
         * to a double would show 12.5.
         */
        private String balance;
        private String profit;
        /**
         * The counts are primitives, so a missing key and an explicit 0 look the same to a caller.
         */
        private int agent_count;
        private int merchant_count;
        private int device_count;
        /**
         * JSON key "topMenus". Null when the reply has none.
         */
        private TopMenus topMenus;

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelative_rate() {
            return relative_rate;
        }

        public void setRelative_rate(String relative_rate) {
            this.relative_rate = relative_rate;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public int getAgent_count() {
            return agent_count;
        }

        public void setAgent_count(int agent_count) {
            this.agent_count = agent_count;
        }

        public int getMerchant_count() {
            return merchant_count;
        }

        public void setMerchant_count(int merchant_count) {
            this.merchant_count = merchant_count;
        }

        public int getDevice_count() {
            return device_count;
        }

        public void setDevice_count(int device_count) {
            this.device_count = device_count;
        }

        /**
         * Null when the reply had no topMenus at all, which differs from every flag being 0; the
         * caller must decide what to show in that case.
         */
        public TopMenus getTopMenus() {
            return topMenus;
        }

        public void setTopMenus(TopMenus topMenus) {
            this.topMenus = topMenus;
        }

        /**
         * 1 shows a home section, 0 hides it. A missing flag reads as 0.
         */
        public static class TopMenus {

            private int show_balance;
            private int show_franchisee_count;
            private int show_merchant_count;
            private int show_device_count;

            /**
             * Returns the flag exactly as parsed; a value other than 0 or 1 is passed through for
             * the caller to interpret.
             */
            public int getShow_balance() {
                return show_balance;
            }

            public void setShow_balance(int show_balance) {
                this.show_balance = show_balance;
            }

            public int getShow_franchisee_count() {
                return show_franchisee_count;
            }

            public void setShow_franchisee_count(int show_franchisee_count) {
                this.show_franchisee_count = show_franchisee_count;
            }

            public int getShow_merchant_count() {
                return show_merchant_count;
            }

            public void setShow_merchant_count(int show_merchant_count) {
                this.show_merchant_count = show_merchant_count;
            }

            public int getShow_device_count() {
                return show_device_count;
            }

            public void setShow_device_count(int show_device_count) {
                this.show_device_count = show_device_count;
            }
        }
    }
}
