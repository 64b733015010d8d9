/*
 * Stand-in for the scripting API's time helpers (net.unethicalite.api.commons.Time).
 */
package net.unethicalite.api.commons;

import java.time.Duration;

public class Time {

    /** Hours, minutes and seconds, as 01:02:03. */
    public static String format(Duration duration) {
        long seconds = duration.getSeconds();
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
