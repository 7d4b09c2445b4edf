package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's impression event.
 */
public class ImpressionEvent {
}
