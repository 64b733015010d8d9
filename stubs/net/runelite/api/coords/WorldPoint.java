/*
 * Stand-in for the game client's world coordinate (net.runelite.api.coords.WorldPoint):
 * a tile on a plane, with the distance and area arithmetic that the plug-in calls.
 */
package net.runelite.api.coords;

import java.util.Objects;

public class WorldPoint {

    private final int x;
    private final int y;
    private final int plane;

    public WorldPoint(int x, int y, int plane) {
        this.x = x;
        this.y = y;
        this.plane = plane;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getPlane() {
        return plane;
    }

    public WorldPoint getWorldLocation() {
        return this;
    }

    public WorldPoint dx(int dx) {
        return new WorldPoint(x + dx, y, plane);
    }

    public WorldPoint dy(int dy) {
        return new WorldPoint(x, y + dy, plane);
    }

    /** Tiles between the two points, counting a diagonal step as one; another plane is out of reach. */
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }

    public double distanceToHypotenuse(WorldPoint other) {
        return Math.hypot(other.x - x, other.y - y);
    }

    /** The 64 by 64 tile region that holds this point. */
    public int getRegionID() {
        return ((x >> 6) << 8) | (y >> 6);
    }

    public WorldArea toWorldArea() {
        return new WorldArea(this, 1, 1);
    }

    /** The square of tiles within the given distance of this point. */
    public WorldArea createWorldArea(int distance) {
        return new WorldArea(x - distance, y - distance, 2 * distance + 1, 2 * distance + 1, plane);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WorldPoint)) {
            return false;
        }
        WorldPoint other = (WorldPoint) o;
        return other.x == x && other.y == y && other.plane == plane;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, plane);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + plane + ")";
    }
}
