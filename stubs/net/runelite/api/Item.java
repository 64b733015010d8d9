/*
 * Stand-in for an item of the game client (net.runelite.api.Item) in the inventory, equipment or bank.
 */
package net.runelite.api;

import java.util.Arrays;
import java.util.List;

public class Item {

    private final Client client;
    private final int id;
    private final String name;
    public int quantity;
    private final List<String> actions;

    public Item(Client client, int id, String name, int quantity, List<String> actions) {
        this.client = client;
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.actions = actions;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public List<String> getActions() {
        return actions;
    }

    public boolean hasAction(String... actions) {
        return Arrays.stream(actions).anyMatch(this.actions::contains);
    }

    public void interact(String action) {
        // Only writes the action to the action log, where the game client would send it to the
        // game as a menu action.
        client.log("interact " + this + " action=" + Client.quoted(action));
    }

    @Override
    public String toString() {
        return "item " + name + " (id " + id + ") x" + quantity;
    }
}
