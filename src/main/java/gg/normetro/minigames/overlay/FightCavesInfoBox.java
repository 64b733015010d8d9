/*
 * Draws a bottom-left status panel for the Fight Caves plugin, showing runtime, status, attack
 * count, progress and a count with its hourly rate. Optional hit, miss, block and tick rows appear
 * when the config's extra-info toggle is on. Labels, sizes and the rate's number format are read
 * by index from two static tables, which a static initializer fills once when the class loads.
 * Runtime is measured from the plugin's start instant, while the rate uses the plugin's static
 * start time in milliseconds.
 */
package gg.normetro.minigames.overlay;

import app.combat.attack.AttackChecker;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayPriority;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

@Singleton
public class FightCavesInfoBox extends OverlayPanel {

    private final TaskManager manager;
    /**
     * Attack count is read from this injected instance, while the hit, miss, block and tick rows
     * read static methods on the same class.
     */
    private final AttackChecker stats;
    private final SquireFightCavesPlugin plugin;
    private final SquireFightCavesConfig config;

    /**
     * Hashes the key string with MessageDigest and uses the whole digest as the secret key. The
     * cipher mode comes from the int table. Any exception is printed and null is returned, so a
     * failed entry leaves a null slot in the string table.
     */
    private static String decryptWithKey(String cipherText, String keyString) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(keyString.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKey = new SecretKeySpec(key,
                    "");

            Cipher cipher = Cipher.getInstance("");

            cipher.init(intConstants[5], secretKey);

            byte[] decodedText = Base64.getDecoder()
                    .decode(cipherText.getBytes(StandardCharsets.UTF_8));

            String originalText = new String(
                    cipher.doFinal(decodedText), StandardCharsets.UTF_8);

            return originalText;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    static {
        // The int table must be filled first: the string table's size and indices, and the cipher
        // modes and key length, all come from it.
        initIntTable();
        initStringTable();
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String xorDecode(String input, String key) {
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyArray = key.toCharArray();
        // The key position starts at a table value and wraps by modulo, so the key repeats over
        // the whole input; an empty key would throw ArithmeticException on the modulo.
        int index = intConstants[1];

        for (char inputChar : input.toCharArray()) {
            result.append((char) (inputChar ^ keyArray[index++ % keyArray.length]));
        }

        return String.valueOf(result);
    }

    /**
     * Works like decryptWithKey, except the digest is cut to a table-given length before it
     * becomes the DES key.
     */
    private static String decryptDes(String input, String secretKey) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] desKey = digest.digest(secretKey.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(desKey, intConstants[11]),
                    "DES");

            Cipher desCipher = Cipher.getInstance("DES");
            desCipher.init(intConstants[5], keySpec);

            byte[] decodedInput = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));

            return new String(desCipher.doFinal(decodedInput), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Formats the value with a DecimalFormat pattern from the string table and parses the text
     * back, so the rounding depends on that pattern.
     */
    private static double roundValue(double value) {
        return Double.parseDouble(new DecimalFormat(stringConstants[intConstants[0]])
                .format(value));
    }

    @Inject
    public FightCavesInfoBox(SquireFightCavesPlugin plugin, AttackChecker stats, SquireFightCavesConfig config) {
        this.plugin = plugin;
        // The manager is taken from the plugin at construction, so the plugin must already hold it
        // when this overlay is injected.
        this.manager = plugin.getManager();
        this.stats = stats;
        this.config = config;

        setPosition(OverlayPosition.BOTTOM_LEFT);
        setPriority(OverlayPriority.MED);
    }

    /**
     * Scales amount up to one hour of elapsed time since the plugin started, for example 30 in
     * 1,800,000 ms gives 30 × 3,600,000 / 1,800,000 = 60. A zero duration returns 0 instead of
     * dividing.
     */
    public long ratePerHour(int amount) {
        Duration duration = Duration.between(plugin.getStarted(), Instant.now());
        // The guard passes only when the duration is not zero.
        if (isZero(duration.isZero() ? 1 : 0)) {
            long millis = duration.toMillis();
            return (int) (amount * (double) Duration.ofHours(1L).toMillis()
                    / millis);
        }
        return 0L;
    }

    /**
     * For example, a total of 12 over 7,200,000 ms gives 6.0 before rounding; a caller must pass a
     * positive elapsed time to get a finite rate.
     */
    public static double computeRate(double total, long elapsedMillis) {
        double hourMillis = 3_600_000D;
        return roundValue(hourMillis * total / elapsedMillis);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    @Override
    public Dimension render(Graphics2D g) {
        boolean paintDisabled = plugin.isPaintDisabled();

        // Returning null skips drawing entirely while paint is disabled.
        if (isNonZero(paintDisabled ? 1 : 0)) {
            return null;
        }

        // This clock differs from the runtime below: it uses the static millisecond start rather
        // than plugin.getStarted().
        long elapsedMillis = System.currentTimeMillis() - SquireFightCavesPlugin.startMillis;

        panelComponent.setBorder(
                new Rectangle(intConstants[0], intConstants[0], intConstants[0], intConstants[0])
        );

        String text = stringConstants[intConstants[1]];

        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(text)
                .build());

        final int PANEL_WIDTH = intConstants[2];

        // Panel width is a table value plus a table-given margin; the height slot also comes from
        // the table.
        panelComponent.setPreferredSize(new Dimension(PANEL_WIDTH + intConstants[3], intConstants[1]));

        Duration runtime = Duration.between(plugin.getStarted(), Instant.now());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringConstants[intConstants[4]])
                .right(Time.format(runtime))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringConstants[intConstants[5]])
                .right(SquireFightCavesPlugin.status)
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringConstants[intConstants[6]])
                .right(String.valueOf(stats.attackCount()))
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringConstants[intConstants[7]])
                .right(String.valueOf(SquireFightCavesPlugin.progress))
                .build());
        // The count and its hourly rate are joined with empty separators around the rounded rate.
        panelComponent.getChildren().add(LineComponent.builder()
                .left(stringConstants[intConstants[8]])
                .right(
                        String.valueOf(SquireFightCavesPlugin.count)
                                + ""
                                + computeRate(SquireFightCavesPlugin.count, elapsedMillis)
                                + ""
                )
                .build());

        // The four extra rows are added only while showExtraInfoOnUI is true.
        if (isNonZero(config.showExtraInfoOnUI() ? 1 : 0)) {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringConstants[intConstants[9]])
                    .right(String.valueOf(AttackChecker.hitCount()))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringConstants[intConstants[10]])
                    .right(String.valueOf(AttackChecker.missCount()))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringConstants[intConstants[11]])
                    .right(String.valueOf(AttackChecker.blockCount()))
                    .build());
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(stringConstants[intConstants[12]])
                    .right(String.valueOf(AttackChecker.tickCount()))
                    .build());
        }

        // OverlayPanel renders the rows added in this call.
        return super.render(g);
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Fills fourteen slots that serve as array indices, sizes and cipher parameters for the rest
     * of the class.
     */
    private static void initIntTable() {
        intConstants = new int[14];
        intConstants[0] = (0x9a ^ 0xbe) ^ (0x13 ^ 0x3d);
        intConstants[1] = ~(~((0x9f ^ 0xa5) & ~(0x92 ^ 0xa8)));
        intConstants[2] = 174 + 41 - 187 + 165;
        intConstants[3] = 0x3e ^ 0x2a;
        intConstants[4] = (" ".length());
        intConstants[5] = ("  ".length());
        intConstants[6] = ("   ".length());
        intConstants[7] = (0x8c ^ 0x88);
        intConstants[8] = 136 + 184 - 233 + 101 ^ 126 + 44 - -5 + 10;
        intConstants[9] = 154 + 20 - 38 + 54 ^ 58 + 63 - 11 + 74;
        intConstants[10] = 0x9e ^ 0x99;
        intConstants[11] = 82 + 89 - 77 + 35 ^ 15 + 99 - 98 + 121;
        intConstants[12] = 0x72 ^ 0x7b;
        intConstants[13] = 4 + 10 - -28 + 85 ^ 0x7f ^ 0xb;
    }

    /**
     * The array length comes from the last int slot, and each entry is produced by one of the
     * three decoders; a decoder failure stores null there.
     */
    private static void initStringTable() {
        stringConstants = new String[intConstants[13]];
        stringConstants[intConstants[1]] = xorDecode(
                "",
                "");
        stringConstants[intConstants[4]] = xorDecode(
                "",
                "");
        stringConstants[intConstants[5]] = decryptWithKey(
                "",
                "");
        stringConstants[intConstants[6]] = decryptWithKey(
                "",
                "");
        stringConstants[intConstants[7]] = decryptWithKey(
                "",
                "");
        stringConstants[intConstants[8]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[9]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[10]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[11]] = decryptWithKey(
                "",
                "");
        stringConstants[intConstants[12]] = decryptDes(
                "",
                "");
        stringConstants[intConstants[0]] = decryptDes(
                "",
                "");
    }

    /**
     * Neither field has an initializer, so the values assigned in the static block above are not
     * reset when these declarations are reached.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

}
