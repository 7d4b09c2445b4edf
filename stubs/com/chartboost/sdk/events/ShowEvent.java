package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's show event: the shown ad's id.
 */
public class ShowEvent {
    private final String adId;

    public ShowEvent(String adId) {
        this.adId = adId;
    }

    public String getAdID() {
        return adId;
    }

    @Override
    public String toString() {
        return "ShowEvent " + adId;
    }
}
