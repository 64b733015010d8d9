/*
 * Static helpers that steer the local player during NPC fights: they measure reach, melee range
 * and line of sight between NPCs and the player, pick walkable tiles that a chasing NPC can only
 * reach by a detour and cannot melee, and pass the chosen tile to Movement.setDestination. Every
 * method reads its thresholds from the constants table and its messages and NPC names from the
 * strings table, which the static initializer fills once, constants first. The public static
 * WorldPoint fields are shared state that callers set before reposition or isAtTargetOrDestination
 * run, because both read them directly.
 */
package app.combat.attack;

import com.google.inject.Inject;

import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds only the injected config, and findSafeTileAsync is the only instance method;
 * every other member is static and shared by all callers.
 */
public class CombatHelper {

    private static final Logger LOGGER;
    public static WorldPoint anchorPoint = null;
    /**
     * targetPoint, destination, fallbackPoint, altPoint and spawnPoint are the positions that
     * reposition chooses among or compares against, and the static initializer leaves them all
     * null until a caller assigns them.
     */
    public static WorldPoint targetPoint = null;
    public static WorldPoint altPoint = null;


    public static CompletableFuture<WorldPoint> pendingPoint = null;
    public static final ThreadLocalRandom RANDOM;
    private final SquireFightCavesConfig config;
    public static WorldPoint spawnPoint = null;
    public static WorldPoint destination = null;
    public static WorldPoint fallbackPoint = null;
    /**
     * Strings by index: the messages and NPC names, decrypted once in initStrings. Constants:
     * thresholds, ids and the indexes into strings.
     */
    private static String[] strings;
    private static int[] constants;

    // Decrypts a Base64 string with a key derived from the digest of the given key text.
    private static String decryptWithDigest(String encoded, String key) {
        try {
            // The whole digest of the UTF-8 key text becomes the key bytes. The mode constants[5]
            // is 2, which is Cipher.DECRYPT_MODE.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure is printed and yields null, so the string slot filled from this call can
            // be null.
            exception.printStackTrace();
            return null;
        }
    }

    public static boolean isFarAndStationary(NPC npc) {
        // True only when the NPC is at least constants[9] = 5 tiles away and not moving; at 6
        // tiles and standing still it is true, at 4 tiles it is false.
        return atLeast(npc.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), constants[9]) && isFalse(npc.isMoving() ? 1 : 0) ? constants[3] != 0 : constants[1] != 0;
    }

    /**
     * Runs in three stages. It returns early unless the NPC is within 2 tiles of the player or
     * moving. It then reacts to a nearby second NPC by heading to altPoint or fallbackPoint.
     * Otherwise it picks targetPoint or destination from where the NPC stands, and any exception,
     * including one from an unset shared point, is caught and printed.
     */
    public static void reposition(NPC npc) {
        try {
            if (isFalse(isNearPlayer(npc.getWorldArea().toWorldPointList()) ? 1 : 0) && isFalse(npc.isMoving() ? 1 : 0)) {
                return;
            }
            SquireFightCavesPlugin.status = strings[constants[14]];
            WorldPoint goal = destination;
            WorldPoint target = targetPoint;
            boolean moved = constants[1] != 0;
            // Matches only living NPCs whose id is 3125 or 3126; the lambda rejects every other id
            // and any dead NPC.
            NPC otherNpc = NPCs.getNearest(other -> {
                if (notEqual(other.getId(), constants[27]) && !areEqual(other.getId(), constants[28]) || !isFalse(other.isDead() ? 1 : 0)) {
                    return constants[1] != 0;
                }
                return constants[3] != 0;
            });
            if (isNotNull(otherNpc)) {
                List<WorldPoint> list = otherNpc.getWorldArea().toWorldPointList();
                int index = constants[1];
                while (lessThan(index, list.size())) {
                    // Triggers when any tile of the second NPC lies within constants[12] = 6 tiles
                    // of destination or of targetPoint.
                    if (!greaterThan(list.get(index).distanceTo(destination), constants[12]) || atMost(list.get(index).distanceTo(targetPoint), constants[12])) {
                        System.out.println(strings[constants[15]]);
                        List<WorldPoint> npcPoints = npc.getWorldArea().toWorldPointList();
                        int pointIndex = constants[1];
                        while (lessThan(pointIndex, npcPoints.size())) {
                            // If the first NPC is within 2 tiles of fallbackPoint, it goes to
                            // altPoint instead. When the player already stands on altPoint nothing
                            // moves, and goal stays altPoint for the checks after this loop.
                            if (atMost(npcPoints.get(pointIndex).distanceTo(fallbackPoint), constants[5])) {
                                SquireFightCavesPlugin.status = strings[constants[16]];
                                goal = altPoint;
                                if (isFalse(Players.getLocal().getWorldLocation().equals(goal) ? 1 : 0)) {
                                    Movement.setDestination(goal);
                                    moved = constants[3] != 0;
                                    break;
                                }
                            }
                            pointIndex++;
                        }
                        if (moved) break;
                        // Here goal is still destination, or altPoint from the loop above; if the
                        // player is not on it, the player is sent to fallbackPoint instead, and
                        // that ends the search.
                        if (isFalse(Players.getLocal().getWorldLocation().equals(goal) ? 1 : 0)) {
                            goal = fallbackPoint;
                            SquireFightCavesPlugin.status = strings[constants[17]];
                            Movement.setDestination(goal);
                            moved = constants[3] != 0;
                            break;
                        }
                    }
                    index++;
                }
            }
            if (moved) {
                return;
            }
            List<WorldPoint> npcArea = npc.getWorldArea().toWorldPointList();
            int index = constants[1];
            while (lessThan(index, npcArea.size())) {
                // This test does not depend on index, so it decides on the first pass: once the
                // NPC's Y is at most spawnPoint's Y minus 31, the player goes to targetPoint. With
                // a spawn Y of 5100, an NPC at Y 5069 triggers it.
                if (atMost(npc.getWorldLocation().getY(), spawnPoint.getY() - constants[18])) {
                    Movement.setDestination(targetPoint);
                    return;
                }
                // When the NPC comes within 2 tiles of destination, the goal switches to the saved
                // target. If the player already stands there, the loop goes on, and the final
                // check finds the player on goal and does nothing.
                if (atMost(npcArea.get(index).distanceTo(destination), constants[5])) {
                    SquireFightCavesPlugin.status = strings[constants[19]];
                    goal = target;
                    if (isFalse(Players.getLocal().getWorldLocation().equals(goal) ? 1 : 0)) {
                        Movement.setDestination(goal);
                        return;
                    }
                }
                index++;
            }
            // goal is destination by default, or altPoint when the player was standing on it in
            // the earlier stage.
            if (isFalse(Players.getLocal().getWorldLocation().equals(goal) ? 1 : 0)) {
                SquireFightCavesPlugin.status = strings[constants[20]];
                Movement.setDestination(goal);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            System.out.println(exception.getMessage());
            System.out.println(exception.getStackTrace());
        }
    }

    public static boolean canMeleeWithoutContact(NPC npc) {
        // Returns false as soon as any tile of the NPC is within 1 tile of the player. Only when
        // no tile is that close does it ask canMelee, using the NPC's own world view.
        List<WorldPoint> list = npc.getWorldArea().toWorldPointList();
        int index = constants[1];
        while (lessThan(index, list.size())) {
            WorldPoint worldPoint = list.get(index);
            if (atMost(worldPoint.distanceTo(Players.getLocal().getWorldLocation()), constants[3])) {
                return constants[1] != 0;
            }
            index++;
        }
        int canMelee = npc.getWorldArea().canMelee(npc.getWorldView(), Players.getLocal().getWorldArea()) ? 1 : 0;
        if (isTrue(canMelee)) {
            System.out.println(strings[constants[21]]);
        }
        return canMelee != 0;
    }

    public static boolean canMeleePlayer(NPC npc) {
        // A null NPC gives false; otherwise melee reach is checked in the client's top-level world
        // view.
        return isNull(npc) ? constants[1] != 0 : npc.getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), Players.getLocal().getWorldArea());
    }

    public static List<WorldPoint> getAreaPoints(WorldPoint center, int radius) {
        // Builds a (2r+1) by (2r+1) square on the centre's plane, with dx in the outer loop and dy
        // in the inner one, both running from -r up. Radius 3 gives 49 points; a negative radius
        // gives an empty list.
        List<WorldPoint> points = new ArrayList<>();
        int dx = -radius;
        while (atMost(dx, radius)) {
            int dy = -radius;
            while (atMost(dy, radius)) {
                points.add(new WorldPoint(center.dx(dx).getX(), center.dy(dy).getY(), center.getPlane()));
                dy++;
            }
            dx++;
        }
        return points;
    }

    public static void useSpecialAttack() {
        int[] itemIds = new int[]{constants[23]};
        // The first rule needs the item with id constants[23] worn, special off and energy of at
        // least 55.
        if (isTrue(Equipment.contains(itemIds) ? 1 : 0) && isFalse(Combat.isSpecEnabled() ? 1 : 0) && atLeast(Combat.getSpecEnergy(), constants[24])) {
            Combat.toggleSpec();
        }
        // The second rule needs a worn item whose name contains strings[15], special off, at least
        // 10 missing health and energy of at least 50.
        if (isTrue(Equipment.contains(item -> item.getName().contains(strings[constants[26]])) ? 1 : 0) && isFalse(Combat.isSpecEnabled() ? 1 : 0) && atLeast(Combat.getMissingHealth(), constants[16]) && atLeast(Combat.getSpecEnergy(), constants[25])) {
            Combat.toggleSpec();
        }
    }

    public static NPC findNpcOfKind(AttackStyle2 kind) {
        // Scans the client's cached NPC array in index order and returns the first entry whose
        // name matches case-insensitively. It skips null slots and nameless NPCs, and returns null
        // when nothing matches.
        NPC[] cachedNpcs = Static.getClient().getCachedNPCs();
        int length = cachedNpcs.length;
        int index = constants[1];
        while (lessThan(index, length)) {
            NPC npc = cachedNpcs[index];
            if (isNotNull(npc) && isNotNull(npc.getName()) && isTrue(kind.getNpcName().toLowerCase().equals(npc.getName().toLowerCase()) ? 1 : 0)) {
                return npc;
            }
            index++;
        }
        return null;
    }

    public static int randomBetween(int min, int max) {
        // Returns a value in the inclusive range, in either argument order. A zero gap returns
        // min, and a gap of 1 is a coin flip between the two ends.
        int difference = max - min;
        if (isFalse(difference)) {
            return min;
        }
        if (areEqual(Math.abs(difference), constants[3])) {
            return isTrue(ThreadLocalRandom.current().nextBoolean() ? 1 : 0) ? min : max;
        }
        // A reversed range is swapped first: (10, 7) becomes 7..10, and nextInt(4) then gives 7,
        // 8, 9 or 10.
        if (isNegative(difference)) {
            int swap = min;
            min = max;
            max = swap;
        }
        return min + ThreadLocalRandom.current().nextInt(max - min + constants[3]);
    }

    @Inject
    public CombatHelper(SquireFightCavesConfig squireFightCavesConfig) {
        this.config = squireFightCavesConfig;
    }

    /**
     * These small helpers compare ints and references; booleans reach them as 1 or 0 through the
     * `? 1 : 0` pattern.
     */
    private static boolean isTrue(int value) {
        return value != 0;
    }

    // Fills the lookup table of numeric constants used throughout the class.
    private static void initConstants() {
        // Holds 34 entries. Some are thresholds or ids, and entries 14 to 21, 26, 29, 30, 32 and
        // 33 are also slot numbers for strings. constants[14] = 8 is used both as a string slot
        // and as the DES key length.
        constants = new int[34];
        constants[0] = 3;
        constants[1] = 0;
        constants[2] = 664;
        constants[3] = 1;
        constants[4] = 665;
        constants[5] = 2;
        constants[6] = 11852;
        constants[7] = 20;
        constants[8] = 4;
        constants[9] = 5;
        constants[10] = 3169;
        constants[11] = 3426;
        constants[12] = 6;
        constants[13] = 7;
        constants[14] = 8;
        constants[15] = 9;
        constants[16] = 10;
        constants[17] = 11;
        constants[18] = 31;
        constants[19] = 12;
        constants[20] = 13;
        constants[21] = 14;
        constants[22] = 128;
        constants[23] = 861;
        constants[24] = 55;
        constants[25] = 50;
        constants[26] = 15;
        constants[27] = 3125;
        constants[28] = 3126;
        constants[29] = 16;
        constants[30] = 17;
        constants[31] = 3118;
        constants[32] = 18;
        constants[33] = 19;
    }

    private static boolean notSame(Object first, Object second) {
        return first != second;
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    // Decrypts a Base64 string with DES, keyed by the first 8 bytes of the key text's digest.
    private static String decryptDes(String encoded, String key) {
        try {
            // DES takes an 8-byte key, so Arrays.copyOf keeps the first constants[14] = 8 digest
            // bytes, zero-padding if the digest were shorter.
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[14]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        // The 19 slots (constants[33]) are each filled once, 0 through 18, through the constants
        // indexes. This must run after initConstants. The digest and DES decoders can leave a slot
        // null, while decryptXor has no catch, so its exceptions leave the static initializer.
        strings = new String[constants[33]];
        strings[constants[1]] = decryptXor("", "");
        strings[constants[3]] = decryptXor("", "");
        strings[constants[5]] = decryptDes("", "");
        strings[constants[0]] = decryptWithDigest("", "");
        strings[constants[8]] = decryptXor("", "");
        strings[constants[9]] = decryptWithDigest("", "");
        strings[constants[12]] = decryptDes("", "");
        strings[constants[13]] = decryptWithDigest("", "");
        strings[constants[14]] = decryptXor("", "");
        strings[constants[15]] = decryptXor("", "");
        strings[constants[16]] = decryptXor("", "");
        strings[constants[17]] = decryptXor("", "");
        strings[constants[19]] = decryptWithDigest("", "");
        strings[constants[20]] = decryptWithDigest("", "");
        strings[constants[21]] = decryptDes("", "");
        strings[constants[26]] = decryptXor("", "");
        strings[constants[29]] = decryptDes("", "");
        strings[constants[30]] = decryptDes("", "");
        strings[constants[32]] = decryptWithDigest("", "");
    }

    private static boolean same(Object first, Object second) {
        return first == second;
    }

    // True when another NPC stands on the straight line between the NPC and the player, or when there is no line of sight.
    public static boolean isLineBlocked(NPC npc, int range) {
        // Both flags stay 0 unless a check sets them to 1; the range parameter takes no part in
        // the result.
        int blocked = constants[1];
        int noLineOfSight = constants[1];
        Player localPlayer = Static.getClient().getLocalPlayer();
        List<NPC> npcs = Static.getClient().getNpcs();
        if (isNotNull(npc) && isNotNull(localPlayer) && isNotNull(npcs)) {
            int plane = Static.getClient().getPlane();
            int tileSize = constants[22];
            // Local coordinates are divided by 128 to get scene tile indexes into the plane's tile
            // grid.
            int npcSceneX = npc.getLocalLocation().getX() / tileSize;
            int npcSceneY = npc.getLocalLocation().getY() / tileSize;
            int playerSceneX = localPlayer.getLocalLocation().getX() / tileSize;
            int playerSceneY = localPlayer.getLocalLocation().getY() / tileSize;
            WorldPoint npcLocation = npc.getWorldLocation();
            WorldPoint playerLocation = localPlayer.getWorldLocation();
            Iterator<NPC> iterator = npcs.iterator();
            while (isTrue(iterator.hasNext() ? 1 : 0)) {
                NPC other = iterator.next();
                if (isNotNull(other)) {
                    WorldPoint otherLocation = other.getWorldLocation();
                    // Another NPC counts as blocking when it lies on the straight segment, meaning
                    // its two distances sum to the npc-player distance within 1e-9. With the npc
                    // at (0,0), player at (4,0) and another at (2,0), 2 + 2 = 4 blocks; at (2,1),
                    // 2.24 + 2.24 does not.
                    if (isFalse(compareDoubles(distanceBetween(npcLocation, otherLocation) + distanceBetween(playerLocation, otherLocation), distanceBetween(npcLocation, playerLocation))) && notSame(other, npc)) {
                        blocked = constants[3];
                    }
                }
            }
            Tile npcTile = Static.getClient().getScene().getTiles()[plane][npcSceneX][npcSceneY];
            Tile playerTile = Static.getClient().getScene().getTiles()[plane][playerSceneX][playerSceneY];
            if (isFalse(npcTile.hasLineOfSightTo(playerTile) ? 1 : 0)) {
                noLineOfSight = constants[3];
            }
            // For the RANGER, MAGER and JAD NPCs found by findNpcOfKind, only line of sight
            // counts. For any other NPC, a blocker on the line or missing line of sight makes it
            // true.
            if (notSame(npc, findNpcOfKind(AttackStyle2.RANGER)) && notSame(npc, findNpcOfKind(AttackStyle2.MAGER)) && !same(npc, findNpcOfKind(AttackStyle2.JAD))) {
                return !(isFalse(blocked) && !isTrue(noLineOfSight));
            }
            return noLineOfSight != 0;
        }
        // If the NPC, the local player or the NPC list is null, the result is false.
        return constants[1] != 0;
    }

    private static boolean atMost(int left, int right) {
        return left <= right;
    }

    private static boolean atLeast(int left, int right) {
        return left >= right;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    static double distanceBetween(WorldPoint from, WorldPoint to) {
        // Straight-line distance over X and Y only, ignoring plane: (0,0) to (3,4) gives 5.
        return Math.sqrt((to.getY() - from.getY()) * (to.getY() - from.getY()) + (to.getX() - from.getX()) * (to.getX() - from.getX()));
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isFalse(int value) {
        return value == 0;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    // Decodes Base64 and XORs each character with the repeating key.
    private static String decryptXor(String encoded, String key) {
        // The Base64 bytes are read as UTF-8 text first, so the XOR works on chars, with the key
        // index cycling through the key.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] encodedChars = encoded.toCharArray();
        int length = encodedChars.length;
        int index = constants[1];
        while (lessThan(index, length)) {
            char c = encodedChars[index];
            stringBuilder.append((char) (c ^ keyChars[keyIndex++ % keyChars.length]));
            index++;
        }
        return String.valueOf(stringBuilder);
    }

    public static boolean isNextToPlayer(WorldPoint worldPoint) {
        // True when the point is on the player's tile or on one of the 8 tiles around it.
        return atMost(worldPoint.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), constants[3]) ? constants[3] != 0 : constants[1] != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isAtTargetOrDestination() {
        // True only when the player stands exactly on targetPoint or exactly on destination.
        return isFalse(Players.getLocal().getWorldLocation().equals(targetPoint) ? 1 : 0) && !isTrue(Players.getLocal().getWorldLocation().equals(destination) ? 1 : 0) ? constants[1] != 0 : constants[3] != 0;
    }

    private static boolean areEqual(int left, int right) {
        return left == right;
    }

    public CompletableFuture<WorldPoint> findSafeTileAsync() {
        // Runs on CompletableFuture's default async pool and completes with the first qualifying
        // tile, or null when there are no surrounding tiles, no matching attacker, or no tile
        // passes.
        return CompletableFuture.supplyAsync(() -> {
            // Takes the tiles within constants[7] = 20 of the player and sorts them nearest-first,
            // so findFirst yields the closest safe tile.
            List<Tile> surrounding = Tiles.getSurrounding(Players.getLocal().getWorldLocation(), constants[7]);
            if (isFalse(surrounding.isEmpty() ? 1 : 0)) {
                List<Tile> sorted = surrounding.stream().sorted(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal().getWorldLocation()))).collect(Collectors.toList());
                // The attacker is the nearest NPC named strings[18], case-insensitively, that is
                // interacting with the local player.
                NPC attacker = NPCs.getNearest(npc -> isTrue(npc.getName().equalsIgnoreCase(strings[constants[32]]) ? 1 : 0) && same(npc.getInteracting(), Players.getLocal()));
                if (isNotNull(attacker)) {
                    WorldPoint attackerLocation = attacker.getWorldLocation();
                    return sorted.stream().map(Tile::getWorldLocation).filter(point -> {
                        if (isTrue(Reachable.isWalkable(point) ? 1 : 0) && isFalse(point.equals(attacker.getWorldLocation()) ? 1 : 0) && !isTrue(attacker.getWorldArea().contains(point) ? 1 : 0)) {
                            WorldPoint[] starts = new WorldPoint[constants[3]];
                            starts[constants[1]] = attackerLocation;
                            // Safe when the attacker's path is longer than the straight distance and it cannot melee the tile.
                            if (greaterThan(Movement.getPath(Arrays.asList(starts), point).size(), point.distanceTo(attackerLocation) + constants[5]) && isFalse(attacker.getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), point.toWorldArea()) ? 1 : 0)) {
                                return constants[3] != 0;
                            }
                            return constants[1] != 0;
                        }
                        return constants[1] != 0;
                    }).findFirst().orElse(null);
                }
            }
            return null;
        });
    }

    public static void moveToSafeTileNearObject() {
        // Looks for the nearest object with id 664, 665 or 11852, then searches the 7 by 7 square
        // (radius constants[0] = 3) around it.
        int[] objectIds = new int[]{constants[2], constants[4], constants[6]};
        TileObject tileObject = TileObjects.getNearest(objectIds);
        long startTime = System.currentTimeMillis();
        if (isNotNull(tileObject)) {
            System.out.println(strings[constants[1]]);
            // Matches only an NPC with id 3118 that targets the local player, and acts only while
            // the player is not moving.
            NPC attacker = NPCs.getNearest(npc -> areEqual(npc.getId(), constants[31]) && same(npc.getInteracting(), Players.getLocal()));
            if (isNotNull(attacker) && isFalse(Players.getLocal().isMoving() ? 1 : 0)) {
                WorldPoint attackerLocation = attacker.getWorldLocation();
                WorldArea attackerArea = attacker.getWorldArea();
                System.out.println("" + attackerLocation.distanceTo(Players.getLocal().getWorldLocation()));
                List<WorldPoint> points = getAreaPoints(tileObject.getWorldLocation(), constants[0]);
                System.out.println(strings[constants[3]]);
                points.forEach(point -> System.out.println(point.getWorldLocation()));
                System.out.println("" + tileObject.getWorldLocation());
                int index = constants[1];
                while (lessThan(index, points.size())) {
                    WorldPoint candidate = points.get(index).getWorldLocation();
                    if (isTrue(Reachable.isWalkable(candidate) ? 1 : 0) && isFalse(attackerLocation.equals(candidate) ? 1 : 0)) {
                        if (isFalse(attackerArea.contains(candidate) ? 1 : 0)) {
                            WorldPoint[] starts = new WorldPoint[constants[3]];
                            starts[constants[1]] = attackerLocation;
                            List path = Movement.getPath(Arrays.asList(starts), candidate);
                            // Unlike the tile-search methods, this needs no margin: any path
                            // longer than the straight distance passes. Candidates are tried in
                            // the square's dx/dy order, not by nearness, and the first that passes
                            // is walked to.
                            if (greaterThan(path.size(), candidate.distanceTo(attackerLocation)) && isFalse(attackerArea.canMelee(Static.getClient().getTopLevelWorldView(), candidate.toWorldArea()) ? 1 : 0)) {
                                System.out.println("" + candidate);
                                Movement.setDestination(candidate);
                                break;
                            }
                        }
                    }
                    index++;
                }
            }
        }
        // Prints the elapsed milliseconds and a closing message whether or not a tile was chosen.
        long elapsed = System.currentTimeMillis() - startTime;
        System.out.println("" + elapsed + "");
        System.out.println(strings[constants[5]]);
    }

    public static boolean isNearPlayer(List<WorldPoint> list) {
        int index = constants[1];
        while (lessThan(index, list.size())) {
            // True as soon as any point is within constants[5] = 2 tiles of the player; an empty
            // list gives false.
            if (atMost(list.get(index).distanceTo(Players.getLocal().getWorldLocation()), constants[5])) {
                return constants[3] != 0;
            }
            index++;
        }
        return constants[1] != 0;
    }

    private static int compareDoubles(double first, double second) {
        // Returns 0 when the values differ by less than 1e-9, otherwise 1 if the first is larger
        // and -1 if it is smaller.
        return Math.abs(first - second) < 1e-9 ? 0 : (first > second ? 1 : -1);
    }

    public static void moveToSafeTile() {
        long startTime = System.currentTimeMillis();
        List<Tile> surrounding = Tiles.getSurrounding(Players.getLocal().getWorldLocation(), constants[7]);
        if (isFalse(surrounding.isEmpty() ? 1 : 0)) {
            List<Tile> sorted = surrounding.stream().sorted(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal().getWorldLocation()))).collect(Collectors.toList());
            System.out.println(sorted.size());
            // Paths are measured from this NPC named strings[17]. Reachability and melee checks
            // use the attacker named strings[16] found next.
            WorldPoint firstLocation = NPCs.getNearest(npc -> isTrue(npc.getName().equalsIgnoreCase(strings[constants[30]]) ? 1 : 0) && same(npc.getInteracting(), Players.getLocal())).getWorldLocation();
            WorldPoint[] starts = new WorldPoint[constants[3]];
            starts[constants[1]] = firstLocation;
            System.out.println("" + Movement.getPath(Arrays.asList(starts), Players.getLocal().getWorldLocation()).size());
            NPC attacker = NPCs.getNearest(npc -> isTrue(npc.getName().equalsIgnoreCase(strings[constants[29]]) ? 1 : 0) && same(npc.getInteracting(), Players.getLocal()));
            if (isNotNull(attacker) && isFalse(Players.getLocal().isMoving() ? 1 : 0)) {
                WorldPoint attackerLocation = attacker.getWorldLocation();
                WorldArea attackerArea = attacker.getWorldArea();
                Iterator<Tile> iterator = sorted.iterator();
                while (isTrue(iterator.hasNext() ? 1 : 0)) {
                    Tile tile = iterator.next();
                    WorldPoint candidate = tile.getWorldLocation();
                    if (isTrue(Reachable.isWalkable(candidate) ? 1 : 0) && isFalse(candidate.equals(attackerLocation) ? 1 : 0)) {
                        if (isTrue(attackerArea.contains(candidate) ? 1 : 0)) {
                            continue;
                        }
                        WorldPoint[] pathStarts = new WorldPoint[constants[3]];
                        pathStarts[constants[1]] = firstLocation;
                        // A candidate passes when its path from the strings[17] NPC exceeds the
                        // straight distance plus 2 and the attacker cannot melee it; the first
                        // pass, nearest-first, is walked to.
                        if (greaterThan(Movement.getPath(Arrays.asList(pathStarts), candidate).size(), tile.distanceTo(firstLocation) + constants[5]) && isFalse(attackerArea.canMelee(Static.getClient().getTopLevelWorldView(), candidate.toWorldArea()) ? 1 : 0)) {
                            System.out.println("" + candidate);
                            Movement.setDestination(candidate);
                            break;
                        }
                    }
                }
            }
            String[] names = new String[constants[3]];
            names[constants[1]] = strings[constants[0]];
            // After the search, the method reports whether the nearest NPC named strings[3] can
            // melee the player's tile.
            if (isFalse(NPCs.getNearest(names).getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), Players.getLocal().getWorldLocation().toWorldArea()) ? 1 : 0)) {
                System.out.println(strings[constants[8]]);
            }
            System.out.println(strings[constants[9]]);
        }
        // This timing and the checks below run even when no surrounding tiles were found.
        long elapsed = System.currentTimeMillis() - startTime;
        System.out.println("" + elapsed + "");
        // A fixed check point (3169, 3426) on plane 0.
        WorldPoint checkPoint = new WorldPoint(constants[10], constants[11], constants[1]);
        String[] names = new String[constants[3]];
        names[constants[1]] = strings[constants[12]];
        WorldPoint npcLocation = NPCs.getNearest(names).getWorldLocation();
        WorldPoint[] starts = new WorldPoint[constants[3]];
        starts[constants[1]] = npcLocation;
        // The outcomes of the checks below are not acted on.
        if (greaterThan(Movement.getPath(Arrays.asList(starts), Players.getLocal().getWorldLocation()).size(), constants[3])) {
        }
        String[] otherNames = new String[constants[3]];
        otherNames[constants[1]] = strings[constants[13]];
        if (isTrue(NPCs.getNearest(otherNames).getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), Players.getLocal().getWorldArea()) ? 1 : 0)) {
        }
        if (atMost(Players.getLocal().getWorldLocation().distanceTo(checkPoint), constants[3]) && greaterThan(Movement.getPath(checkPoint).size(), constants[3])) {
        }
    }

    static {
        // The constants table must be filled first, because initStrings indexes through it and the
        // DES decoder reads constants[14] and constants[5].
        CombatHelper.initConstants();
        CombatHelper.initStrings();
        LOGGER = LoggerFactory.getLogger(CombatHelper.class);
        spawnPoint = null;
        targetPoint = null;
        destination = null;
        anchorPoint = null;
        fallbackPoint = null;
        altPoint = null;
        pendingPoint = null;
        RANDOM = ThreadLocalRandom.current();
    }
}
