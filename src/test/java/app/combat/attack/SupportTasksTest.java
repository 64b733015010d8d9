package app.combat.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.minigames.HostTest;

import java.util.List;

import net.runelite.api.Prayer;

import org.junit.jupiter.api.Test;

class SupportTasksTest extends HostTest {

    @Test
    void prayerSwitchTaskTurnsEveryPrayerOffOutsideTheCave() throws Exception {
        start("player 2400 5080", "varbit " + Prayer.PROTECT_FROM_MELEE.getVarbit() + " 1",
                "varbit " + Prayer.RIGOUR.getVarbit() + " 1");

        host.tick();

        assertEquals(List.of("prayers all off"), host.client.actions);
        assertTrue(host.client.varbits.isEmpty());
    }

    @Test
    void eatTaskUsesTheFirstItemWhenHitpointsAreLow() throws Exception {
        start("player 2400 5080", "instanced true", "inventory 385 Shark 10 Eat", "inventory 6685 Saradomin_brew(4) 4 Drink",
                "skill HITPOINTS 99 67");

        assertEquals(List.of("interact item Shark (id 385) x10"), tick());
    }

    @Test
    void safeSpotTaskStepsAwayFromANearTzKekOnly() throws Exception {
        start("player 2400 5080", "npc 1 3118 Tz-Kek 2401 5082 2");
        assertEquals(List.of("destination (2400, 5079, 0)"), tick());

        start("player 2400 5080", "npc 1 3118 Tz-Kek 2406 5080 2");
        assertEquals(List.of(), tick());
    }
}
