/*
 * Returns one fixed log tag string to every caller.
 */
package util;

public final class LogTag {

    public static String get() {
        return "AppOpenManager";
    }
}
