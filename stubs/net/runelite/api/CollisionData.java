/*
 * Stand-in for the game client's collision map of a plane (net.runelite.api.CollisionData):
 * flags by scene x and y, not 0 where a tile is blocked.
 */
package net.runelite.api;

public class CollisionData {

    private final int[][] flags;

    public CollisionData(int[][] flags) {
        this.flags = flags;
    }

    public int[][] getFlags() {
        return flags;
    }
}
