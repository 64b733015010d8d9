/*
 * Stand-in host: the example that plays the game client's part for this plug-in. It reads a world file,
 * creates the plug-in as the client does (Guice, the plug-in as a module, its config from the
 * ConfigManager), starts it, and for each tick hands that tick's events to the plug-in's @Subscribe
 * methods and then the game tick. It prints, tick by tick, what the plug-in had the game do and the
 * plug-in's status; at the end it renders the overlay once and prints it.
 *
 * A world file has one thing a line; # starts a comment, and _ in a name or action stands for a space.
 *   player X Y [moving]                       npc INDEX ID NAME X Y SIZE [dead] [moving] [attacking]
 *   object ID NAME X Y [ACTION,...]           inventory ID NAME QUANTITY [ACTION,...]
 *   equipment ID NAME                         bank ID NAME QUANTITY [ACTION,...]
 *   loadout ID QUANTITY                       skill NAME REAL [BOOSTED]
 *   special ENERGY                            instanced true|false
 *   bankopen true|false                       varbit ID VALUE / varp ID VALUE
 *   blocked X Y [X2 Y2]                       config KEY VALUE
 *   ticks N                                   at TICK LINE   (LINE is applied at that tick)
 * and, with "at TICK" only: chat MESSAGE, animation NPC_INDEX ANIMATION, hitsplat player|NPC_INDEX AMOUNT [mine].
 * The world is on plane 0.
 */
package net.runelite.client.plugins;

import com.google.inject.Guice;

import gg.normetro.minigames.SquireFightCavesPlugin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.runelite.api.Actor;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.unethicalite.client.Static;

public class StandInHost {

    private static final String CONFIG_GROUP = "squirefightcaves";

    public final Client client = new Client();
    public final ConfigManager configManager = new ConfigManager();
    public final OverlayManager overlayManager = new OverlayManager();
    public final SquireFightCavesPlugin plugin = new SquireFightCavesPlugin();
    private final BankLoadout loadout = new BankLoadout();
    private final Map<Integer, List<Integer>> timedLines = new TreeMap<>();
    private List<String> lines;
    private int ticks;

    /** Reads the world; a line it can't read, now or at its tick, stops it with a message naming the line. */
    public static StandInHost load(List<String> lines) {
        StandInHost host = new StandInHost();
        Static.setClient(host.client);
        host.lines = lines;
        for (int number = 1; number <= lines.size(); number++) {
            host.apply(number, false);
        }
        return host;
    }

    private void apply(int number, boolean timed) {
        String line = lines.get(number - 1).replaceAll("#.*", "").trim();
        try {
            if (timed) {
                apply(line.split("\\s+", 3)[2], true);
            } else if (line.startsWith("at ")) {
                String[] parts = line.split("\\s+", 3);
                if (parts.length < 3) {
                    throw new IllegalArgumentException("nothing happens at that tick");
                }
                timedLines.computeIfAbsent(Integer.parseInt(parts[1]), tick -> new ArrayList<>()).add(number);
            } else if (!line.isEmpty()) {
                apply(line, false);
            }
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("line " + number + ": " + lines.get(number - 1) + ": " + e.getMessage(), e);
        }
    }

    private void apply(String line, boolean timed) {
        String[] words = line.split("\\s+");
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        switch (words[0]) {
            case "player":
                if (client.localPlayer == null) {
                    client.localPlayer = new Player(client, "Player", point(args, 0));
                }
                client.localPlayer.location = point(args, 0);
                client.localPlayer.moving = has(args, 2, "moving");
                break;
            case "npc":
                NPC npc = new NPC(client, Integer.parseInt(args[0]), Integer.parseInt(args[1]), name(args[2]), point(args, 3), Integer.parseInt(args[5]));
                npc.dead = has(args, 6, "dead");
                npc.moving = has(args, 6, "moving");
                npc.interacting = has(args, 6, "attacking") ? client.localPlayer : null;
                // A line for an index already taken is the same NPC in a new state: it keeps its place, and stays
                // the player's target unless it is dead.
                NPC old = client.npcs.stream().filter(taken -> taken.getIndex() == npc.getIndex()).findFirst().orElse(null);
                if (old == null) {
                    client.npcs.add(npc);
                    break;
                }
                client.npcs.set(client.npcs.indexOf(old), npc);
                if (client.localPlayer.interacting == old) {
                    client.localPlayer.interacting = npc.dead ? null : npc;
                }
                break;
            case "object":
                client.objects.add(new GameObject(client, Integer.parseInt(args[0]), name(args[1]), point(args, 2), actions(args, 4)));
                break;
            case "inventory":
            case "bank":
                List<Item> items = words[0].equals("bank") ? client.bank : client.inventory;
                items.add(new Item(client, Integer.parseInt(args[0]), name(args[1]), Integer.parseInt(args[2]), actions(args, 3)));
                break;
            case "equipment":
                client.equipment.add(new Item(client, Integer.parseInt(args[0]), name(args[1]), 1, List.of()));
                break;
            case "loadout":
                loadout.add(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                configManager.setConfiguration(CONFIG_GROUP, "bankLoadout", new BankLoadoutSelection(loadout));
                break;
            case "skill":
                Skill skill = Skill.valueOf(args[0].toUpperCase());
                client.realLevels.put(skill, Integer.parseInt(args[1]));
                client.boostedLevels.put(skill, Integer.parseInt(args[args.length > 2 ? 2 : 1]));
                break;
            case "special":
                client.specialEnergy = Integer.parseInt(args[0]);
                break;
            case "instanced":
                client.instanced = Boolean.parseBoolean(args[0]);
                break;
            case "bankopen":
                client.bankOpen = Boolean.parseBoolean(args[0]);
                break;
            case "varbit":
                client.varbits.put(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                break;
            case "varp":
                client.varps.put(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                break;
            case "blocked":
                WorldPoint from = point(args, 0);
                WorldPoint to = args.length > 2 ? point(args, 2) : from;
                for (int x = from.getX(); x <= to.getX(); x++) {
                    for (int y = from.getY(); y <= to.getY(); y++) {
                        client.blocked.add(new WorldPoint(x, y, 0));
                    }
                }
                break;
            case "config":
                configManager.setConfiguration(CONFIG_GROUP, args[0], args[1]);
                break;
            case "ticks":
                ticks = Integer.parseInt(args[0]);
                break;
            case "chat":
                requireTimed(timed);
                post(new ChatMessage(line.substring("chat ".length())));
                break;
            case "animation":
                requireTimed(timed);
                NPC animated = npc(args[0]);
                animated.animation = Integer.parseInt(args[1]);
                post(new AnimationChanged(animated));
                break;
            case "hitsplat":
                requireTimed(timed);
                Actor target = args[0].equals("player") ? client.localPlayer : npc(args[0]);
                post(new HitsplatApplied(target, new Hitsplat(Integer.parseInt(args[1]), has(args, 2, "mine"))));
                break;
            default:
                throw new IllegalArgumentException("unknown kind of line");
        }
    }

    private static WorldPoint point(String[] args, int at) {
        return new WorldPoint(Integer.parseInt(args[at]), Integer.parseInt(args[at + 1]), 0);
    }

    /** Names are interned, as the game client shares one name among the NPCs of a kind. */
    private static String name(String word) {
        return word.replace('_', ' ').intern();
    }

    private static List<String> actions(String[] args, int at) {
        return args.length > at ? Arrays.asList(name(args[at]).split(",")) : List.of();
    }

    private static boolean has(String[] args, int from, String flag) {
        return Arrays.asList(args).subList(Math.min(from, args.length), args.length).contains(flag);
    }

    private NPC npc(String index) {
        return client.npcs.stream().filter(npc -> npc.getIndex() == Integer.parseInt(index)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no NPC with index " + index));
    }

    private static void requireTimed(boolean timed) {
        if (!timed) {
            throw new IllegalArgumentException("an event needs \"at TICK\" before it");
        }
    }

    /** Creates the plug-in's injector as the client does, and starts the plug-in. */
    public void start() throws Exception {
        Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ConfigManager.class).toInstance(configManager);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(SquireFightCavesPlugin.class).toInstance(plugin);
            binder.install(plugin);
        });
        ((Plugin) plugin).startUp();
    }

    public void stop() throws Exception {
        ((Plugin) plugin).shutDown();
    }

    /** The next game tick: its world lines and events first, then the game tick itself. */
    public void tick() {
        client.tickCount++;
        for (int number : timedLines.getOrDefault(client.tickCount, List.of())) {
            apply(number, true);
        }
        post(new GameTick());
    }

    /** Hands the event to each of the plug-in's @Subscribe methods that takes it. */
    public void post(Object event) {
        for (Method method : plugin.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes()[0].isInstance(event)) {
                try {
                    method.invoke(plugin, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }

    /** Renders each overlay once; what its panel then holds, in order. */
    public List<Object> renderOverlays() {
        List<Object> shown = new ArrayList<>();
        for (OverlayPanel overlay : overlayManager.overlays) {
            overlay.render(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
            shown.addAll(overlay.getPanelComponent().getChildren());
        }
        return shown;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("usage: StandInHost WORLD_FILE");
            System.exit(2);
        }
        StandInHost host;
        try {
            host = load(Files.readAllLines(Path.of(args[0])));
        } catch (IllegalArgumentException | IOException e) {
            System.out.println("world file " + args[0] + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        host.start();
        System.out.println("started " + SquireFightCavesPlugin.class.getAnnotation(PluginDescriptor.class).name());
        int logged = 0;
        for (int tick = 1; tick <= host.ticks; tick++) {
            System.out.println("tick " + tick);
            try {
                host.tick();
            } catch (IllegalArgumentException e) {
                System.out.println("world file " + args[0] + ": " + e.getMessage());
                System.exit(1);
            }
            for (String action : host.client.actions.subList(logged, host.client.actions.size())) {
                System.out.println("  " + action);
            }
            logged = host.client.actions.size();
            System.out.println("  status: " + SquireFightCavesPlugin.status);
        }
        System.out.println("overlay:");
        RuntimeException failure = null;
        try {
            host.renderOverlays();
        } catch (RuntimeException e) {
            failure = e;
        }
        host.overlayManager.overlays.forEach(overlay -> overlay.getPanelComponent().getChildren()
                .forEach(shown -> System.out.println("  " + shown)));
        if (failure != null) {
            System.out.println("  [error] overlay failed: " + failure);
        }
        host.stop();
    }
}
