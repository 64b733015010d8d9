/*
 * Drives one banking step for the fight-caves automation each time the task framework calls run. A
 * static initializer first fills an integer table and then a message table built through three
 * decoding helpers; every index, coordinate, NPC id and retry count below is read from that
 * integer table. run checks that the player is inside a fixed area and that the selected loadout
 * needs restocking, then over successive calls walks toward a fixed point, opens the bank through
 * a nearby NPC and withdraws the loadout. Every path of run returns false.
 */
package app.combat.attack;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Bank Task", priority = 10)
public class BankTask extends Task {
    private final SquireFightCavesConfig config;
    private static String[] messages;
    private static int[] constants;
    private final CombatHelper npcHelper;
    private final AttackChecker context;
    WorldPoint bankPoint;
    /**
     * Built from the constants table when an instance is created; class initialization, including
     * the static block, always finishes before any constructor runs. Arguments are x, y, width,
     * height and plane.
     */
    WorldArea bankArea = new WorldArea(constants[0], constants[1], constants[2], constants[3], constants[4]);
    static {
        // Must run before initMessages: the message array size, its indices, and the cipher mode
        // and key length used by the decoders all come from the constants table.
        initConstants();
        initMessages();
    }
    static private void initConstants() {
        constants = new int[16];
        constants[0] = -(~0x4414 & 0x56be) & (~0x4410 & 0x5fff); // 2374
        constants[1] = -(~0x155e & 0x3f7f) & (~0x1cb & 0x3fef); // 5124
        constants[2] = (0x17 ^ 0x60) + (0x7c ^ 0x1c) - (0xe9 ^ 0xbf) + (0xaf ^ 0xb0); // 160
        constants[3] = 141 + 145 - 115 + 54 ^ 143 + 5 - 20 + 42; // 75
        constants[4] = (0xf3 ^ 0xb8 ^ "  ".length()) & (0x21 ^ 0x6d ^ (0x1f ^ 0x1a) ^ -" ".length()); // 0
        constants[5] = -(~0x2286 & 0x76d7) & (~0x200 & 0x5fdd); // 2445
        constants[6] = -(~0x3159 & 0x79df) & (~0x2100 & 0x7dbf); // 5178
        constants[7] = " ".length(); // 1
        constants[8] = 0xce ^ 0xa0 ^ (1 ^ 0x60); // 15
        constants[9] = ~0x4002 & 0x5dff; // 7677
        constants[10] = "  ".length(); // 2
        constants[11] = "   ".length(); // 3
        constants[12] = 8 ^ 0xc; // 4
        constants[13] = 0x59 ^ 0x6e ^ (0x80 ^ 0xb2); // 5
        constants[14] = 131 + 6 - 45 + 81 ^ 51 + 98 - 14 + 36; // 6
        constants[15] = 136 + 154 - 214 + 128 ^ 52 + 17 - -117 + 10; // 8

    }
    static private void initMessages() {
        // Sized by constants[14], while the six slots written below use indices constants[4], [7],
        // [10], [11], [12] and [13]; an index at or past the size would throw during class
        // initialization.
        messages = new String[constants[14]];
        messages[constants[4]] = decryptAes("", "");
        messages[constants[7]] = xorDecode("", "");
        messages[constants[10]] = decryptAes("", "");
        messages[constants[11]] = decryptDes("", "");
        messages[constants[12]] = decryptAes("", "");
        messages[constants[13]] = decryptDes("", "");
    }

    private static String decryptAes(String message, String password) {
        try {
            // The key bytes are a digest of the password, so a password of any length yields a key
            // of the digest's fixed size.
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[10], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure in key setup, cipher lookup, Base64 decoding or decryption is caught and
            // printed, and the method returns null, so the matching message slot holds null.
            e.printStackTrace();
        }
        return null;
    }
    private static String decryptDes(String message, String password) {
        try {
            // Arrays.copyOf returns exactly constants[15] bytes, truncating the digest or padding
            // it with zeros.
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), constants[15]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[10], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    private static String xorDecode(String base64Msg, String key) {
        String message = new String(Base64.getDecoder().decode(base64Msg.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int idx = constants[4];
        // The key repeats cyclically from the starting index: with a three-character key,
        // successive characters use key positions i, i+1, i+2, then i again, each taken modulo the
        // key length.
        for (char c : message.toCharArray())
            out.append((char) (c ^ keyChars[(idx++) % keyChars.length]));

        return String.valueOf(out);
    }
    @Inject
    public BankTask(AttackChecker context, SquireFightCavesConfig config, CombatHelper npcHelper) {
        // Uses constants[4] as the plane, the same value bankArea uses as its plane.
        bankPoint = new WorldPoint(constants[5], constants[6], constants[4]);
        this.context = context;
        this.config = config;
        this.npcHelper = npcHelper;
    }

    protected BankLoadout getBankLoadout() {
        return this.config.bankLoadout().selected(BankLoadout.class);
    }

    public boolean run() {
        // && binds tighter than ||, so the task stops when the player is outside bankArea, when a
        // loadout exists and does not need banking, or when the cape was obtained and the config
        // says to stop after it. A null loadout does not stop it here.
        if (!bankArea.contains(Players.getLocal().getWorldLocation()) || getBankLoadout() != null && !getBankLoadout().needsToBank() || (SquireFightCavesPlugin.gotCape && this.config.stopAfterCape()))
            return false;
        // Runs on every call that passes the guard, before any walking: restarts EnterCaveTask's
        // timer and raises its cooldown by constants[7].
        if (SquireFightCavesPlugin.running && EnterCaveTask.cooldown < constants[7]) {
            EnterCaveTask.startTime = System.currentTimeMillis();
            EnterCaveTask.cooldown += constants[7];
        }
        WorldPoint playerLocation = Players.getLocal().getWorldLocation();
        // Beyond constants[8] tiles the task only issues a walk and returns, so reaching the bank
        // takes several calls.
        if (playerLocation.distanceTo(this.bankPoint) > constants[8]) {
            SquireFightCavesPlugin.status = messages[constants[4]];
            Movement.walkTo(this.bankPoint);
            return false;
        }
        if (playerLocation.distanceTo(this.bankPoint) <= constants[8]) {
            // Open the bank if it isn't open
            if (!Bank.isOpen()) {
                // If no NPC with id constants[9] is found, execution continues with the bank still
                // closed and reaches the loadout checks below.
                NPC bankNpc = NPCs.getNearest(new int[]{constants[9]});
                if (bankNpc != null) {
                    SquireFightCavesPlugin.status = messages[constants[7]];
                    bankNpc.interact(messages[constants[10]]);
                    return false;
                }
            }
            if(getBankLoadout() == null) {
                Log.error(messages[constants[11]]);
                return false;
            }
            if (!getBankLoadout().needsToBank()) {
                SquireFightCavesPlugin.status = messages[constants[12]];
                Bank.close();
                sleep(constants[11]);
                return false;
            }
            // withdrawWithRetries receives constants[13] as its retry argument; a false result is
            // only logged before the task returns.
            if (!BankLoadouts.withdrawWithRetries(getBankLoadout(), constants[13])) {
                Log.info(messages[constants[13]]);
                return false;
            }
        }
        return false;
    }
}
