// Stand-in for the Chartboost SDK (ad service): named places where an ad is cached and shown.
package com.chartboost.sdk;

public class CBLocation {

    public static final String LOCATION_DEFAULT = "Default";
}
