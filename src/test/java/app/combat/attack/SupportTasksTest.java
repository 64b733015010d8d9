/*
 * Checks the support tasks in the test host. Prayers go all off outside the cave and a protection
 * prayer comes on after Jad's animation. The first food is eaten at low hitpoints, and the player
 * steps away only from a Tz-Kek standing near.
 */
package app.combat.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.minigames.HostTest;

import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;

import org.junit.jupiter.api.Test;

class SupportTasksTest extends HostTest {

    @Test
    void prayerSwitchTaskTurnsEveryPrayerOffOutsideTheCave() throws Exception {
        start("player 2400 5080", "varbit " + Prayer.PROTECT_FROM_MELEE.getVarbit() + " 1",
                "varbit " + Prayer.RIGOUR.getVarbit() + " 1");

        host.tick();

        // Outside an instance one action clears both prayer varbits.
        assertEquals(List.of("prayers all off"), host.client.actions);
        assertTrue(host.client.varbits.isEmpty());
    }

    @Test
    void prayerSwitchTaskTurnsOnAPrayerThatTwoRulesAskFor() throws Exception {
        start("player 2400 5080", "instanced true", "npc 1 3127 TzTok-Jad 2410 5090 3", "at 1 chat Wave: 62",
                "at 1 animation 1 2656");
        CombatHelper.spawnPoint = new WorldPoint(2400, 5100, 0);

        // one tick in a hundred switches nothing
        for (int tick = 1; tick <= 3; tick++) {
            host.tick();
        }

        assertEquals(1, host.client.getVarbitValue(Prayer.PROTECT_FROM_MAGIC.getVarbit()));
    }

    @Test
    void eatTaskUsesTheFirstItemWhenHitpointsAreLow() throws Exception {
        start("player 2400 5080", "instanced true", "inventory 385 Shark 10 Eat", "inventory 6685 Saradomin_brew(4) 4 Drink",
                "skill HITPOINTS 99 67");

        // At 67 of 99 hitpoints the shark, listed first, is eaten, not the brew.
        assertEquals(List.of("interact item Shark (id 385) x10"), tick());
    }

    @Test
    void safeSpotTaskStepsAwayFromANearTzKekOnly() throws Exception {
        start("player 2400 5080", "npc 1 3118 Tz-Kek 2401 5082 2");
        // A Tz-Kek one tile east and two north sends the player one tile south; a second world
        // with one six tiles east gives no step.
        assertEquals(List.of("destination (2400, 5079, 0)"), tick());

        start("player 2400 5080", "npc 1 3118 Tz-Kek 2406 5080 2");
        assertEquals(List.of(), tick());
    }
}
