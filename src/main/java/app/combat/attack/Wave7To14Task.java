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

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;

@TaskDesc(name = "wave 7 to 14 Task", priority = 10)
public class Wave7To14Task extends Task {

    private final AttackChecker clientState;
    private final CombatHelper helper;
    private final SquireFightCavesConfig config;
    private static String[] stringConstants;
    private static int[] intConstants;

    static {
        initIntConstants();
        initStringConstants();
    }

    // Wave bounds, cipher parameters, table indices and NPC ids
    private static void initIntConstants() {
        intConstants = new int[17];
        intConstants[0] = ((2 ^ 117 ^ (202 ^ 186)));
        intConstants[1] = ((156 ^ 146));
        intConstants[2] = ((61 ^ 17) & ~((98 ^ 78)));
        intConstants[3] = ((0 ^ 1));
        intConstants[4] = ((136 ^ 142));
        intConstants[5] = ((0 ^ 2));
        intConstants[6] = ((0 ^ 3));
        intConstants[7] = ((46 + 13 - -14 + 112 ^ 166 + 94 - 73 + 2));
        intConstants[8] = ((179 ^ 182));
        intConstants[9] = ((~29384 & 32505));
        intConstants[10] = ((~25292 & 28414));
        intConstants[11] = ((~24900 & 28020));
        intConstants[12] = ((~12480 & 15598));
        intConstants[13] = ((-(~14234 & 30683) & (~0 & 19567)));
        intConstants[14] = ((-(~267 & 29535) & (~384 & 32767)));
        intConstants[15] = ((-(~1548 & 22429) & (~514 & 24511)));
        intConstants[16] = ((224 ^ 128 ^ (37 ^ 77)));
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[16]];
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[3]] = xorDecode("", "");
        stringConstants[intConstants[5]] = decryptDesBlank("", "");
        stringConstants[intConstants[6]] = xorDecode("", "");
        stringConstants[intConstants[7]] = decryptDesBlank("", "");
        stringConstants[intConstants[8]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[0]] = decryptDes("", "");
    }

    private static boolean isNotSame(Object first, Object second) {
        return first != second;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isGreater(int first, int second) {
        return first > second;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }

    private static boolean isNotNull(Object value) {
        return value != null;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static boolean isAtMost(int first, int second) {
        return first <= second;
    }

    // Base64 input, DES-decrypted with a key derived from the digest of the key string
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[16]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64 input, decrypted with the full digest of the key string as key
    private static String decryptDesBlank(String data, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    // Base64 input, XORed character by character with the repeating key
    private static String xorDecode(String data, String key) {
        data = new String(
                Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int idx = intConstants[2];
        char[] dataChars = data.toCharArray();
        int length = dataChars.length;

        for (int i = intConstants[2]; isLess(i, length); ++i) {
            char c = dataChars[i];
            sb.append((char) (c ^ keyChars[idx++ % keyChars.length]));
        }

        return String.valueOf(sb);
    }

    @Inject
    public Wave7To14Task(AttackChecker clientState, SquireFightCavesConfig config, CombatHelper helper) {
        this.clientState = clientState;
        this.config = config;
        this.helper = helper;
    }

    @Override
    public boolean run() {
        int wave = AttackChecker.getWave();
        if (!isAtLeast(wave, intConstants[0]) || isGreater(wave, intConstants[1])) {
            return intConstants[2] != 0;
        }
        SquireFightCavesPlugin.taskActive = intConstants[3] != 0;
        if (isNotSame(Combat.getAttackStyle(), AttackStyle.SECOND)) {
            Combat.setAttackStyle(AttackStyle.SECOND);
        }

        CombatHelper.useSpecialAttack();

        // -------------------------- NPC Finder predicates --------------------------
        final NPC npc = NPCs.getNearest(
                it -> (isEqual(it.getId(), intConstants[14]) || isEqual(it.getId(), intConstants[15]))
                        && isAtMost(it.getWorldLocation().distanceTo(
                        Players.getLocal().getWorldLocation()), intConstants[4]) && isZero(it.isDead() ? 1 : 0)
        );

        final NPC npc11 = NPCs.getNearest(
                it -> (isEqual(it.getId(), intConstants[12]) || isEqual(it.getId(), intConstants[13]))
                        && isZero(it.isDead() ? 1 : 0)
        );

        final NPC npc22 = NPCs.getNearest(
                it -> isEqual(it.getId(), intConstants[11]) && isZero(it.isDead() ? 1 : 0)
        );

        final NPC npc33 = NPCs.getNearest(
                it -> (isEqual(it.getId(), intConstants[9]) || isEqual(it.getId(), intConstants[10]))
                        && isZero(it.isDead() ? 1 : 0)
        );

        if (isNotNull(npc) && isAtMost(npc.getWorldLocation()
                .distanceTo(Players.getLocal().getWorldLocation()), intConstants[4])
                && (!isNotNull(Players.getLocal().getInteracting()) || isNotNull(Players.getLocal().getInteracting())
                && !npc.getName().equals(Players.getLocal().getInteracting().getName()))
                && isZero(npc.isDead() ? 1 : 0)) {
            SquireFightCavesPlugin.status = stringConstants[intConstants[2]];
            npc.interact(stringConstants[intConstants[3]]);
            return intConstants[2] != 0;
        }

        if (isNotNull(npc33) && isNull(npc) &&
                isNull(Players.getLocal().getInteracting()) && isZero(npc33.isDead() ? 1 : 0)) {
            SquireFightCavesPlugin.status = stringConstants[intConstants[5]];
            npc33.interact(stringConstants[intConstants[6]]);
            return intConstants[2] != 0;
        }

        if (isNotNull(npc22) && isNull(npc) && (!isNotNull(Players.getLocal().getInteracting()) ||
                isNotNull(Players.getLocal().getInteracting()) &&
                        !npc22.getName().equals(Players.getLocal().getInteracting().getName())) &&
                isZero(npc22.isDead() ? 1 : 0)) {
            SquireFightCavesPlugin.status = stringConstants[intConstants[7]];
            npc22.interact(stringConstants[intConstants[8]]);
            return intConstants[2] != 0;
        }

        if (isNotNull(npc11) && isNull(npc) &&
                isNull(Players.getLocal().getInteracting()) && isZero(npc11.isDead() ? 1 : 0)) {
            SquireFightCavesPlugin.status = stringConstants[intConstants[4]];
            npc11.interact(stringConstants[intConstants[0]]);
            return intConstants[2] != 0;
        }

        return intConstants[2] != 0;
    }
}
