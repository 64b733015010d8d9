/*
 * Automates Fight Caves runs. On start it resets shared counters, creates each task through Guice
 * and registers it with a TaskManager that runs them every game tick. Event handlers fill public
 * static fields that the tasks and overlay read: the wave from chat, cape wins from the Jad kill
 * message, per-kind attack ticks from NPC animations, and hit, block and miss counts from
 * hitsplats. Each tick also flags leaving an instanced region and pushes the current wave to
 * AttackChecker before the tasks run.
 */
package gg.normetro.minigames;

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

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Provides;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.minigames.overlay.FightCavesInfoBox;

import java.time.Instant;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;

@PluginDescriptor(name = "Squire Fight Caves", description = "Banks, enters the Fight Caves and fights every wave and Jad")
public class SquireFightCavesPlugin extends Plugin {

    /**
     * Matched with find after colour tags are stripped, so "<col=ef1020>Wave: 12</col>" yields 12.
     */
    private static final Pattern WAVE_MESSAGE = Pattern.compile("Wave: (\\d+)");
    private static final Pattern JAD_KILL_MESSAGE = Pattern.compile("Your TzTok-Jad kill count is: \\d+");
    /**
     * This is not the run order: TaskManager.add re-sorts by each class's TaskDesc priority,
     * highest first, and a class without that annotation makes add throw on the null annotation.
     */
    private static final List<Class<? extends Task>> TASKS = List.of(
            BankTask.class, EnterCaveTask.class, EatTask.class, PrayerSwitchTask.class, FightCavesWaveTask.class,
            Wave7To14Task.class, WaveTask.class, Wave31Task.class, JadFightTask.class, SafeSpotTask.class);

    /**
     * Static, so these values are shared with the tasks and the overlay and outlive one plug-in
     * instance. startUp resets status, progress, count, gotCape and awaitingEntry; the other flags
     * keep their values.
     */
    public static String status;
    public static int progress, count, j;
    public static long startMillis;
    public static boolean running, gotCape, awaitingEntry, taskActive, waveTaskRunning, waveTaskActive, jadFightActive;

    private final TaskManager manager = new TaskManager();
    private Instant started;
    /**
     * Whether the previous tick was in an instanced region; it starts false, so the first tick
     * can't flag a leave.
     */
    private boolean wasInInstance;

    @Inject
    private Client client;

    @Inject
    private Injector injector;

    @Inject
    private OverlayManager overlayManager;

    @Inject
    private FightCavesInfoBox infoBox;

    @Inject
    private SquireFightCavesConfig config;

    @Provides
    SquireFightCavesConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireFightCavesConfig.class);
    }

    @Override
    protected void startUp() {
        started = Instant.now();
        startMillis = System.currentTimeMillis();
        running = true;
        status = null;
        progress = count = 0;
        gotCape = awaitingEntry = false;
        AttackChecker.attacks = AttackChecker.hits = AttackChecker.misses = AttackChecker.blocks = AttackChecker.ticks = 0;
        // The injector builds each task so its injected fields are filled; add re-sorts after
        // every insert.
        TASKS.forEach(task -> manager.add(injector.getInstance(task)));
        overlayManager.add(infoBox);
    }

    @Override
    protected void shutDown() {
        // Clearing the manager stops all task runs on later ticks; the static fields keep their
        // values until the next startUp.
        manager.clear();
        overlayManager.remove(infoBox);
        running = false;
    }

    @Subscribe
    public void onGameTick(GameTick event) {
        // Counted first, so ticks equals the number of GameTick events since startUp.
        AttackChecker.ticks++;
        boolean inInstance = client.isInInstancedRegion();
        // Only the change from inside to outside an instance sets awaitingEntry; nothing in this
        // class clears it.
        if (wasInInstance && !inInstance) {
            awaitingEntry = true;
        }
        wasInInstance = inInstance;
        // Set before runTasks, so the tasks read this tick's wave.
        AttackChecker.setWave(progress);
        manager.runTasks();
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        // Strips markup tags so both patterns see plain text.
        String message = event.getMessage().replaceAll("<[^>]*>", "");
        Matcher wave = WAVE_MESSAGE.matcher(message);
        // A message matching both patterns counts only as a wave.
        if (wave.find()) {
            progress = Integer.parseInt(wave.group(1));
            AttackChecker.setWave(progress);
        } else if (JAD_KILL_MESSAGE.matcher(message).find()) {
            // count is the number of Jad kill messages seen since startUp.
            gotCape = true;
            count++;
        }
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        if (!(event.getActor() instanceof NPC)) {
            return;
        }
        NPC npc = (NPC) event.getActor();
        AttackStyle2 kind = AttackStyle2.forNpcId(npc.getId());
        // -1 means no animation, so an animation ending is not an attack; dead NPCs and ids of no
        // kind are also ignored.
        if (npc.getAnimation() == -1 || npc.isDead() || kind == null) {
            return;
        }
        // The client's tick number is stored per kind, and AttackChecker.canAttack waits on it.
        int tick = client.getTickCount();
        switch (kind) {
            case BLOB:
                AttackChecker.setBlobAttackTick(tick);
                break;
            case MELEER:
                AttackChecker.setMeleeAttackTick(tick);
                break;
            case RANGER:
                AttackChecker.setRangerAttackTick(tick);
                break;
            case MAGER:
                AttackChecker.setMagerAttackTick(tick);
                break;
            // SMALL_BLOB and JAD record nothing and are not counted as attacks.
            default:
                return;
        }
        AttackChecker.attacks++;
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied event) {
        int amount = event.getHitsplat().getAmount();
        // A splat on the local player counts as a hit when positive; zero or less counts as a
        // block.
        if (event.getActor() == client.getLocalPlayer()) {
            if (amount > 0) {
                AttackChecker.hits++;
            } else {
                AttackChecker.blocks++;
            }
        } else if (event.getHitsplat().isMine() && amount == 0) {
            AttackChecker.misses++;
        }
    }

    public TaskManager getManager() {
        return manager;
    }

    public Instant getStarted() {
        return started;
    }

    public boolean isPaintDisabled() {
        return config.disablePaint();
    }
}
