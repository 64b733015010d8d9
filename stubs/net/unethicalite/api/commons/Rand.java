/*
 * Stand-in for the scripting API's random numbers (net.unethicalite.api.commons.Rand).
 */
package net.unethicalite.api.commons;

import java.util.concurrent.ThreadLocalRandom;

public class Rand {

    /** A number from min up to, not including, max. */
    public static int nextInt(int min, int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
}
