/*
 * Stand-in for the client's log (gg.normetro.client.util.Log): it prints to standard output.
 */
package gg.normetro.client.util;

public class Log {

    public static void info(String message) {
        System.out.println("[info] " + message);
    }

    public static void error(String message) {
        System.out.println("[error] " + message);
    }
}
