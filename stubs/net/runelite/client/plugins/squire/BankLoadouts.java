/*
 * Stand-in for the client's bank loadouts (net.runelite.client.plugins.squire.BankLoadouts).
 */
package net.runelite.client.plugins.squire;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.items.Bank;
import net.unethicalite.client.Static;

public class BankLoadouts {

    /**
     * With the bank open, moves what the inventory lacks of the loadout from the bank into it, up to
     * the given number of attempts. True when nothing is missing.
     */
    public static boolean withdrawWithRetries(BankLoadout loadout, int tries) {
        Client client = Static.getClient();
        for (int attempt = 0; attempt < tries && Bank.isOpen() && loadout.needsToBank(); attempt++) {
            for (Item banked : client.bank) {
                int amount = Math.min(loadout.missing(banked.getId()), banked.getQuantity());
                if (amount > 0) {
                    banked.quantity -= amount;
                    client.inventory.add(new Item(client, banked.getId(), banked.getName(), amount, banked.getActions()));
                    client.log("withdraw " + banked.getName() + " (id " + banked.getId() + ") x" + amount);
                }
            }
        }
        return !loadout.needsToBank();
    }
}
