package com.common.account.bean;

/**
 * A login type the app offers, as the game gets it in JSON.
 */
public class LoginSupportItemInfo {
    private final String loginType;
    private final String name;

    public LoginSupportItemInfo(String loginType, String name) {
        this.loginType = loginType;
        this.name = name;
    }
}
