// Stand-in for the Adobe AIR runtime's Java API (the host): what an extension's initializer implements.
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
