/*
 * Stand-in for the scripting API's movement (net.unethicalite.api.movement.Movement). Walking sets the
 * player's destination and is written to the world's action log; the player does not move by itself.
 */
package net.unethicalite.api.movement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {

    public static void walkTo(WorldPoint point) {
        Static.getClient().destination = point;
        Static.getClient().log("walk to " + point);
    }

    public static void setDestination(WorldPoint point) {
        Static.getClient().destination = point;
        Static.getClient().log("destination " + point);
    }

    public static List<WorldPoint> getPath(WorldPoint destination) {
        return getPath(List.of(Players.getLocal().getWorldLocation()), destination);
    }

    /**
     * The shortest walk, a step to one of the eight neighbouring walkable tiles at a time, from the
     * nearest start to the destination: the tiles after the start. Empty when the destination can't
     * be reached within a scene of it.
     */
    public static List<WorldPoint> getPath(List<WorldPoint> starts, WorldPoint destination) {
        Map<WorldPoint, WorldPoint> cameFrom = new HashMap<>();
        Deque<WorldPoint> queue = new ArrayDeque<>(starts);
        starts.forEach(start -> cameFrom.put(start, start));
        while (!queue.isEmpty()) {
            WorldPoint point = queue.poll();
            if (point.equals(destination)) {
                List<WorldPoint> path = new ArrayList<>();
                for (WorldPoint step = point; !cameFrom.get(step).equals(step); step = cameFrom.get(step)) {
                    path.add(step);
                }
                Collections.reverse(path);
                return path;
            }
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    WorldPoint next = point.dx(dx).dy(dy);
                    if (!cameFrom.containsKey(next) && Reachable.isWalkable(next)
                            && next.distanceTo(destination) <= Client.SCENE_SIZE) {
                        cameFrom.put(next, point);
                        queue.add(next);
                    }
                }
            }
        }
        return Collections.emptyList();
    }
}
