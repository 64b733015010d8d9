/*
 * Stand-in for the bank loadout chosen in a plug-in's config
 * (net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection).
 */
package net.runelite.client.plugins.squire.bankloadouts;

public class BankLoadoutSelection {

    private final BankLoadout loadout;

    public BankLoadoutSelection(BankLoadout loadout) {
        this.loadout = loadout;
    }

    public <T> T selected(Class<T> type) {
        return type.cast(loadout);
    }
}
