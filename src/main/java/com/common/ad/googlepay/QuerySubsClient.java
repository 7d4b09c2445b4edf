/*
 * Fills a QuerySubsRequest with the caller's product list and app and device identifiers, then
 * sends it through RequestSender to the querySubStatus path on the pay server, with the reply
 * decoded as QuerySubsResponse and handed to callBack.
 */
package com.common.ad.googlepay;

import identity.DbtIdProvider;

import game.GameInfo;

import android.os.Build;

import com.common.common.AppType;
import com.common.common.InstallInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.AppHelper;

import net.RequestCallback;
import net.RequestSender;

public class QuerySubsClient {
    public static void querySubStatus(List<QuerySubsRequest.QueryItem> spList, RequestCallback<QuerySubsResponse> callBack) {
        QuerySubsRequest query = new QuerySubsRequest();
        query.setPkg(AppHelper.getApplication().getPackageName());
        query.setSpList(spList);
        // The identifier source depends on the app type: when the type name equals the SDK name,
        // the DbtIdProvider id is used; otherwise the app signature is used.
        if (AppType.SDK.name.equals(AppHelper.getAppTypeName())) {
            query.setDbtId(DbtIdProvider.getDbtId(AppHelper.getApplication()));
        } else {
            query.setDbtId(AppHelper.getSignature());
        }
        query.setGameId(GameInfo.getGameId());
        query.setAppVer(AppHelper.getUserAgent(AppHelper.getApplication()));
        query.setChnl(AppHelper.getUniqueId());
        query.setModel(AppHelper.getDeviceName());
        query.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        query.setDeviceId(AppHelper.getDeviceInfo(false));
        query.setInstVer(InstallInfo.getInstallVersion(AppHelper.getApplication()));

        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the sender
        // can turn the JSON reply into a QuerySubsResponse.
        RequestSender.send(query, "https://pay.example:8609",
                "/PayServer/publish/querySubStatus.do",
                new TypeToken<QuerySubsResponse>() {}.getType(), callBack);
    }
}
