package com.common.ad.googlepay;

import java.util.List;

/**
 * The pay server's answer to a subscription status query: code 0 when answered, and each item
 * asked about with whether it is paid.
 */
public class QuerySubsResponse {
    public int code;
    public String msg;
    public List<SubStatus> spList;

    public static class SubStatus {
        public String sku;
        public boolean paid;
    }
}
