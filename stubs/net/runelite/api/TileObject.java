/*
 * Stand-in for an object on a tile of the game client (net.runelite.api.TileObject).
 */
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

import net.runelite.api.coords.WorldPoint;

public class TileObject {

    private final Client client;
    private final int id;
    private final String name;
    private final WorldPoint location;
    private final List<String> actions;

    public TileObject(Client client, int id, String name, WorldPoint location, List<String> actions) {
        this.client = client;
        this.id = id;
        this.name = name;
        this.location = location;
        this.actions = actions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    public boolean hasAction(String... actions) {
        return Arrays.stream(actions).anyMatch(this.actions::contains);
    }

    public void interact(String action) {
        // Only writes the action to the action log, where the game client would send it to the
        // game as a menu action.
        client.log("interact " + this + " action=" + Client.quoted(action));
    }

    @Override
    public String toString() {
        return "object " + name + " (id " + id + ") at " + location;
    }
}
