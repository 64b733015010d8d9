/*
 * Stand-in for a hitsplat of the game client (net.runelite.api.Hitsplat): the damage shown, and
 * whether the local player dealt it.
 */
package net.runelite.api;

public class Hitsplat {

    private final int amount;
    private final boolean mine;

    public Hitsplat(int amount, boolean mine) {
        this.amount = amount;
        this.mine = mine;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isMine() {
        return mine;
    }
}
