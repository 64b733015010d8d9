/*
 * Stand-in for what the game client's players and NPCs share (net.runelite.api.Actor).
 * The fields are the state that the world holds for the actor.
 */
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

public abstract class Actor {

    protected final Client client;
    private final String name;
    private final int size;
    public WorldPoint location;
    public int animation = -1;
    public boolean moving;
    public Actor interacting;

    protected Actor(Client client, String name, WorldPoint location, int size) {
        this.client = client;
        this.name = name;
        this.location = location;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public Actor getInteracting() {
        return interacting;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    /** The centre of the actor in scene units, or null outside the loaded scene. */
    public LocalPoint getLocalLocation() {
        LocalPoint southWest = LocalPoint.fromWorld(client, location);
        if (southWest == null) {
            return null;
        }
        int offset = (size - 1) * LocalPoint.TILE_SIZE / 2;
        return new LocalPoint(southWest.getX() + offset, southWest.getY() + offset);
    }

    public WorldArea getWorldArea() {
        return new WorldArea(location, size, size);
    }

    public boolean isMoving() {
        return moving;
    }

    public int getAnimation() {
        return animation;
    }
}
