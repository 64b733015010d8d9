/*
 * Stand-in for a tile of the game client's scene (net.runelite.api.Tile). The stand-in world has no
 * walls or decorations; its objects are game objects.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Tile {

    private final Client client;
    private final WorldPoint location;

    public Tile(Client client, WorldPoint location) {
        this.client = client;
        this.location = location;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    public int distanceTo(WorldPoint point) {
        return location.distanceTo(point);
    }

    public Point getSceneLocation() {
        return new Point(location.getX() - client.getBaseX(), location.getY() - client.getBaseY());
    }

    /** False when a blocked tile lies on the straight line between the two tiles. */
    public boolean hasLineOfSightTo(Tile other) {
        WorldPoint to = other.getWorldLocation();
        int steps = Math.max(Math.abs(to.getX() - location.getX()), Math.abs(to.getY() - location.getY()));
        for (int step = 1; step < steps; step++) {
            int x = location.getX() + Math.round((float) (to.getX() - location.getX()) * step / steps);
            int y = location.getY() + Math.round((float) (to.getY() - location.getY()) * step / steps);
            if (client.blocked.contains(new WorldPoint(x, y, location.getPlane()))) {
                return false;
            }
        }
        return true;
    }

    public TileObject getWallObject() {
        return null;
    }

    public TileObject getDecorativeObject() {
        return null;
    }

    public GameObject[] getGameObjects() {
        return client.objects.stream()
                .filter(object -> object instanceof GameObject && object.getWorldLocation().equals(location))
                .toArray(GameObject[]::new);
    }
}
