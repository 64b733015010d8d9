/*
 * Stand-in for the scripting API's entry to the game client (net.unethicalite.client.Static):
 * the one stand-in world that the host loads.
 */
package net.unethicalite.client;

import net.runelite.api.Client;

public class Static {

    private static Client client;

    public static Client getClient() {
        return client;
    }

    public static void setClient(Client client) {
        Static.client = client;
    }
}
