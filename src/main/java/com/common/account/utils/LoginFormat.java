package com.common.account.utils;

/**
 * The login types, each with its code. The codes are the one vocabulary of login types: the login
 * settings list them, the game passes them (107, 108 and 111 to onSpecifyLogin, any to
 * loginByOtherType) and the sign-in service keys accounts by them.
 */
public enum LoginFormat {
    TU("100"), PHONE("101"), EMAIL("102"), ATM("103"), FB("107"), GOOGLE("108"), GOOGLE_GAME_SERVICE("111");

    private final String loginType;

    LoginFormat(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }
}
