package com.common.common.login;

import android.content.Context;

import com.common.account.utils.LoginFormat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user, as the sign-in service answers it.
 */
public class UserInfo {
    public String userId;
    public String token;
    /** The login type of this login. */
    public String loginType;
    /** The account's sign-ins: login type to account (the phone, the email, else the device). */
    public Map<String, String> accounts = new HashMap<>();

    /** A tourist account: its only sign-in is the device's tourist one. */
    public boolean isVisitorFlag() {
        return accounts.size() == 1 && accounts.containsKey(LoginFormat.TU.getLoginType());
    }

    /** The third-party sign-in linked to the account, or null. */
    public String thirdPartyType() {
        for (String type : accounts.keySet()) {
            if (!Arrays.asList(LoginFormat.TU.getLoginType(), LoginFormat.PHONE.getLoginType(), LoginFormat.EMAIL.getLoginType()).contains(type)) {
                return type;
            }
        }
        return null;
    }

    /** The user as the game gets it: JSON with the app it logged in to. */
    public String toString(Context context) {
        JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
        json.addProperty("visitorFlag", isVisitorFlag());
        json.addProperty("appId", context.getPackageName());
        return json.toString();
    }
}
