/*
 * Stand-in for the game client (net.runelite.api.Client). It holds one plain world, the state that the
 * game would send: the local player, NPCs, objects, items, skills, varbits and varps, blocked tiles.
 * What the game server would answer to the plug-in's requests is set here and written, in order, to
 * the action log. Nothing is simulated beyond that: no one moves, fights or heals on their own.
 */
package net.runelite.api;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;

public class Client {

    public static final int SCENE_SIZE = 104;

    public Player localPlayer;
    public final List<NPC> npcs = new ArrayList<>();
    public final List<TileObject> objects = new ArrayList<>();
    public final List<Item> inventory = new ArrayList<>();
    public final List<Item> equipment = new ArrayList<>();
    public final List<Item> bank = new ArrayList<>();
    public final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    public final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    public final Map<Integer, Integer> varbits = new HashMap<>();
    public final Map<Integer, Integer> varps = new HashMap<>();
    public final Set<WorldPoint> blocked = new HashSet<>();
    public final List<String> actions = new ArrayList<>();
    public int tickCount;
    public int specialEnergy = 100;
    public boolean specEnabled;
    /** 0 to 3: the first to fourth attack style of the wielded weapon. */
    public int attackStyle;
    public boolean instanced;
    public boolean bankOpen;
    public WorldPoint destination;

    private final WorldView topLevelWorldView = new WorldView();

    /** Writes what the plug-in had the game do to the action log. */
    public void log(String action) {
        actions.add(action);
    }

    /** An action text as given: null stays null, any other text is quoted. */
    public static String quoted(String text) {
        return text == null ? "null" : "\"" + text + "\"";
    }

    public Player getLocalPlayer() {
        return localPlayer;
    }

    public List<NPC> getNpcs() {
        return npcs;
    }

    /** The NPCs by their index; free indices are null. */
    public NPC[] getCachedNPCs() {
        int size = 0;
        for (NPC npc : npcs) {
            size = Math.max(size, npc.getIndex() + 1);
        }
        NPC[] cached = new NPC[size];
        for (NPC npc : npcs) {
            cached[npc.getIndex()] = npc;
        }
        return cached;
    }

    public int getPlane() {
        return localPlayer.getWorldLocation().getPlane();
    }

    /** The loaded scene is 104 by 104 tiles around the local player, aligned to 8 by 8 chunks. */
    public int getBaseX() {
        return ((localPlayer.getWorldLocation().getX() >> 3) - 6) << 3;
    }

    public int getBaseY() {
        return ((localPlayer.getWorldLocation().getY() >> 3) - 6) << 3;
    }

    public Scene getScene() {
        return new Scene(this);
    }

    public CollisionData[] getCollisionMaps() {
        CollisionData[] maps = new CollisionData[4];
        for (int plane = 0; plane < maps.length; plane++) {
            int[][] flags = new int[SCENE_SIZE][SCENE_SIZE];
            for (WorldPoint point : blocked) {
                int x = point.getX() - getBaseX();
                int y = point.getY() - getBaseY();
                if (point.getPlane() == plane && x >= 0 && y >= 0 && x < SCENE_SIZE && y < SCENE_SIZE) {
                    flags[x][y] = 1;
                }
            }
            maps[plane] = new CollisionData(flags);
        }
        return maps;
    }

    public WorldView getTopLevelWorldView() {
        return topLevelWorldView;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isInInstancedRegion() {
        return instanced;
    }

    public int getVarpValue(int varp) {
        return varps.getOrDefault(varp, 0);
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public int getRealSkillLevel(Skill skill) {
        return realLevels.getOrDefault(skill, 1);
    }

    public int getBoostedSkillLevel(Skill skill) {
        return boostedLevels.getOrDefault(skill, getRealSkillLevel(skill));
    }
}
