package com.ironsource.mediationsdk.model;

/**
 * Stand-in for IronSource's placement of a rewarded video (the adapters do not read it).
 */
public class Placement {
}
