/*
 * Stand-in for a game client's scenery object (net.runelite.api.GameObject); every object of the
 * stand-in world is one.
 */
package net.runelite.api;

import java.util.List;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject {

    public GameObject(Client client, int id, String name, WorldPoint location, List<String> actions) {
        super(client, id, name, location, actions);
    }
}
