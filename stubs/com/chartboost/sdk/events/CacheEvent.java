package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's cache (load) event.
 */
public class CacheEvent {
}
