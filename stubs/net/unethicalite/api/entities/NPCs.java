/*
 * Stand-in for the scripting API's NPC queries (net.unethicalite.api.entities.NPCs): the nearest
 * NPC to the local player that matches.
 */
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import net.runelite.api.NPC;
import net.unethicalite.client.Static;

public class NPCs {

    public static List<NPC> getAll() {
        return Static.getClient().getNpcs();
    }

    public static NPC getNearest(Predicate<NPC> filter) {
        return getAll().stream().filter(filter)
                .min(Comparator.comparingInt(npc -> npc.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation())))
                .orElse(null);
    }

    public static NPC getNearest(int... ids) {
        return getNearest(npc -> Arrays.stream(ids).anyMatch(id -> id == npc.getId()));
    }

    public static NPC getNearest(String... names) {
        return getNearest(npc -> Arrays.asList(names).contains(npc.getName()));
    }
}
