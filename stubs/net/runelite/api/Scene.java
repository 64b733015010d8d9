/*
 * Stand-in for the game client's loaded scene (net.runelite.api.Scene): its tiles by plane, x and y.
 */
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Scene {

    private final Tile[][][] tiles = new Tile[4][Client.SCENE_SIZE][Client.SCENE_SIZE];

    public Scene(Client client) {
        for (int plane = 0; plane < tiles.length; plane++) {
            for (int x = 0; x < Client.SCENE_SIZE; x++) {
                for (int y = 0; y < Client.SCENE_SIZE; y++) {
                    tiles[plane][x][y] = new Tile(client, new WorldPoint(client.getBaseX() + x, client.getBaseY() + y, plane));
                }
            }
        }
    }

    public Tile[][][] getTiles() {
        return tiles;
    }
}
