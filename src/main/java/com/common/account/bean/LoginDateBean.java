/*
 * Holds one login's UserInfo in a final field with no setter, so changing the user means building
 * another bean.
 */
package com.common.account.bean;

import com.common.common.login.UserInfo;

/**
 * The data of the current login.
 */
public class LoginDateBean {
    private final UserInfo userInfo;

    public LoginDateBean(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
