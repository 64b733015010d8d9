/*
 * Stand-in for the scripting API's tile queries (net.unethicalite.api.scene.Tiles).
 */
package net.unethicalite.api.scene;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Tiles {

    /** The scene's tiles within the given distance of the point, on its plane. */
    public static List<Tile> getSurrounding(WorldPoint point, int distance) {
        List<Tile> surrounding = new ArrayList<>();
        for (Tile[] column : Static.getClient().getScene().getTiles()[point.getPlane()]) {
            for (Tile tile : column) {
                if (tile.distanceTo(point) <= distance) {
                    surrounding.add(tile);
                }
            }
        }
        return surrounding;
    }
}
