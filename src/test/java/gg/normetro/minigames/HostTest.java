package gg.normetro.minigames;

import app.combat.attack.AttackChecker;
import app.combat.attack.CombatHelper;
import app.combat.attack.EnterCaveTask;

import gg.normetro.client.plugins.fw.Task;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.NPC;
import net.runelite.client.plugins.StandInHost;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the plug-in in the stand-in host on a world given line by line, as the client would.
 */
public abstract class HostTest {

    protected StandInHost host;

    @BeforeEach
    void resetSharedState() {
        AttackChecker.rangerAttackTick = AttackChecker.magerAttackTick = AttackChecker.meleeAttackTick = AttackChecker.blobAttackTick = 0;
        AttackChecker.wave = 0;
        CombatHelper.spawnPoint = CombatHelper.targetPoint = CombatHelper.destination = null;
        CombatHelper.anchorPoint = CombatHelper.altPoint = CombatHelper.fallbackPoint = null;
        EnterCaveTask.startTime = System.currentTimeMillis();
        EnterCaveTask.cooldown = 0;
    }

    protected void start(String... lines) throws Exception {
        host = StandInHost.load(List.of(lines));
        host.start();
    }

    /** One game tick; what the plug-in had the game do, but prayer switches and interaction action texts. */
    protected List<String> tick() {
        int before = host.client.actions.size();
        host.tick();
        return host.client.actions.subList(before, host.client.actions.size()).stream()
                .filter(action -> !action.startsWith("prayer"))
                .map(action -> action.replaceAll(" action=.*", ""))
                .collect(Collectors.toList());
    }

    /** The task as the plug-in registered it. */
    protected <T extends Task> T task(Class<T> type) {
        return type.cast(host.plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    protected NPC npc(int index) {
        return host.client.npcs.stream().filter(npc -> npc.getIndex() == index).findFirst().orElseThrow();
    }

    protected String attack(int index) {
        return "interact " + npc(index);
    }

    /** The NPC dies and the player stops interacting. */
    protected void kill(int index) {
        npc(index).dead = true;
        host.client.localPlayer.interacting = null;
    }
}
