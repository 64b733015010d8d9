/*
 * Stand-in for the scripting API's reachability checks (net.unethicalite.api.movement.Reachable).
 */
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Reachable {

    public static boolean isWalkable(WorldPoint point) {
        return !Static.getClient().blocked.contains(point);
    }
}
