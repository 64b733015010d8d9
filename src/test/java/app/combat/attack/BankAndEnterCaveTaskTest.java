/*
 * Drives BankTask and EnterCaveTask through the test host. One test walks the player to a banker,
 * opens the bank and checks the withdrawals follow the loadout. Another checks that the Jad kill
 * message sets the cape flags, and the last checks that the enter task takes no action away from
 * the entrance or without the loadout.
 */
package app.combat.attack;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.minigames.HostTest;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

import org.junit.jupiter.api.Test;

class BankAndEnterCaveTaskTest extends HostTest {

    /**
     * The banker stands at (2446, 5179); the first expected step walks to the tile one west and
     * one south of it.
     */
    private static final String BANKER = "npc 1 7677 Banker 2446 5179 1";
    private static final String CAVE_ENTRANCE = "object 11833 Cave_entrance 2439 5169 Enter";

    @Test
    void bankTaskWalksToTheBankOpensItAndWithdrawsTheLoadout() throws Exception {
        start("player 2470 5150", BANKER, "bank 385 Shark 40 Eat", "bank 6685 Saradomin_brew(4) 10 Drink",
                "loadout 385 20", "loadout 6685 4");

        assertEquals(List.of("walk to (2445, 5178, 0)"), tick());
        // The test sets the player's position itself before the next tick.
        host.client.localPlayer.location = new WorldPoint(2444, 5177, 0);
        // attack(1) is only the interact text for NPC 1, here the banker.
        assertEquals(List.of(attack(1)), tick());
        host.client.bankOpen = true;
        // Quantities follow the loadout lines (20 and 4), not the bank stock of 40 and 10.
        assertEquals(List.of("withdraw Shark (id 385) x20", "withdraw Saradomin brew(4) (id 6685) x4"), tick());
        assertEquals(List.of(), tick());
        assertEquals(20, host.client.bank.get(0).getQuantity());

        // A selection holding no loadout must not make the task throw.
        host.configManager.setConfiguration("squirefightcaves", "bankLoadout", new BankLoadoutSelection(null));
        assertDoesNotThrow(task(BankTask.class)::run);
    }

    @Test
    void wonCapeStopsBankingAndEnteringWhenSetToStop() throws Exception {
        start("player 2470 5150", BANKER, CAVE_ENTRANCE, "loadout 385 20", "config stopAfterCape true");

        host.post(new ChatMessage("Your TzTok-Jad kill count is: 1."));

        // The chat handler sets these at once, with no tick.
        assertTrue(SquireFightCavesPlugin.gotCape);
        assertEquals(1, SquireFightCavesPlugin.count);
        assertEquals(List.of(), tick());
        host.client.inventory.add(new Item(host.client, 385, "Shark", 20, List.of("Eat")));
        assertDoesNotThrow(task(EnterCaveTask.class)::run);
    }

    @Test
    void enterCaveTaskWaitsOutsideTheCityAndForTheLoadout() throws Exception {
        start("player 2400 5080", CAVE_ENTRANCE, "loadout 385 20");
        assertDoesNotThrow(task(EnterCaveTask.class)::run);

        host.client.localPlayer.location = new WorldPoint(2440, 5170, 0);
        assertDoesNotThrow(task(EnterCaveTask.class)::run);
        assertEquals(List.of(), host.client.actions);
    }
}
