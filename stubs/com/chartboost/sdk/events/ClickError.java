package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's click error (the stand-in's clicks don't fail).
 */
public class ClickError {
}
