/*
 * Stand-in for a non-player character of the game client (net.runelite.api.NPC).
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class NPC extends Actor {

    private final int index;
    private final int id;
    public boolean dead;

    public NPC(Client client, int index, int id, String name, WorldPoint location, int size) {
        super(client, name, location, size);
        this.index = index;
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public int getId() {
        return id;
    }

    public boolean isDead() {
        return dead;
    }

    public WorldView getWorldView() {
        return client.getTopLevelWorldView();
    }

    /** The game answers by having the local player interact with this NPC. */
    public void interact(String action) {
        client.getLocalPlayer().interacting = this;
        client.log("interact " + this + " action=" + Client.quoted(action));
    }

    @Override
    public String toString() {
        return getName() + " #" + index + " (id " + id + ") at " + getWorldLocation();
    }
}
