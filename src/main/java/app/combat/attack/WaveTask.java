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
import net.unethicalite.client.Static;

// attack mystic and mage
@TaskDesc(name = "wave 15 to 30 Task", priority = 10)
public class WaveTask extends Task {
    private final AttackChecker state;
    private final SquireFightCavesConfig config;
    private final CombatHelper helper;
    private static String[] lookupStrings;
    private static int[] lookupInts;

    private static String decodeXor(String encoded, String key) {
        byte[] decoded = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        String encryptedStr = new String(decoded, StandardCharsets.UTF_8);
    
        StringBuilder decrypted = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIdx = lookupInts[2];
    
        for (char c : encryptedStr.toCharArray()) {
            decrypted.append((char) (c ^ keyChars[keyIdx++ % keyChars.length]));
        }
    
        return decrypted.toString();
    }
    private static void initStrings() {
        lookupStrings = new String[lookupInts[1]];
        lookupStrings[lookupInts[2]] = decryptDes("", "");
        lookupStrings[lookupInts[3]] = decodeXor("", "");
        lookupStrings[lookupInts[6]] = decodeXor("", "");
        lookupStrings[lookupInts[7]] = decodeXor("", "");
        lookupStrings[lookupInts[5]] = decryptDes("", "");
        lookupStrings[lookupInts[9]] = decodeXor("", "");
        lookupStrings[lookupInts[11]] = decryptDes("", "");
        lookupStrings[lookupInts[8]] = decryptAes("", "");
        lookupStrings[lookupInts[12]] = decryptDes("", "");
        lookupStrings[lookupInts[13]] = decryptDes("", "");
        lookupStrings[lookupInts[14]] = decodeXor("", "");
        lookupStrings[lookupInts[15]] = decodeXor("", "");
        lookupStrings[lookupInts[16]] = decodeXor("", "");
        lookupStrings[lookupInts[17]] = decryptDes("", "");
    }


    private static void initIntTable() {
        lookupInts = new int[27];
        lookupInts[0] = 16 ^ 15;
        lookupInts[1] = 2 ^ 12;
        lookupInts[2] = (113 ^ 101 ^ 126 ^ 66) & (119 ^ 59 ^ 92 ^ 23 ^ 0);
        lookupInts[3] = 1 ^ 0;
        lookupInts[4] = 4 ^ 26;
        lookupInts[5] = 54 ^ 50;
        lookupInts[6] = 14 ^ 12;
        lookupInts[7] = 58 ^ 57;
        lookupInts[8] = 145 ^ 150;
        lookupInts[9] = 33 ^ 36;
        lookupInts[10] = 49 ^ 37;
        lookupInts[11] = 29 ^ 27;
        lookupInts[12] = 1 ^ 9;
        lookupInts[13] = 93 ^ 84;
        lookupInts[14] = 7 ^ 13;
        lookupInts[15] = 35 ^ 40;
        lookupInts[16] = 112 ^ 124;
        lookupInts[17] = 44 ^ 33;
        lookupInts[18] = ~4096 & 3121;
        lookupInts[19] = ~29581 & 32703;
        lookupInts[20] = ~4096 & 3123;
        lookupInts[21] = ~4096 & 3124;
        lookupInts[22] = ~4623 & 7743;
        lookupInts[23] = ~4096 & 3118;
        lookupInts[24] = ~4096 & 3119;
        lookupInts[25] = ~4096 & 3116;
        lookupInts[26] = ~12304 & 15421;
    }

    @Inject
    public WaveTask(AttackChecker state, SquireFightCavesConfig config, CombatHelper helper) {
        this.state = state;
        this.config = config;
        this.helper = helper;
    }
    private static String decryptAes(String encryptedString, String key) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(lookupInts[6], aesKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String decryptDes(String encryptedString, String key) {
        try {
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), lookupInts[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(lookupInts[6], desKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static {
        initIntTable();
        initStrings();
    }

    @Override
    public boolean run() {
        // only active for waves 15 to 30
        final int wave = AttackChecker.getWave();
        if (wave >= lookupInts[0] || wave <= lookupInts[1]) {
            return lookupInts[2] != 0;
        }

        SquireFightCavesPlugin.waveTaskRunning = lookupInts[3] != 0;

        // set attack style to 2nd
        if (Combat.getAttackStyle() != Combat.AttackStyle.SECOND) {
            Combat.setAttackStyle(Combat.AttackStyle.SECOND);
        }


        NPC mystic = NPCs.getNearest(x -> {
            return (x.getId() == lookupInts[25] || x.getId() == lookupInts[26])
                    && x.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= lookupInts[5]
                    && x.isDead() == (lookupInts[2] != 0);
        });

        NPC mage = NPCs.getNearest(x -> {
            return (x.getId() == lookupInts[23] || x.getId() == lookupInts[24]) && x.isDead() == (lookupInts[2] != 0);
        });

        NPC meleeOrRange = NPCs.getNearest(x ->{
            return x.getId() == lookupInts[22] && x.isDead() == (lookupInts[2] != 0);
        });

        NPC healerOrJad = NPCs.getNearest(x ->{
            return (x.getId() == lookupInts[18] || x.getId() == lookupInts[19]) && x.isDead() == (lookupInts[2] != 0);
        });
        NPC jad = NPCs.getNearest(x ->{
            return (x.getId() == lookupInts[20] || x.getId() == lookupInts[21]) && x.isDead() == (lookupInts[2] != 0);
        });

        boolean hasJad = jad != null;

        // evaluated for its lookups only; no action is taken here
        if (healerOrJad != null && hasJad && AttackChecker.getRangerAttackTick() == AttackChecker.getMeleeAttackTick()
                && (AttackChecker.getRangerAttackTick() > 0 && AttackChecker.getMeleeAttackTick() > 0) && NPCs.getNearest(x -> {
                    return (x.getId() == lookupInts[18] || x.getId() == lookupInts[19] || x.getId() == lookupInts[20]
                            || x.getId() == lookupInts[21]) && x.isDead() == (lookupInts[2] != 0);
                }) != null) {
        }

        CombatHelper.useSpecialAttack();

        if (AttackChecker.wave == lookupInts[4] && hasJad && !jad.isDead() && Players.getLocal().getInteracting() == null) {
            SquireFightCavesPlugin.status = lookupStrings[lookupInts[2]];
            jad.interact(lookupStrings[lookupInts[3]]);

            return lookupInts[2] != 0;
        }
        // if mystic is within attack range hit it
        if (mystic != null && mystic.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= lookupInts[5]
                && (mystic.isMoving() || mystic.getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), Players.getLocal().getWorldArea()))
                && (Players.getLocal().getInteracting() == null || Players.getLocal().getInteracting() != null &&
                !mystic.getName().equals(Players.getLocal().getInteracting().getName())) && !mystic.isDead()) {
            SquireFightCavesPlugin.status = lookupStrings[lookupInts[6]];
            mystic.interact(lookupStrings[lookupInts[7]]);

            return lookupInts[2] != 0;
        }
       
        // while the jad stands still away from both chosen points, hit the healer
        if (hasJad && healerOrJad != null &&
        Players.getLocal().getInteracting() == null && !CombatHelper.isNearPlayer(jad.getWorldArea().toWorldPointList()) &&
            jad.getWorldLocation().distanceTo(CombatHelper.destination) > lookupInts[8] &&
            jad.getWorldLocation().distanceTo(CombatHelper.targetPoint) > lookupInts[8] &&
            !jad.isMoving() && Players.getLocal().getWorldLocation().distanceTo(jad.getWorldLocation()) > lookupInts[9]) {

            SquireFightCavesPlugin.status = lookupStrings[lookupInts[5]];
            healerOrJad.interact(lookupStrings[lookupInts[9]]);

            return lookupInts[2] != 0;
        } 
        if (hasJad && mystic == null && AttackChecker.wave != lookupInts[4] && jad.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= lookupInts[10] &&
                (Players.getLocal().getInteracting() == null
                        || CombatHelper.isNearPlayer(jad.getWorldArea().toWorldPointList()) && !CombatHelper.isAtTargetOrDestination()
                        || Players.getLocal().getInteracting() != null &&
                        !jad.getName().equals(Players.getLocal().getInteracting().getName())) && !jad.isDead()) {
            if (CombatHelper.isNearPlayer(jad.getWorldArea().toWorldPointList()) || jad.isMoving()) {
                CombatHelper.reposition(jad);
            }
            if (!CombatHelper.isNearPlayer(jad.getWorldArea().toWorldPointList()) && !Players.getLocal().isMoving() && !jad.isMoving()) {
                SquireFightCavesPlugin.status = lookupStrings[lookupInts[11]];
                jad.interact(lookupStrings[lookupInts[8]]);
                return lookupInts[2] != 0;
            }
        }

        // if there is no jad attack the healer
        if (healerOrJad != null && !hasJad &&
        //stop spam clicking
                Players.getLocal().getInteracting() == null && !healerOrJad.isDead()) {
            SquireFightCavesPlugin.status = lookupStrings[lookupInts[12]];
            healerOrJad.interact(lookupStrings[lookupInts[13]]);

            return lookupInts[2] != 0;
        }
        // attack the melee if there is no jad
        if (meleeOrRange != null && !hasJad &&
            (Players.getLocal().getInteracting() == null || Players.getLocal().getInteracting() != null &&
                !meleeOrRange.getName().equals(Players.getLocal().getInteracting().getName())) && !meleeOrRange.isDead()) {
            SquireFightCavesPlugin.status = lookupStrings[lookupInts[14]];
            meleeOrRange.interact(lookupStrings[lookupInts[15]]);

            return lookupInts[2] != 0;
        }
        // if there is no jad attack the mage
        if (mage != null && !hasJad &&
            Players.getLocal().getInteracting() == null && !mage.isDead()) {
            SquireFightCavesPlugin.status = lookupStrings[lookupInts[16]];
            mage.interact(lookupStrings[lookupInts[17]]);

            return lookupInts[2] != 0;
        }

        return lookupInts[2] != 0;
    }

    private static boolean isNotSame(Object left, Object right) {
        return left != right;
    }

    private static boolean isNotNull(Object left) {
        return left != null;
    }

    private static boolean isNonZero(int left) {
        return left != 0;
    }

    private static boolean isGreater(int left, int right) {
        return left > right;
    }

    private static boolean isNotEqual(int left, int right) {
        return left != right;
    }

    private static boolean isLessOrEqual(int left, int right) {
        return left <= right;
    }

    private static boolean isNull(Object left) {
        return left == null;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static boolean isZero(int left) {
        return left == 0;
    }

    private static boolean isPositive(int left) {
        return left > 0;
    }

    private static boolean isEqual(int left, int right) {
        return left == right;
    }
}
