// Stand-in for the Adobe AIR runtime's Java API (the host): a function that the AIR side calls by name.
package com.adobe.fre;

public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
