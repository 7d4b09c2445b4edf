package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for Mintegral's bid listener.
 */
public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed response);
}
