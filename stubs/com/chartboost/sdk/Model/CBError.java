// Stand-in for the Chartboost SDK (ad service): why an impression failed.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError { NO_AD_FOUND }
}
