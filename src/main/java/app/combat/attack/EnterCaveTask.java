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

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Enter cave Task", priority = 10)
public class EnterCaveTask extends Task {
    private final AttackChecker state;
    private final SquireFightCavesConfig config;
    private final CombatHelper helper;
    WorldArea caveArea = new WorldArea(2374, 5124, 160, 75, 0);
    WorldPoint caveEntrance = new WorldPoint(2439, 5169, 0);
    public static long startTime;
    public static int cooldown = 0;
    private static int[] constants;
    private static String[] strings;

    static {
        initConstants();
        initStrings();
        startTime = System.currentTimeMillis();
    }

    @Inject
    public EnterCaveTask(final AttackChecker taskState, final SquireFightCavesConfig taskConfig, final CombatHelper taskHelper) {
        super();
        this.state = taskState;
        this.config = taskConfig;
        this.helper = taskHelper;
    }

    public boolean run() {

        if (!caveArea.contains(Players.getLocal().getWorldLocation())) {
            return false;
        }

        if (getBankLoadout().needsToBank()) {
            return false;
        }

        if (SquireFightCavesPlugin.gotCape && config.stopAfterCape()) {
            return false;
        }

        // More than two minutes since the class was loaded
        if (System.currentTimeMillis() > startTime + 2 * 60 * 1000 && SquireFightCavesPlugin.awaitingEntry) {
            SquireFightCavesPlugin.status = strings[0];
            return false;
        }

        TileObject cave_entrance = TileObjects.getNearest(
                tileObject -> tileObject.getName().contains(strings[3]) &&
                        tileObject.hasAction(strings[4]) &&
                        tileObject.getWorldLocation().distanceTo(caveEntrance) <= 10
        );

        if (cave_entrance != null) {
            SquireFightCavesPlugin.status = strings[1];
            cave_entrance.interact(strings[2]);
            CombatHelper.spawnPoint = null;

            SquireFightCavesPlugin.awaitingEntry = false;
            cooldown = 0;

            return false;
        }
        return false;
    }

    protected BankLoadout getBankLoadout() {
        return config.bankLoadout().selected(BankLoadout.class);
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[8], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[8], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[4];
        for (char c : decoded.toCharArray()) {
            // XOR each character with the key, repeating the key as needed
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private static void initStrings() {
        strings = new String[constants[12]];
        strings[0] = decryptXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptXor("", "");
        strings[3] = decryptWithDigestKey("", "");
        strings[4] = decryptXor("", "");
    }

    private static void initConstants() {
        constants = new int[14];
        constants[0] = 2374;
        constants[1] = 5124;
        constants[2] = 160;
        constants[3] = 75;
        constants[4] = 0;
        constants[5] = 2439;
        constants[6] = 5169;
        constants[7] = 1;
        constants[8] = 2;
        constants[9] = 3;
        constants[10] = 4;
        constants[11] = 10;
        constants[12] = 5;
        constants[13] = 8;
    }
}
