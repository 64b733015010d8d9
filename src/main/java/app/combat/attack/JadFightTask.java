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

@TaskDesc(name = "jad fight", priority = 10)
public class JadFightTask extends Task {

    private final AttackChecker context;
    private static int[] intConstants;
    private static String[] stringConstants;
    private final CombatHelper helper;
    private final SquireFightCavesConfig config;

    static {
        initIntConstants();
        initStringConstants();
    }

    private static String decodeXor(String encoded, String key) {
        // Base64 decode
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        char[] data = decoded.toCharArray();
        int length = data.length;

        for (int i = intConstants[0]; intLessThan(i, length); i++) {
            result.append((char)(data[i] ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
        }

        return String.valueOf(result);
    }

    private static boolean intEquals(int left, int right) {
        return left == right;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static void initIntConstants() {
        intConstants = new int[13];
        intConstants[0] = (0x71 ^ 0x1D ^ (0x2B ^ 0x17)) & (0x52 ^ 0x47 ^ (0x1F ^ 0x5A) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0xB7 ^ 0xB1;
        intConstants[5] = 0x25 ^ 0x21;
        intConstants[6] = (123 + 81 - 47 + 8) ^ (46 + 159 - 204 + 159);
        intConstants[7] = (~0x2307 & 0x2F3F);
        intConstants[8] = (~0x2120 & 0x3F35);
        intConstants[9] = (~0x40C0 & 0x5ED9);
        intConstants[10] = -(~0x692 & 0x56BE) & (~0x400 & 0x7DAB);
        intConstants[11] = (56 + 154 - 65 + 26) ^ (41 + 64 - 44 + 103);
        intConstants[12] = 0x29 ^ 0x21;
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[4]];
        stringConstants[intConstants[0]] = decryptDesEmptyKey("", "");
        stringConstants[intConstants[1]] = decodeXor("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decodeXor("", "");
        stringConstants[intConstants[5]] = decodeXor("", "");
        stringConstants[intConstants[6]] = decodeXor("", "");
    }

    private static String decryptDes(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(md.digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[12]);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], keySpec);
            byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean run() {
        NPC jad = NPCs.getNearest(AttackTables.jadIds);
        if (isNull(jad)) {
            return intConstants[0] != 0;
        }
        SquireFightCavesPlugin.jadFightActive = intConstants[1] != 0;
        NPC npcNearJad = NPCs.getNearest(npc -> {
            if (intNotEquals(npc.getId(), intConstants[7]) && intNotEquals(npc.getId(), intConstants[8]) && intNotEquals(npc.getId(), intConstants[9]) && intNotEquals(npc.getId(), intConstants[10]) && !intEquals(npc.getId(), intConstants[7]) || !isAtMost(npc.getWorldLocation().distanceTo(jad.getWorldLocation()), intConstants[11]) || !isZero(npc.isDead() ? intConstants[1] : intConstants[0]) || !isNotSameReference(npc.getInteracting(), Players.getLocal())) return intConstants[0] != 0;
            return intConstants[1] != 0;
        });
        NPC npcOnPlayer = NPCs.getNearest(npc -> {
            if (intNotEquals(npc.getId(), intConstants[7]) && intNotEquals(npc.getId(), intConstants[8]) && intNotEquals(npc.getId(), intConstants[9]) && intNotEquals(npc.getId(), intConstants[10]) && !intEquals(npc.getId(), intConstants[7]) || !isZero(npc.isDead() ? intConstants[1] : intConstants[0]) || !isSameReference(npc.getInteracting(), Players.getLocal())) return intConstants[0] != 0;
            return intConstants[1] != 0;
        });
        if (isNull(npcNearJad) && isNotNull(npcOnPlayer)) {
            SquireFightCavesPlugin.status = stringConstants[intConstants[0]];
            if (isNotSameReference(Combat.getAttackStyle(), Combat.AttackStyle.SECOND)) {
                Combat.setAttackStyle(Combat.AttackStyle.SECOND);
            }
            npcOnPlayer.interact(stringConstants[intConstants[1]]);
            return intConstants[0] != 0;
        }
        if (isNull(npcNearJad) && isNull(Players.getLocal().getInteracting())) {
            SquireFightCavesPlugin.status = stringConstants[intConstants[2]];
            if (isNotSameReference(Combat.getAttackStyle(), Combat.AttackStyle.SECOND)) {
                Combat.setAttackStyle(Combat.AttackStyle.SECOND);
            }
            jad.interact(stringConstants[intConstants[3]]);
            return intConstants[0] != 0;
        }
        List<WorldPoint> jadLocations = jad.getWorldArea().toWorldPointList();
        if (isNonZero(CombatHelper.isNearPlayer(jadLocations) ? intConstants[1] : intConstants[0])) {
            WorldPoint bestTile = Players.getLocal().getWorldLocation().createWorldArea(intConstants[4]).toWorldPointList().stream().filter(tile -> {
                if (isNonZero(Reachable.isWalkable(tile) ? intConstants[1] : intConstants[0]) && isZero(jadLocations.contains(tile) ? intConstants[1] : intConstants[0]) && isZero(CombatHelper.isNextToPlayer(tile) ? intConstants[1] : intConstants[0])) return intConstants[1] != 0;
                return intConstants[0] != 0;
            }).min(Comparator.comparingInt(tile -> tile.distanceTo(Players.getLocal().getWorldLocation()))).orElse(null);
            if (isNotNull(bestTile)) {
                Movement.setDestination(bestTile);
                return intConstants[0] != 0;
            }
        }
        if (isNotNull(npcNearJad)) {
            if (isNonZero(npcNearJad.isMoving() ? intConstants[1] : intConstants[0]) && !isAtMost(npcNearJad.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), intConstants[4])) {
                return intConstants[0] != 0;
            }
            SquireFightCavesPlugin.status = stringConstants[intConstants[5]];
            if (isNotSameReference(Combat.getAttackStyle(), Combat.AttackStyle.FOURTH) && isZero(config.avoidDefXp() ? intConstants[1] : intConstants[0])) {
                Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
            }
            npcNearJad.interact(stringConstants[intConstants[6]]);
        }
        return intConstants[0] != 0;
    }

    private static boolean intNotEquals(int left, int right) {
        return left != right;
    }

    private static boolean isSameReference(Object left, Object right) {
        return left == right;
    }

    private static boolean intLessThan(int left, int right) {
        return left < right;
    }

    @Inject
    public JadFightTask(AttackChecker context, SquireFightCavesConfig config, CombatHelper helper) {
        this.context = context;
        this.config = config;
        this.helper = helper;
    }

    private static boolean isAtMost(int value, int threshold) {
        return value <= threshold;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotSameReference(Object left, Object right) {
        return left != right;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static String decryptDesEmptyKey(String encoded, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("");
            byte[] keyBytes = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], keySpec);
            byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(decoded), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
