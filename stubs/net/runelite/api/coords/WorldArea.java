/*
 * Stand-in for the game client's rectangle of tiles (net.runelite.api.coords.WorldArea).
 */
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.WorldView;

public class WorldArea {

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(int x, int y, int width, int height, int plane) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.plane = plane;
    }

    public WorldArea(WorldPoint southWest, int width, int height) {
        this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
    }

    public int getWidth() {
        return width;
    }

    public boolean contains(WorldPoint point) {
        return point.getPlane() == plane && point.getX() >= x && point.getX() < x + width
                && point.getY() >= y && point.getY() < y + height;
    }

    /** Tiles between the nearest edges; 0 when the areas overlap, another plane is out of reach. */
    public int distanceTo(WorldArea other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(gap(x, width, other.x, other.width), gap(y, height, other.y, other.height));
    }

    public int distanceTo(WorldPoint point) {
        return distanceTo(point.toWorldArea());
    }

    /** True when the other area touches this one on a side (not at a corner, not overlapping). */
    public boolean canMelee(WorldView worldView, WorldArea other) {
        // The world view is ignored and no collision is checked, unlike RuneLite, whose canMelee
        // also needs the step between the two areas to be free.
        if (other.plane != plane) {
            return false;
        }
        int gapX = gap(x, width, other.x, other.width);
        int gapY = gap(y, height, other.y, other.height);
        return gapX == 0 && gapY == 1 || gapX == 1 && gapY == 0;
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> points = new ArrayList<>();
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                points.add(new WorldPoint(x + dx, y + dy, plane));
            }
        }
        return points;
    }

    private static int gap(int start, int length, int otherStart, int otherLength) {
        return Math.max(0, Math.max(otherStart - (start + length - 1), start - (otherStart + otherLength - 1)));
    }
}
