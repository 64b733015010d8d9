/*
 * Stand-in for one of the client's bank loadouts (net.runelite.client.plugins.squire.bankloadouts.BankLoadout):
 * the items, by id and quantity, that the inventory should hold.
 */
package net.runelite.client.plugins.squire.bankloadouts;

import java.util.LinkedHashMap;
import java.util.Map;

import net.runelite.api.Item;
import net.unethicalite.client.Static;

public class BankLoadout {

    private final Map<Integer, Integer> items = new LinkedHashMap<>();

    public void add(int id, int quantity) {
        items.merge(id, quantity, Integer::sum);
    }

    /** How many of the item the inventory lacks. */
    public int missing(int id) {
        int held = Static.getClient().inventory.stream().filter(item -> item.getId() == id).mapToInt(Item::getQuantity).sum();
        return Math.max(0, items.getOrDefault(id, 0) - held);
    }

    /** True when the inventory lacks some item of the loadout. */
    public boolean needsToBank() {
        return items.keySet().stream().anyMatch(id -> missing(id) > 0);
    }
}
