/*
 * Stand-in for a player of the game client (net.runelite.api.Player).
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {

    public Player(Client client, String name, WorldPoint location) {
        super(client, name, location, 1);
    }
}
