/*
 * Tests the wave tasks by wave range: target order in early waves, style and special attack in
 * waves 7 to 14, and Tz-Kih then Tok-Xil in 15 to 30. It also covers walking away from Yt-MejKot
 * and Ket-Zek in 31 to 62, Jad and his healers in wave 63, and each task doing nothing outside its
 * range. startAtWave builds the world, places the player and posts a wave chat message, so
 * progress and AttackChecker's wave are set before the first tick.
 */
package app.combat.attack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.minigames.HostTest;

import java.util.List;
import java.util.Map;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;

import org.junit.jupiter.api.Test;

class WaveTasksTest extends HostTest {

    /**
     * The "player 0 0" line is overridden: location and instance flag are set after start, before
     * the wave message.
     */
    private void startAtWave(int wave, String... lines) throws Exception {
        start(lines);
        host.client.localPlayer.location = new WorldPoint(2400, 5080, 0);
        host.client.instanced = true;
        host.post(new ChatMessage("Wave: " + wave));
    }

    @Test
    void firstWavesTakeTzKihFirstAndTheOthersWhenIdle() throws Exception {
        startAtWave(5, "player 0 0", "npc 1 3116 Tz-Kih 2403 5080 1", "npc 2 3120 Tz-Kek 2400 5086 1",
                "npc 3 3118 Tz-Kek 2410 5090 2");
        // The player is already on NPC 3, yet the Tz-Kih is attacked first.
        host.client.localPlayer.interacting = npc(3);

        assertEquals(List.of(attack(1)), tick());
        kill(1);
        host.client.localPlayer.interacting = npc(3);
        // With the Tz-Kih dead and the player still on NPC 3, no new attack is issued.
        assertEquals(List.of(), tick());
        host.client.localPlayer.interacting = null;
        // Once idle, the player takes the nearer Tz-Kek, NPC 2 at six tiles, before NPC 3.
        assertEquals(List.of(attack(2)), tick());
        kill(2);
        assertEquals(List.of(attack(3)), tick());
    }

    @Test
    void waves7To14SetTheStyleUseTheSpecialAndKeepTheOrder() throws Exception {
        startAtWave(10, "player 0 0", "npc 1 3116 Tz-Kih 2404 5080 1", "npc 2 3121 Tok-Xil 2410 5080 1",
                "npc 3 3120 Tz-Kek 2400 5090 1", "npc 4 3118 Tz-Kek 2390 5090 2", "equipment 861 Magic_shortbow");

        // The magic shortbow brings the style switch and special attack before the first attack;
        // neither is repeated on later ticks.
        assertEquals(List.of("attack style SECOND", "special attack on", attack(1)), tick());
        kill(1);
        // The order runs Tz-Kih, Tok-Xil, then the two Tz-Kek.
        assertEquals(List.of(attack(2)), tick());
        kill(2);
        assertEquals(List.of(attack(3)), tick());
        kill(3);
        assertEquals(List.of(attack(4)), tick());
    }

    @Test
    void waves15To30TakeTheCloseTzKihThenTokXilWhileYtMejKotStandsOff() throws Exception {
        startAtWave(20, "player 0 0", "npc 1 3116 Tz-Kih 2403 5080 1 moving", "npc 2 3121 Tok-Xil 2410 5080 1",
                "npc 3 3123 Yt-MejKot 2390 5070 1");
        // These CombatHelper points are static; resetSharedState clears them before each test.
        CombatHelper.targetPoint = new WorldPoint(2400, 5075, 0);
        CombatHelper.destination = new WorldPoint(2400, 5071, 0);

        // The moving Tz-Kih one tile away is taken first, then Tok-Xil, while the Yt-MejKot ten
        // tiles west and south is left alone.
        assertEquals(List.of("attack style SECOND", attack(1)), tick());
        kill(1);
        assertEquals(List.of(attack(2)), tick());
    }

    @Test
    void wave30TakesYtMejKotAndANearYtMejKotIsWalkedAwayFrom() throws Exception {
        startAtWave(30, "player 0 0", "npc 1 3123 Yt-MejKot 2390 5070 1");
        assertEquals(List.of("attack style SECOND", attack(1)), tick());

        // At wave 25 a Yt-MejKot next to the player at (2401, 5081) makes the player walk to the
        // preset destination.
        host.post(new ChatMessage("Wave: 25"));
        npc(1).location = new WorldPoint(2401, 5081, 0);
        CombatHelper.spawnPoint = new WorldPoint(2400, 5100, 0);
        CombatHelper.targetPoint = new WorldPoint(2400, 5075, 0);
        CombatHelper.destination = new WorldPoint(2400, 5071, 0);
        assertEquals(List.of("destination (2400, 5071, 0)"), tick());
    }

    @Test
    void waves31To62MoveToTheNearerOfYtMejKotAndKetZekWhenTheyAttackTogether() throws Exception {
        startAtWave(40, "player 0 0", "npc 1 3125 Ket-Zek 2390 5090 3", "npc 2 3123 Yt-MejKot 2395 5075 1",
                "npc 3 3121 Tok-Xil 2402 5080 1", "at 1 animation 1 2647", "at 1 animation 2 2637");

        // Both kinds animate on the same tick; Yt-MejKot at five tiles each way is nearer than
        // Ket-Zek at ten, so the player heads to its tile.
        assertEquals(List.of("attack style SECOND", "destination (2395, 5075, 0)"), tick());
    }

    @Test
    void waves31To62StepAwayFromKetZekToAWalkableTileThenKeepTheOrder() throws Exception {
        startAtWave(40, "player 0 0", "npc 1 3125 Ket-Zek 2401 5080 2", "npc 2 3121 Tok-Xil 2410 5080 1",
                "npc 3 3118 Tz-Kek 2410 5090 2", "blocked 2398 5078");

        // With (2398, 5078) blocked, the step away from Ket-Zek lands on (2398, 5079).
        assertEquals(List.of("attack style SECOND", "destination (2398, 5079, 0)"), tick());
        // Once Ket-Zek is far off, the order is Tok-Xil, Tz-Kek, then Ket-Zek last.
        npc(1).location = new WorldPoint(2390, 5095, 0);
        assertEquals(List.of(attack(2)), tick());
        kill(2);
        assertEquals(List.of(attack(3)), tick());
        kill(3);
        assertEquals(List.of(attack(1)), tick());

        // Wave 61 is still in this task's range.
        startAtWave(61, "player 0 0", "npc 1 3123 Yt-MejKot 2390 5070 1");
        assertEquals(List.of("attack style SECOND", attack(1)), tick());
    }

    @Test
    void jadFightTakesJadThenTheHealersAndStepsAwayFromJad() throws Exception {
        startAtWave(63, "player 0 0", "npc 1 3127 TzTok-Jad 2410 5080 3");
        assertEquals(List.of("attack style SECOND", attack(1)), tick());

        start("player 2400 5080", "instanced true", "npc 1 3127 TzTok-Jad 2410 5080 3", "npc 2 3128 Yt-HurKot 2395 5080 1 attacking");
        // A healer marked attacking is attacked before Jad.
        assertEquals(List.of("attack style SECOND", attack(2)), tick());

        start("player 2400 5080", "instanced true", "npc 1 3127 TzTok-Jad 2410 5080 3", "npc 2 3128 Yt-HurKot 2405 5080 1");
        // A healer that is not attacking is still taken, but the style switches to FOURTH.
        assertEquals(List.of("attack style FOURTH", attack(2)), tick());

        start("player 2403 5081", "instanced true", "npc 1 3127 TzTok-Jad 2405 5080 3");
        host.client.localPlayer.interacting = npc(1);
        // With Jad two tiles east while the player fights him, the player steps to (2401, 5079).
        assertEquals(List.of("destination (2401, 5079, 0)"), tick());
    }

    @Test
    void jadFightKeepsTheStyleWhenAvoidingDefenceXp() throws Exception {
        start("player 2400 5080", "instanced true", "npc 1 3127 TzTok-Jad 2410 5080 3", "npc 2 3128 Yt-HurKot 2405 5080 1",
                "config avoidDefXp true");
        // With avoidDefXp on, no style action comes before the attack.
        assertEquals(List.of(attack(2)), tick());
    }

    @Test
    void waveTasksDoNothingOutsideTheirWaves() throws Exception {
        // Each task is paired with the first wave past its range, or 62, just before the Jad
        // task's; all five kinds are present, yet no task may act.
        Map<Class<? extends Task>, Integer> outside = Map.of(FightCavesWaveTask.class, 7, Wave7To14Task.class, 15,
                WaveTask.class, 31, Wave31Task.class, 63, JadFightTask.class, 62);
        for (Map.Entry<Class<? extends Task>, Integer> entry : outside.entrySet()) {
            startAtWave(entry.getValue(), "player 0 0", "npc 1 3116 Tz-Kih 2401 5080 1 moving", "npc 2 3118 Tz-Kek 2410 5080 2",
                    "npc 3 3121 Tok-Xil 2410 5085 1", "npc 4 3123 Yt-MejKot 2390 5070 1", "npc 5 3125 Ket-Zek 2390 5090 3");
            // run is called directly, not through a tick, so no other task adds actions.
            task(entry.getKey()).run();
            assertEquals(List.of(), host.client.actions, entry.getKey().getSimpleName());
        }
    }
}
