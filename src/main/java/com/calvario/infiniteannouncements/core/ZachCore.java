/*
 * Holds the core library version string that startup prints to the console.
 */
package com.calvario.infiniteannouncements.core;

public class ZachCore {
    private static String coreVersion = "0.7.25";
    public static String getCoreVersion() {
        return coreVersion;
    }
}
