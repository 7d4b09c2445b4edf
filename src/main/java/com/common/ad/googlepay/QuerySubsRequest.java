/*
 * Collects a subscription status query in private fields that have setters only, so nothing here
 * reads them back. Every field stays null until its setter runs. Each sku put into spList through
 * a QueryItem is one that QuerySubsResponse can list back with its paid flag.
 */
package com.common.ad.googlepay;

import java.util.List;

/**
 * The subscription status query sent to the pay server (as JSON).
 */
public class QuerySubsRequest {
    private String pkg;
    /**
     * One QueryItem for each subscription sku being asked about.
     */
    private List<QueryItem> spList;
    private String dbtId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    private String instVer;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list still
     * show in this request.
     */
    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    /** One subscription item asked about, by its sku. */
    public static class QueryItem {
        private String sku;

        public void setSku(String sku) {
            this.sku = sku;
        }
    }
}
