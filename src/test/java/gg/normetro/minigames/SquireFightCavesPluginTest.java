/*
 * Tests the plug-in's lifecycle and event handlers. A restart resets the cape flag, kill count and
 * counters, keeps the tasks in priority order with the overlay added, and stopping clears both.
 * Chat sets the wave, NPC animations set the attack ticks that canAttack waits on, hitsplats count
 * hits, blocks and misses, and leaving an instance sets awaitingEntry.
 */
package gg.normetro.minigames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.combat.attack.AttackChecker;
import app.combat.attack.AttackStyle2;
import app.combat.attack.BankTask;
import app.combat.attack.EatTask;
import app.combat.attack.EnterCaveTask;
import app.combat.attack.FightCavesWaveTask;
import app.combat.attack.JadFightTask;
import app.combat.attack.PrayerSwitchTask;
import app.combat.attack.SafeSpotTask;
import app.combat.attack.Wave31Task;
import app.combat.attack.Wave7To14Task;
import app.combat.attack.WaveTask;

import gg.normetro.minigames.overlay.FightCavesInfoBox;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.Test;

class SquireFightCavesPluginTest extends HostTest {

    @Test
    void startRegistersTasksByPriorityAndAddsOverlayStopUndoesIt() throws Exception {
        start("player 2400 5080", "config disablePaint true", "npc 1 3121 Tok-Xil 2405 5080 1",
                "at 1 chat Your TzTok-Jad kill count is: 1.", "at 1 hitsplat player 7", "at 1 animation 1 2633");
        // This tick plays the "at 1" chat, hitsplat and animation lines, raising the counters the
        // restart must reset.
        host.tick();
        host.stop();
        host.start();
        assertFalse(SquireFightCavesPlugin.gotCape);
        assertEquals(0, SquireFightCavesPlugin.count);
        assertEquals(List.of(0, 0, 0), List.of(AttackChecker.attackCount(), AttackChecker.hitCount(), AttackChecker.tickCount()));

        assertTrue(SquireFightCavesPlugin.running);
        assertTrue(host.plugin.isPaintDisabled());
        // The order follows each class's TaskDesc priority, not the TASKS list, so EatTask and
        // PrayerSwitchTask come before BankTask.
        assertEquals(List.of(EatTask.class, PrayerSwitchTask.class, BankTask.class, EnterCaveTask.class,
                        FightCavesWaveTask.class, Wave7To14Task.class, WaveTask.class, Wave31Task.class,
                        JadFightTask.class, SafeSpotTask.class),
                host.plugin.getManager().getTasks().stream().map(Object::getClass).collect(Collectors.toList()));
        assertTrue(host.overlayManager.overlays.get(0) instanceof FightCavesInfoBox);

        host.stop();

        assertFalse(SquireFightCavesPlugin.running);
        assertTrue(host.plugin.getManager().getTasks().isEmpty());
        assertTrue(host.overlayManager.overlays.isEmpty());
    }

    @Test
    void waveMessageSetsTheWaveForEveryTick() throws Exception {
        start("player 2400 5080", "instanced true", "npc 1 3121 Tok-Xil 2410 5080 1");

        // The colour tags are stripped before matching.
        host.post(new ChatMessage("<col=ef1020>Wave: 12</col>"));

        assertEquals(12, SquireFightCavesPlugin.progress);
        assertEquals(12, AttackChecker.getWave());
        assertEquals(List.of("attack style SECOND", attack(1)), tick());
        host.client.localPlayer.interacting = null;
        // After the player stops interacting the task attacks again, without repeating the style
        // switch.
        assertEquals(List.of(attack(1)), tick());
    }

    @Test
    void attackAnimationsSetTheTickThatCanAttackWaitsOn() throws Exception {
        start("player 2400 5080", "instanced true",
                "npc 1 3121 Tok-Xil 2405 5080 1", "npc 2 3123 Yt-MejKot 2401 5080 1", "npc 3 3125 Ket-Zek 2395 5080 1 dead",
                "at 2 animation 1 2633", "at 2 animation 2 2637", "at 3 animation 3 2647", "at 4 animation 1 -1");

        // For four ticks neither Tok-Xil nor Yt-MejKot may attack; the -1 animation on tick 4
        // changes nothing.
        for (int tick = 1; tick <= 4; tick++) {
            host.tick();
            assertFalse(AttackChecker.canAttack(host.client, AttackStyle2.RANGER, host.client.localPlayer));
            assertFalse(AttackChecker.canAttack(host.client, AttackStyle2.MELEER, host.client.localPlayer));
        }
        host.tick();

        // On the fifth tick both may attack again.
        assertTrue(AttackChecker.canAttack(host.client, AttackStyle2.RANGER, host.client.localPlayer));
        assertTrue(AttackChecker.canAttack(host.client, AttackStyle2.MELEER, host.client.localPlayer));
        // Ket-Zek is dead, so its animation leaves the mager tick at 0.
        assertEquals(0, AttackChecker.getMagerAttackTick());
        // Only the two live attack animations are counted.
        assertEquals(2, AttackChecker.attackCount());
        npc(2).location = npc(2).location.dx(5);
        // Five tiles further east, six from the player, Yt-MejKot is out of reach and canAttack
        // turns false.
        assertFalse(AttackChecker.canAttack(host.client, AttackStyle2.MELEER, host.client.localPlayer));
    }

    @Test
    void hitsplatsCountHitsBlocksAndMisses() throws Exception {
        start("player 2400 5080", "npc 1 3121 Tok-Xil 2405 5080 1",
                "at 1 hitsplat player 7", "at 1 hitsplat player 0",
                "at 2 hitsplat 1 0 mine", "at 2 hitsplat 1 0", "at 2 hitsplat 1 5 mine");

        host.tick();
        host.tick();
        host.tick();

        // Of the two splats on the player one is a hit (7) and one a block (0); of three on NPC 1
        // only the player's own zero is a miss.
        assertEquals(1, AttackChecker.hitCount());
        assertEquals(1, AttackChecker.blockCount());
        assertEquals(1, AttackChecker.missCount());
        assertEquals(3, AttackChecker.tickCount());
    }

    @Test
    void leavingTheCaveMakesEnterCaveTaskWaitAfterTwoMinutes() throws Exception {
        start("player 2440 5170", "instanced true", "object 11833 Cave_entrance 2439 5169 Enter");
        host.tick();
        host.client.instanced = false;
        // A startTime of 0 makes the elapsed time since the start far more than two minutes.
        EnterCaveTask.startTime = 0;

        host.tick();

        // Leaving the instance flags awaitingEntry, and status ends as the empty string.
        assertTrue(SquireFightCavesPlugin.awaitingEntry);
        assertEquals("", SquireFightCavesPlugin.status);
    }
}
