/*
 * Runs one decision step of the automated fight for waves inside the range k[0] to k[1]. It finds
 * the nearest living NPC for each of six id groups and walks a fixed priority ladder of steps:
 * dodge, move, attack or reposition. The first step that fires sets SquireFightCavesPlugin.status
 * and returns. State is shared through static members: the waveTaskActive flag and status on the
 * plugin, and the attack tick counters on AttackChecker. CombatHelper's destination and
 * targetPoint are read to keep attacks from being issued while a planned move is under way. The
 * number table k and string table s are filled once, in the static block, before any call to run.
 */
package app.combat.attack;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

/**
 * Priority 10 is passed to the framework through TaskDesc; how it orders tasks is decided outside
 * this class.
 */
@TaskDesc(name = "wave Wave31_62 Task", priority = 10)
public class Wave31Task extends Task {

    private final AttackChecker tracker;
    private final SquireFightCavesConfig config;
    private final CombatHelper helper;

    /**
     * Guice supplies all three collaborators. run itself calls the static members of AttackChecker
     * and CombatHelper rather than these fields.
     */
    @Inject
    public Wave31Task(AttackChecker tracker, SquireFightCavesConfig config,CombatHelper helper) {
        this.tracker = tracker;
        this.config = config;
        this.helper = helper;
    }

    // Encoded number constants and the decoded string table
    private static final int[] k;
    private static final String[] s;

    static {
        // Every entry is a constant integer expression, so the table is fixed once the class
        // loads. Later code uses entries as wave bounds, tile distances, NPC ids, array indices
        // and branch results.
        k = new int[35];
        k[0] = 107 + 107 - 139 + 82 ^ 53 + 61 - 16 + 32;
        k[1] = 0x64 ^ 0x5a;
        k[2] = (105 + 218 - 292 + 198 ^ 119 + 79 - 169 + 156) & (0x86 ^ 0x99 ^ (0xde ^ 0x9d) ^ -" ".length());
        k[3] = " ".length();
        k[4] = 10 + 113 - 95 + 146 ^ 11 + 38 - 27 + 125;
        k[5] = 0xa2 ^ 0xa4;
        k[6] = "  ".length();
        k[7] = 98 + 147 - 183 + 127 ^ 62 + 50 - 105 + 178;
        k[8] = "   ".length();
        k[9] = 3 ^ 0x62 ^ (0x75 ^ 0x11);
        k[10] = 0x86 ^ 0xaf ^ (0x2c ^ 2);
        k[11] = 0x6c ^ 0x64;
        k[12] = 0x7f ^ 0x6b;
        k[13] = 133 + 23 - -7 + 26 ^ 3 + 165 - 35 + 47;
        k[14] = 0x25 ^ 0x63 ^ (0x35 ^ 0x79);
        k[15] = 0x96 ^ 0x9d;
        k[16] = 0x96 ^ 0x84;
        k[17] = 0x48 ^ 0x44;
        k[18] = 0xe5 ^ 0xbb ^ (0x5c ^ 0xf);
        k[19] = 2 ^ 0x5d ^ (0xe1 ^ 0xb0);
        k[20] = 0x24 ^ 0x67 ^ (0x2b ^ 0x67);
        k[21] = 2 ^ 0x1a ^ (0x61 ^ 0x69);
        k[22] = 20 + 96 - 70 + 117 ^ 36 + 154 - 117 + 105;
        k[23] = 0x53 ^ 0x2e ^ (7 ^ 0x69);
        k[24] = ~0x4388 & 0x4fbd;
        k[25] = -(~0xc20 & 0x5f6a) & (~0x80 & 0x5fff);
        k[26] = -(~0x4da & 0x75df) & (~0x2c0 & 0x7ff7);
        k[27] = ~0x31ca & 0x3dfe;
        k[28] = -(~0x4192 & 0x63d3) & (~0x5186 & 0x7ff7);
        k[29] = ~0x10c & 0xd3e;
        k[30] = -(~0xc00 & 0x6dcf) & (~0x201 & 0x6fff);
        k[31] = -(~0x605 & 0x7787) & (~0 & 0x7daf);
        k[32] = ~0x53c0 & 0x5fef;
        k[33] = ~0x3111 & 0x3d3d;
        k[34] = -(~0x301c & 0x731f) & (~0x20d0 & 0x6fff);
        // The string table is sized by k[12] and filled by the three decode helpers. Any helper
        // that fails leaves null in its slot, and that null is later written to status or passed
        // to interact.
        s = new String[k[12]];
        s[k[2]] = decryptDefault("", "");
        s[k[3]] = decodeXor("", "");
        s[k[6]] = decryptDefault("", "");
        s[k[8]] = decryptDefault("", "");
        s[k[7]] = decryptDefault("", "");
        s[k[9]] = decryptDefault("", "");
        s[k[5]] = decryptDefault("", "");
        s[k[10]] = decryptDes("", "");
        s[k[11]] = decryptDefault("", "");
        s[k[13]] = decryptDes("", "");
        s[k[14]] = decryptDes("", "");
        s[k[15]] = decodeXor("", "");
        s[k[17]] = decryptDefault("", "");
        s[k[18]] = decryptDes("", "");
        s[k[19]] = decodeXor("", "");
        s[k[20]] = decodeXor("", "");
        s[k[21]] = decryptDes("", "");
        s[k[22]] = decryptDes("", "");
        s[k[16]] = decryptDes("", "");
        s[k[23]] = decryptDefault("", "");
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    /**
     * Hashes the key string, keeps the first k[11] bytes of the digest as a DES key, and decrypts
     * the Base64-decoded text. Mode k[6] is " ".length() doubled, which is 2, the value of
     * Cipher.DECRYPT_MODE. Any exception is printed and turns into a null result.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), k[11]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(k[6], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    /**
     * Works like decryptDes, but the whole digest becomes the key and the cipher is chosen by the
     * algorithm string. Failures again print the trace and return null.
     */
    private static String decryptDefault(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(k[6], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }

    @Override
    public boolean run() {
        // The wave is read once here for the range gate. The special-wave check below reads it
        // again.
        final int wave = AttackChecker.getWave();
        if (isAtLeast(wave, k[0]) && !isGreater(wave, k[1])) {
            // " ".length() is 1, so the plugin flag is set true only while the wave is inside this
            // task's range.
            SquireFightCavesPlugin.waveTaskActive = (k[3] != 0);
            // The attack style is switched only when it differs, so repeated passes do not resend
            // the same request.
            if (isNotSame(Combat.getAttackStyle(), Combat.AttackStyle.SECOND)) {
                Combat.setAttackStyle(Combat.AttackStyle.SECOND);
            }
            // Each of these six lookups filters on one or two id constants plus the NPC's death
            // state. A group with no match yields null, and every later branch checks for that
            // null before using the NPC.
            final NPC nearest = NPCs.getNearest(npc -> ((isNotEqual(npc.getId(), k[33]) && !isEqual(npc.getId(), k[34])) || !isZero(npc.isDead() ? 1 : 0) ? k[2] : k[3]) != 0);
            final NPC nearest2 = NPCs.getNearest(npc2 -> ((isNotEqual(npc2.getId(), k[31]) && !isEqual(npc2.getId(), k[32])) || !isZero(npc2.isDead() ? 1 : 0) ? k[2] : k[3]) != 0);
            final NPC nearest3 = NPCs.getNearest(npc3 -> ((!isEqual(npc3.getId(), k[30]) || !isZero(npc3.isDead() ? 1 : 0)) ? k[2] : k[3]) != 0);
            final NPC nearest4 = NPCs.getNearest(npc4 -> ((isNotEqual(npc4.getId(), k[28]) && !isEqual(npc4.getId(), k[29])) || !isZero(npc4.isDead() ? 1 : 0) ? k[2] : k[3]) != 0);
            final NPC nearest5 = NPCs.getNearest(npc5 -> ((isNotEqual(npc5.getId(), k[26]) && !isEqual(npc5.getId(), k[27])) || !isZero(npc5.isDead() ? 1 : 0) ? k[2] : k[3]) != 0);
            final NPC nearest6 = NPCs.getNearest(npc6 -> ((isNotEqual(npc6.getId(), k[24]) && !isEqual(npc6.getId(), k[25])) || !isZero(npc6.isDead() ? 1 : 0) ? k[2] : k[3]) != 0);
            // Fires when both nearest6 and nearest5 exist and their two attack tick counters are
            // equal and above zero. For example, melee 3 and mager 3 passes, while 3 and 2, or 0
            // and 0, do not.
            if (isNotNull(nearest6) && isNotNull(nearest5) && isEqual(AttackChecker.getMeleeAttackTick(), AttackChecker.getMagerAttackTick()) && isPositive(AttackChecker.getMeleeAttackTick()) && isPositive(AttackChecker.getMagerAttackTick())) {
                // This filter is keyed on all four ids of the nearest5 and nearest6 groups plus
                // death state. The player walks to the NPC it picks, and if it picks none, control
                // falls through to the later steps.
                final NPC nearest7 = NPCs.getNearest(npc7 -> (((isNotEqual(npc7.getId(), k[24]) && isNotEqual(npc7.getId(), k[25])) && isNotEqual(npc7.getId(), k[26])) && !isEqual(npc7.getId(), k[27]) || !isZero(npc7.isDead() ? 1 : 0) ? k[2] : k[3]) != 0);
                if (isNotNull(nearest7)) {
                    Movement.setDestination(nearest7.getWorldLocation());
                    return k[2] != 0;
                }
            }
            // Called on every pass that gets past the tick check, before any targeting step.
            CombatHelper.useSpecialAttack();
            // Special handling for wave k[4] only, and only when both nearest5 and nearest6 exist.
            if (isEqual(AttackChecker.getWave(), k[4]) && isNotNull(nearest5) && isNotNull(nearest6)) {
                final List worldPointList = nearest6.getWorldArea().toWorldPointList();
                if (isNonZero(CombatHelper.isNearPlayer(worldPointList) ? 1 : 0)) {
                    SquireFightCavesPlugin.status = s[k[2]];
                    // Looks for an escape tile in the area of size k[5] around the player. A tile
                    // qualifies if it is walkable, outside nearest6's footprint and not flagged by
                    // isNextToPlayer. The closest tile by distanceTo wins, or null if none
                    // qualifies.
                    final WorldPoint orElse = Players.getLocal().getWorldLocation().createWorldArea(k[5]).toWorldPointList().stream().filter(worldPoint -> ((isNonZero(Reachable.isWalkable(worldPoint) ? 1 : 0) && isZero(worldPointList.contains(worldPoint) ? 1 : 0)) && isZero(CombatHelper.isNextToPlayer(worldPoint) ? 1 : 0) ? k[3] : k[2]) != 0).min(Comparator.comparingInt(worldPoint2 -> worldPoint2.distanceTo(Players.getLocal().getWorldLocation()))).orElse(null);
                    if (isNotNull(orElse)) {
                        Movement.setDestination(orElse);
                        return k[2] != 0;
                    }
                }
                // Reached when the player is not on nearest6's tiles or no escape tile was found,
                // so nearest5 is attacked either way.
                SquireFightCavesPlugin.status = s[k[3]];
                nearest5.interact(s[k[6]]);
                return k[2] != 0;
            }
            // Attacks nearest if it is within k[7] tiles, alive, and either moving or able to
            // melee the player's area. The match is by name, so while the player targets any NPC
            // with the same name, no new interaction is sent.
            if (isNotNull(nearest) && isAtMost(nearest.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), k[7]) && (!isZero(nearest.isMoving() ? 1 : 0) || isNonZero(nearest.getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), Players.getLocal().getWorldArea()) ? 1 : 0)) && (!isNotNull(Players.getLocal().getInteracting()) || (isNotNull(Players.getLocal().getInteracting()) && !nearest.getName().equals(Players.getLocal().getInteracting().getName()))) && isZero(nearest.isDead() ? 1 : 0)) {
                SquireFightCavesPlugin.status = s[k[8]];
                nearest.interact(s[k[7]]);
                return k[2] != 0;
            }
            // Attacks nearest4 when it is within k[9] tiles of nearest5 and the player is idle.
            // nearest5 must also be still, off the player's tiles, more than k[10] tiles from both
            // CombatHelper.destination and CombatHelper.targetPoint, and more than k[5] tiles from
            // the player.
            if (isNotNull(nearest5) && isNotNull(nearest6) && isNotNull(nearest4) && isAtMost(nearest4.getWorldLocation().distanceTo(nearest5.getWorldLocation()), k[9]) && isNull(Players.getLocal().getInteracting()) && isZero(CombatHelper.isNearPlayer(nearest5.getWorldArea().toWorldPointList()) ? 1 : 0) && isZero(nearest5.isMoving() ? 1 : 0) && isGreater(nearest5.getWorldLocation().distanceTo(CombatHelper.destination), k[10]) && isGreater(nearest5.getWorldLocation().distanceTo(CombatHelper.targetPoint), k[10]) && isGreater(Players.getLocal().getWorldLocation().distanceTo(nearest5.getWorldLocation()), k[5])) {
                SquireFightCavesPlugin.status = s[k[9]];
                nearest4.interact(s[k[5]]);
                return k[2] != 0;
            }
            // Uses the same positional test as above but without nearest4. It returns even when
            // the player is already interacting, so while this holds, all later steps are skipped.
            if (isNotNull(nearest5) && isNotNull(nearest6) && isZero(CombatHelper.isNearPlayer(nearest5.getWorldArea().toWorldPointList()) ? 1 : 0) && isZero(nearest5.isMoving() ? 1 : 0) && isGreater(nearest5.getWorldLocation().distanceTo(CombatHelper.destination), k[10]) && isGreater(nearest5.getWorldLocation().distanceTo(CombatHelper.targetPoint), k[10]) && isGreater(Players.getLocal().getWorldLocation().distanceTo(nearest5.getWorldLocation()), k[5])) {
                if (isNull(Players.getLocal().getInteracting())) {
                    SquireFightCavesPlugin.status = s[k[10]];
                    nearest6.interact(s[k[11]]);
                }
                return k[2] != 0;
            }
            // Handles nearest5 within k[12] tiles. It fires when the player is idle, or is on
            // nearest5's tiles while not at the target or destination, or is targeting a different
            // name.
            if (isNotNull(nearest5) && isAtMost(nearest5.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), k[12]) && (!isNotNull(Players.getLocal().getInteracting()) || ((isNonZero(CombatHelper.isNearPlayer(nearest5.getWorldArea().toWorldPointList()) ? 1 : 0) && !isNonZero(CombatHelper.isAtTargetOrDestination() ? 1 : 0)) || (isNotNull(Players.getLocal().getInteracting()) && !nearest5.getName().equals(Players.getLocal().getInteracting().getName())))) && isZero(nearest5.isDead() ? 1 : 0)) {
                // Repositions while nearest5 overlaps the player or is still moving. Attacking
                // waits for the next pass.
                if (!isZero(CombatHelper.isNearPlayer(nearest5.getWorldArea().toWorldPointList()) ? 1 : 0) || isNonZero(nearest5.isMoving() ? 1 : 0)) {
                    CombatHelper.reposition(nearest5);
                    return k[2] != 0;
                }
                // Attacks only when the player and nearest5 are both stationary and not
                // overlapping. Otherwise control falls through to the next steps.
                if (isZero(CombatHelper.isNearPlayer(nearest5.getWorldArea().toWorldPointList()) ? 1 : 0) && isZero(Players.getLocal().isMoving() ? 1 : 0) && isZero(nearest5.isMoving() ? 1 : 0)) {
                    SquireFightCavesPlugin.status = s[k[13]];
                    nearest5.interact(s[k[14]]);
                    return k[2] != 0;
                }
            }
            // Steps off nearest6's footprint using the same escape-tile search. If no tile
            // qualifies, it falls through instead of attacking.
            if (isNotNull(nearest6) && isZero(nearest6.isDead() ? 1 : 0)) {
                final List worldPointList2 = nearest6.getWorldArea().toWorldPointList();
                if (isNonZero(CombatHelper.isNearPlayer(worldPointList2) ? 1 : 0)) {
                    SquireFightCavesPlugin.status = s[k[15]];
                    final WorldPoint orElse2 = Players.getLocal().getWorldLocation().createWorldArea(k[5]).toWorldPointList().stream().filter(worldPoint3 -> ((isNonZero(Reachable.isWalkable(worldPoint3) ? 1 : 0) && isZero(worldPointList2.contains(worldPoint3) ? 1 : 0)) && isZero(CombatHelper.isNextToPlayer(worldPoint3) ? 1 : 0) ? k[3] : k[2]) != 0).min(Comparator.comparingInt(worldPoint4 -> worldPoint4.distanceTo(Players.getLocal().getWorldLocation()))).orElse(null);
                    if (isNotNull(orElse2)) {
                        Movement.setDestination(orElse2);
                        return k[2] != 0;
                    }
                }
            }
            // Targets nearest4 within k[16] tiles, but only when no nearest5 exists and the player
            // is idle. It first steps off nearest4's tiles if the player overlaps them, then
            // attacks.
            if (isNotNull(nearest4) && isAtMost(nearest4.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), k[16]) && isNull(nearest5) && (!isNotNull(Players.getLocal().getInteracting()) || (isNotNull(Players.getLocal().getInteracting()) && !nearest4.getName().equals(Players.getLocal().getInteracting().getName()))) && isNull(Players.getLocal().getInteracting()) && isZero(nearest4.isDead() ? 1 : 0)) {
                final List worldPointList3 = nearest4.getWorldArea().toWorldPointList();
                if (isNonZero(CombatHelper.isNearPlayer(worldPointList3) ? 1 : 0)) {
                    final WorldPoint orElse3 = Players.getLocal().getWorldLocation().createWorldArea(k[5]).toWorldPointList().stream().filter(worldPoint5 -> ((isNonZero(Reachable.isWalkable(worldPoint5) ? 1 : 0) && isZero(worldPointList3.contains(worldPoint5) ? 1 : 0)) && isZero(CombatHelper.isNextToPlayer(worldPoint5) ? 1 : 0) ? k[3] : k[2]) != 0).min(Comparator.comparingInt(worldPoint6 -> worldPoint6.distanceTo(Players.getLocal().getWorldLocation()))).orElse(null);
                    if (isNotNull(orElse3)) {
                        Movement.setDestination(orElse3);
                        return k[2] != 0;
                    }
                }
                SquireFightCavesPlugin.status = s[k[17]];
                nearest4.interact(s[k[18]]);
                return k[2] != 0;
            }
            // Attacks nearest3 whenever it exists and is alive, unless the player already targets
            // an NPC with that name. This holds at any distance.
            if (isNotNull(nearest3) && (!isNotNull(Players.getLocal().getInteracting()) || (isNotNull(Players.getLocal().getInteracting()) && !nearest3.getName().equals(Players.getLocal().getInteracting().getName()))) && isZero(nearest3.isDead() ? 1 : 0)) {
                SquireFightCavesPlugin.status = s[k[19]];
                nearest3.interact(s[k[20]]);
                return k[2] != 0;
            }
            // nearest2 is attacked only with no nearest5 present and the player idle, so it sits
            // below every other target.
            if (isNotNull(nearest2) && isNull(nearest5) && isNull(Players.getLocal().getInteracting()) && isZero(nearest2.isDead() ? 1 : 0)) {
                SquireFightCavesPlugin.status = s[k[21]];
                nearest2.interact(s[k[22]]);
                return k[2] != 0;
            }
            // This is the last step in the ladder. nearest6 is attacked once no nearest5 remains,
            // after an escape move if the player stands on its footprint.
            if (isNotNull(nearest6) && isNull(nearest5) && isNull(Players.getLocal().getInteracting()) && isZero(nearest6.isDead() ? 1 : 0)) {
                SquireFightCavesPlugin.status = s[k[16]];
                final List worldPointList4 = nearest6.getWorldArea().toWorldPointList();
                if (isNonZero(CombatHelper.isNearPlayer(worldPointList4) ? 1 : 0)) {
                    final WorldPoint orElse4 = Players.getLocal().getWorldLocation().createWorldArea(k[5]).toWorldPointList().stream().filter(worldPoint7 -> ((isNonZero(Reachable.isWalkable(worldPoint7) ? 1 : 0) && isZero(worldPointList4.contains(worldPoint7) ? 1 : 0)) && isZero(CombatHelper.isNextToPlayer(worldPoint7) ? 1 : 0) ? k[3] : k[2]) != 0).min(Comparator.comparingInt(worldPoint8 -> worldPoint8.distanceTo(Players.getLocal().getWorldLocation()))).orElse(null);
                    if (isNotNull(orElse4)) {
                        Movement.setDestination(orElse4);
                        return k[2] != 0;
                    }
                }
                nearest6.interact(s[k[23]]);
                return k[2] != 0;
            }
            // No step fired on this pass. The result is the same k[2]-based value that every
            // branch returns.
            return k[2] != 0;
        }
        // Outside the wave range nothing is done, and waveTaskActive is left unchanged.
        return k[2] != 0;
    }

    /**
     * Base64-decodes the text, then XORs each character with the key characters in a repeating
     * cycle. For example, with a two-character key "ab", the characters are XORed with a, b, a, b
     * and so on. The index starts at k[2] and is taken modulo the key length.
     */
    private static String decodeXor(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = k[2];
        for (final char c : s3.toCharArray()) {
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
        }
        return String.valueOf(sb);
    }
}
