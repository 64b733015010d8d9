/*
 * Stand-in for the scripting API's bank (net.unethicalite.api.items.Bank). Closing it is written to the
 * world's action log.
 */
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class Bank {

    public static boolean isOpen() {
        return Static.getClient().bankOpen;
    }

    public static void close() {
        Static.getClient().bankOpen = false;
        Static.getClient().log("close bank");
    }
}
