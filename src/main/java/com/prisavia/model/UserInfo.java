/*
 * Holds the logged-in user's profile, returned by both login and the user-info call.
 */
package com.prisavia.model;

/**
 * 用户信息。vip 为会员到期时间（秒），balance 为仟仟币余额。
 */
public class UserInfo {
    /**
     * Comes back from login and identifies the user's session.
     */
    private String session;
    private String account;
    private String avatar;
    /**
     * Is an int, unlike the long expiry fields in the other models.
     */
    private int vip;
    /**
     * The balance is a string, shown as received.
     */
    private String balance;

    public String getSession() {
        return session;
    }

    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getVip() {
        return vip;
    }

    public String getBalance() {
        return balance;
    }
}
