/*
 * Keeps what the login reply returns together with the two values the login screens add. One
 * stored object then holds both the server's token data and the credentials typed by the user.
 */
package com.lorvavan.lorvavan_ht.bean;

/**
 * Login reply data. accountId and pwd are not sent by the server; the login screens fill them in
 * before the bean is stored.
 */
public class LoginBean {

    private String access_token;
    private String token_type;
    /**
     * An int, so a reply without merchant_type reads as 0 rather than null.
     */
    private int merchant_type;
    private String session_id;
    private String user_id;

    /**
     * Never set by parsing; it stays null until a login screen calls setAccountId and setPwd, so a
     * bean taken straight from the reply lacks both.
     */
    private String accountId;
    private String pwd;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public int getMerchant_type() {
        return merchant_type;
    }

    public void setMerchant_type(int merchant_type) {
        this.merchant_type = merchant_type;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
