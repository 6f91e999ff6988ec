// Stand-in for the Adobe AIR runtime's Java API (the host): a checked exception that FREObject.getAsInt declares.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
