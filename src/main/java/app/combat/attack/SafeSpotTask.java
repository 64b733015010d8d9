/*
 * Moves the player out of an NPC's reach, one step per call. run pins the wave in the shared
 * AttackChecker and asks shouldSafeSpotNearby whether a matching NPC calls for it. It then gathers
 * the target NPCs for that wave and, when the first one is close, sets a walk destination on a
 * reachable tile around it. NPC matching goes through CombatTarget.values()[wave] and each
 * AttackStyle2's NPC ids, and skips NPCs that CombatHelper reports as far and stationary. A static
 * int table supplies the indexes, distances and limits, and a static message table is filled once
 * at class load. The other helpers judge tiles by collision flags, objects, line of sight and
 * melee range.
 */
package app.combat.attack;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.GameThread;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(name = "Safe Spotting Task")
public class SafeSpotTask extends Task {

    /**
     * Shared combat state: run writes the wave here, and findTargetNpcs and shouldSafeSpotNearby
     * read it back to index CombatTarget.values().
     */
    private final AttackChecker context;
    private final SquireFightCavesConfig config;
    private final CombatHelper safeSpotChecker;

    private static final String[] messages = new String[3];
    /**
     * The same slot can serve more than one role: constants[0] (6) is both the wave and the reach
     * limit, constants[2] (1) is both an index and the adjacency limit, and constants[5] (2) is
     * both an index and the area multiplier.
     */
    private static final int[] constants = new int[9];

    //region Init Values
    static {
        // Must run first, because initStrings uses constants[1], [2] and [5] as message slots, and
        // decryptDes reads constants[8] as its key length.
        initIntConstants();
        initStrings();
    }

    private static void initIntConstants() {
        constants[0] = 6;
        constants[1] = 0;
        constants[2] = 1;
        constants[3] = 3008;
        constants[4] = 3;
        constants[5] = 2;
        constants[6] = 10;
        constants[7] = 15;
        constants[8] = 8;
    }

    private static void initStrings() {
        messages[constants[1]] = decryptDes("", "");
        messages[constants[2]] = decryptBlowfish("", "");
        messages[constants[5]] = decryptBase64Xor("", "");
    }

    private static String decryptDes(String encryptedMessage, String key) {
        try {
            // The key is the digest of the key text, cut or padded by Arrays.copyOf to
            // constants[8] (8) bytes, the size a DES key spec takes.
            SecretKeySpec deskeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),  constants[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, deskeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure (algorithm lookup, key, Base64 or padding) is printed and yields null,
            // so a messages slot may hold null, which println prints as the word null.
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptBlowfish(String encryptedMessage, String key) {
        try {
            // Unlike decryptDes, the whole digest becomes the Blowfish key with no trimming.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptBase64Xor(String encryptedMessage, String key) {
        encryptedMessage = new String(Base64.getDecoder().decode(encryptedMessage.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder msg = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;

        for (char c : encryptedMessage.toCharArray()) {
            // The key repeats cyclically: with a three-char key, the fifth decoded char is XORed
            // with keyChars[4 % 3], which is keyChars[1].
            msg.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
        }

        return String.valueOf(msg);
    }
    //endregion

    @Inject
    public SafeSpotTask(AttackChecker context, SquireFightCavesConfig config, CombatHelper util)
    {
        this.context = context;
        this.config = config;
        this.safeSpotChecker = util;
    }

    @Override
    public boolean run() {
        // The wave is reset to 6 on every call, so each later lookup in this run uses
        // CombatTarget.values()[6].
        context.setWave(constants[0]);

        // Bails out before any NPC scan when no matching, non-stationary NPC's style calls for
        // safe spotting; false reports that nothing was done.
        if (!shouldSafeSpotNearby()) {
            System.out.println(messages[constants[1]]);
            return false;
        }

        Client client = Static.getClient();
        List<NPC> npcs = findTargetNpcs(client);
        WorldPoint playerLocation = client.getLocalPlayer().getWorldLocation();

        if (npcs.isEmpty()) {
            System.out.println(messages[constants[2]]);
            return false;
        } else {
            System.out.println("Varbit: " + Vars.getBit(constants[3]));
            // The varp with the same id as the varbit above is read through
            // GameThread.invokeLater, so the client call runs on the game thread.
            System.out.println("Setting: " + GameThread.invokeLater(() -> {
                return Static.getClient().getVarpValue(constants[3]);
            }));

            // Only move when the player is close to the first NPC's area
            if (npcs.get(constants[1]).getWorldArea().distanceTo(playerLocation) <= constants[4]) {
                // Candidates are the tiles of the NPC's padded area that are walkable and less
                // than 6 tiles from the NPC's own area. max keeps the tile farthest from the NPC,
                // and the negated hypotenuse makes the nearer tile to the player win ties. For
                // example, two tiles both 5 from the NPC, at player distances 2.0 and 3.6, score
                // -2.0 and -3.6, so the first is chosen.
                WorldPoint safe =
                        getNpcArea(npcs.get(constants[1])).toWorldPointList().stream().filter(worldPoint -> {
                                    return Reachable.isWalkable(worldPoint)
                                            && npcs.get(constants[1]).getWorldArea().distanceTo(worldPoint) < constants[0];
                                })
                                .max(Comparator.comparingInt(pnt -> npcs.get(constants[1]).getWorldArea().distanceTo((WorldPoint) pnt))
                                        .thenComparingDouble(pnt -> -1f * ((WorldPoint) pnt).distanceToHypotenuse(playerLocation.getWorldLocation())))
                                .orElse(null);

                if (safe != null) {
                    System.out.println("Player: " + playerLocation.getWorldLocation() + npcs.get(0).getWorldLocation());
                    Movement.setDestination(safe);
                    return true;
                } else {
                    System.out.println(messages[constants[5]]);
                }
            }
        }

        // Also reached when the first NPC is more than 3 tiles away or no tile qualifies; any path
        // past the NPC check returns true.
        return true;
    }

    private List<NPC> findTargetNpcs(Client client) {
        int wave = context.getWave();
        // values()[wave] throws ArrayIndexOutOfBoundsException if the wave is not a valid ordinal.
        CombatTarget target = CombatTarget.values()[wave];

        return NPCs.getAll().stream()
        .filter(npc -> {
            return Arrays.stream(target.getStyles())
            .anyMatch(style -> Arrays.stream(style.getNpcIds())
            .anyMatch(x -> x == npc.getId())
            && CombatHelper.isFarAndStationary(npc) == false);
        }).collect(Collectors.toList());
    }


    /**
     * Looks up the flag at the tile's scene x/y on the client's current plane. A missing collision
     * map, a bad plane or out-of-range coordinates all count as blocked. Any nonzero flag bit also
     * counts as blocked.
     */
    private boolean isFreeOfCollisionFlags(Tile tile, Client client) {
        int x = tile.getSceneLocation().getX();
        int y = tile.getSceneLocation().getY();
        int z = client.getPlane();

        if ((client.getCollisionMaps() != null) && z >= 0 && z < client.getCollisionMaps().length) {
            int[][] flags = client.getCollisionMaps()[z].getFlags();
            if (x >= 0 && y >= 0 && x < flags.length && y < flags[x].length) {
                return flags[x][y] == 0;
            }
        }
        return false;
    }

    /**
     * Same check as isFreeOfCollisionFlags; isTileFree relies on this copy.
     */
    private boolean hasNoCollisionFlags(Tile tile, Client client) {
        int x = tile.getSceneLocation().getX();
        int y = tile.getSceneLocation().getY();
        int z = client.getPlane();

        if ((client.getCollisionMaps() != null) && z >= 0 && z < client.getCollisionMaps().length) {
            int[][] flags = client.getCollisionMaps()[z].getFlags();
            if (x >= 0 && y >= 0 && x < flags.length && y < flags[x].length) {
                return flags[x][y] == 0;
            }
        }
        return false;
    }

    // True when the tile is free of collision flags and out of reach of every NPC
    private boolean isTileSafe(Tile tile, List<NPC> npcs) {
        if (!isFreeOfCollisionFlags(tile, Static.getClient())) {
            return false;
        }

        for (NPC npc : npcs) {
            // Melee reach is tested with isWithinTwoTiles. Ranged and magic NPCs instead make a
            // tile unsafe whenever it has line of sight to the NPC's tile.
            if (isMeleeNpc(npc) && isWithinTwoTiles(tile.getWorldLocation(), npc.getWorldLocation())) {
                return false;
            }

            if ((isRangedNpc(npc) || isMagicNpc(npc)) && hasLineOfSightToNpc(tile, npc, Static.getClient())) {
                return false;
            }
        }

        return true;
    }

    private boolean isWithinTwoTiles(WorldPoint a, WorldPoint b) {
        int dx = Math.abs(a.getX() - b.getX());
        int dy = Math.abs(a.getY() - b.getY());

        // Uses Chebyshev distance with limit constants[2] (1): a tile is within reach when both
        // deltas are at most 1. For example, (3,4) and (4,5) count, while (3,4) and (5,4) do not.
        return dx <= constants[2] && dy <= constants[2];
    }

    private List<WorldPoint> findCandidateTiles(List<NPC> npcs) {
        WorldPoint playerPoint = Static.getClient().getLocalPlayer().getWorldLocation();
        List<WorldPoint> safeTiles = new ArrayList<>();
        // A radius of 15 gives a 31 by 31 square, 961 tiles, centred on the player. Tiles outside
        // the loaded scene come back null and are skipped.
        int range = constants[7];

        for (int dx = -range; dx <= range; dx++) {
            for (int dy = -range; dy <= range; dy++) {
                WorldPoint candidate = playerPoint.dx(dx).dy(dy);
                Tile tile = getTileAt(Static.getClient(), candidate);
                if (tile != null && isTileFree(tile) && isTileSafe(tile, npcs)) {
                    safeTiles.add(candidate);
                }
            }
        }

        return safeTiles;
    }

    private Optional<WorldPoint> findClosestTile(List<WorldPoint> tiles, Client client, WorldPoint playerPoint, List<NPC> npcs)
    {
        // Picks the smallest tile distance to the player, and an empty list yields
        // Optional.empty().
        return tiles.stream()
        .min(Comparator.comparingInt(tile -> {
            return tile.distanceTo(playerPoint);
        }));
    }

    private int scoreTile(WorldPoint point, Client client, List<NPC> npcs) {
        int score = constants[1];
        Tile tile = getTileAt(client, point);

        // Integer.MIN_VALUE ranks an unfree tile below any possible score.
        if (!isTileFree(tile)) return Integer.MIN_VALUE;

        score += 100;

        // Tiles holding a wall, decoration or game object gain 200, and open tiles lose 500.
        score += isWallBlocked(tile, client) ? 200 : -500;

        // Closer NPCs add more to the score
        for (NPC npc : npcs) {
            int distance = point.distanceTo(npc.getWorldLocation());
            // Each NPC adds 10 minus its distance, floored at 0. For example, NPCs at 3 and 12 add
            // 7 and 0.
            score += Math.max(constants[1], constants[6] - distance);
        }

        // Bonus for sharing a row or column with the player
        WorldPoint playerPos = client.getLocalPlayer().getWorldLocation();
        // A full example: a blocked tile, one NPC 4 away and a shared column gives 100 + 200 + 6 +
        // 50 = 356.
        if (point.getX() == playerPos.getX() || point.getY() == playerPos.getY()) {
            score += 50;
        }

        return score;
    }

    private Tile getTileAt(Client client, WorldPoint point) {
        // fromWorld gives null for points outside the loaded scene, and the scene tile array is
        // indexed by plane, then scene x, then scene y.
        LocalPoint local = LocalPoint.fromWorld(client, point);
        if (local == null) {
            return null;
        }
        return client.getScene().getTiles()[point.getPlane()][local.getSceneX()][local.getSceneY()];
    }

    private boolean isWallBlocked(Tile tile, Client client) {
        // Any wall, decorative object or non-null game object on the tile counts as blocking.
        if (!(tile.getWallObject() == null) || !(tile.getDecorativeObject() == null)) return true;

        for (GameObject obj : tile.getGameObjects()) {
            if (obj != null) {
                return true;
            }
        }

        return false;
    }

    private boolean hasWallOrGameObject(Tile tile) {
        // Unlike isWallBlocked, decorative objects are not counted here.
        return tile.getWallObject() != null || Arrays.stream(tile.getGameObjects()).anyMatch(Objects::nonNull);
    }

    private boolean isBlockingObject(TileObject obj) {
        return true;
    }

    private boolean isHitpointsLow() {
        Client client = Static.getClient();
        int baseHp = client.getRealSkillLevel(Skill.HITPOINTS);
        int currHp = client.getBoostedSkillLevel(Skill.HITPOINTS);

        // The threshold is 5% of the real level, truncated. With 99 base it is 4, so the check
        // holds at 4 or less, and with 10 base it holds only at 0.
        return currHp <= (int) (.05 * baseHp);
    }

    private boolean shouldSafeSpot(AttackStyle2 style)
    {
        // Only AGGRESSIVE depends on hitpoints, and only SAFE_SPOT returns false. Every other
        // case, including the default, returns true.
        switch (style.getAggression())
        {
            case CONSERVATIVE:
            case MEDIUM:
                return true;
            case AGGRESSIVE:
                return isHitpointsLow();
            case EXTREMELY_AGGRESSIVE:
                return true;
            case SAFE_SPOT:
                return false;
            default:
                return true;
        }
    }

    private boolean shouldSafeSpotNearby()
    {
        CombatTarget target = CombatTarget.values()[context.getWave()];
        List<NPC> npcs = NPCs.getAll();

        // Styles form the outer loop, so the first style that matches any nearby NPC decides the
        // answer, even if a later style would answer differently.
        for (AttackStyle2 style : target.getStyles())
        {
            for (NPC npc : npcs) {
                // Print out if the npc is safe spotted or not
               boolean isSafeSpotted = CombatHelper.isFarAndStationary(npc);
               boolean shouldSafeSpot = shouldSafeSpot(style);
               
               System.out.println("" + npc.getId() + " isSafeSpotted: " + isSafeSpotted + " shouldSafeSpot: " + shouldSafeSpot);
               
               // Check to see if the styles monster ids match a monster in the area
               if (Arrays.stream(style.getNpcIds()).anyMatch(i -> i == npc.getId()) && !isSafeSpotted)
                {
                   // The answer comes from the style alone; later NPCs and styles are not
                   // examined.
                   return shouldSafeSpot;
               }
            }
        }

        return false;
    }

    private boolean isRangedNpc(NPC npc)
    {
        return AttackStyle2.forNpcId(npc.getId()).getAttackStyle() == AttackStyle.RANGED;
    }

    private boolean isMagicNpc(NPC npc)
    {
        return AttackStyle2.forNpcId(npc.getId()).getAttackStyle() == AttackStyle.MAGIC;
    }

    private boolean isMeleeNpc(NPC npc)
    {
        return AttackStyle2.forNpcId(npc.getId()).getAttackStyle() == AttackStyle.MELEE;
    }

    private boolean hasLineOfSightToNpc(Tile playerTile, NPC npc, Client client)
    {
        // The NPC's tile comes from getTileAt, which is null when the NPC's location is outside
        // the loaded scene.
        return playerTile.hasLineOfSightTo(getTileAt(client, npc.getWorldLocation()));
    }

    private WorldArea getNpcArea(NPC npc) {
        if (npc == null) return null;
        int dist = constants[4];

        // The area starts 3 tiles south-west of the NPC and spans 2 × 3 + width on each side,
        // using width for both sides. For example, a one-tile NPC gets a 7 by 7 square.
        return new WorldArea(npc.getWorldLocation().dx(-dist).dy(-dist),
                (constants[5] * dist) + npc.getWorldArea().getWidth(),
                (constants[5] * dist) + npc.getWorldArea().getWidth());
    }

    private boolean isTileFree(Tile tile) {
        // Check game objects
        if (Arrays.stream(tile.getGameObjects()).anyMatch(obj -> {
            return obj != null && !isBlockingObject(obj);
        })
        ) {
            return false;
        }

        return hasNoCollisionFlags(tile, Static.getClient());
    }

}
