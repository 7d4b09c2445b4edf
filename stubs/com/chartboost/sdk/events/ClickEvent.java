package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's click event.
 */
public class ClickEvent {
}
