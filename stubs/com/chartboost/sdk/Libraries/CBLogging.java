// Stand-in for the Chartboost SDK (ad service): its log levels.
package com.chartboost.sdk.Libraries;

public class CBLogging {

    public enum Level { ALL }
}
