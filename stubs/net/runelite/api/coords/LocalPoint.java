/*
 * Stand-in for the game client's scene coordinate (net.runelite.api.coords.LocalPoint):
 * 128 units a tile, counted from the south-west corner of the loaded scene.
 */
package net.runelite.api.coords;

import net.runelite.api.Client;

public class LocalPoint {

    public static final int TILE_SIZE = 128;

    private final int x;
    private final int y;

    public LocalPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** The centre of the tile, or null when the point lies outside the loaded scene or on another plane. */
    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        int sceneX = point.getX() - client.getBaseX();
        int sceneY = point.getY() - client.getBaseY();
        if (point.getPlane() != client.getPlane() || sceneX < 0 || sceneY < 0
                || sceneX >= Client.SCENE_SIZE || sceneY >= Client.SCENE_SIZE) {
            return null;
        }
        return new LocalPoint(sceneX * TILE_SIZE + TILE_SIZE / 2, sceneY * TILE_SIZE + TILE_SIZE / 2);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getSceneX() {
        return x / TILE_SIZE;
    }

    public int getSceneY() {
        return y / TILE_SIZE;
    }

    public int distanceTo(LocalPoint other) {
        return (int) Math.hypot(other.x - x, other.y - y);
    }
}
