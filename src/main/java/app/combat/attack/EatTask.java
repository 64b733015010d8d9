package app.combat.attack;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Eat Task", priority = 100)
public class EatTask extends Task
{
    private static String[] strings;
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[ints[17]];
        strings[ints[1]] = decryptDes("", "");
        strings[ints[0]] = decryptDes("", "");
        strings[ints[2]] = decodeXor("", "");
        strings[ints[4]] = decodeXor("", "");
        strings[ints[5]] = decodeXor("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[6]] = decryptWithDigestKey("", "");
        strings[ints[9]] = decryptDes("", "");
        strings[ints[10]] = decryptWithDigestKey("", "");
        strings[ints[11]] = decryptWithDigestKey("", "");
        strings[ints[12]] = decryptDes("", "");
        strings[ints[13]] = decryptDes("", "");
        strings[ints[14]] = decryptDes("", "");
        strings[ints[15]] = decodeXor("", "");
        strings[ints[16]] = decodeXor("", "");
    }

    private static void initInts() {
        ints = new int[18];
        ints[0] = " ".length();
        ints[1] = 0;
        ints[2] = "  ".length();
        ints[3] = 0x84 ^ 0xA4;
        ints[4] = "   ".length();
        ints[5] = 0x4D ^ 0x49;
        ints[6] = 6;
        ints[7] = 5;
        ints[8] = 20;
        ints[9] = 7;
        ints[10] = 8;
        ints[11] = 9;
        ints[12] = 10;
        ints[13] = 11;
        ints[14] = 12;
        ints[15] = 13;
        ints[16] = 14;
        ints[17] = 15;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNonNegative(final int n) {
        return isGreaterOrEqual(n, 0);
    }

    private static boolean isNonNull(final Object o) {
        return o != null;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return !isGreater(n, n2);
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return !isLess(n, n2);
    }

    private static int compareDoubles(final double n, final double n2) {
        return (n > n2) ? 1 : ((n == n2) ? 0 : -1);
    }

    // Repeating-key XOR over the Base64-decoded input.
    private static String decodeXor(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = ints[1];
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        for (int i = ints[1]; isLess(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            ++n;
            "".length();
            if (-" ".length() >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    // Key is the digest of s2 cut to ints[10] bytes.
    private static String decryptDes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), ints[10]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(ints[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Key is the full digest of s2.
    private static String decryptWithDigestKey(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(ints[2], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public boolean run()
    {
        if (isNonZero(Inventory.contains(strings[ints[1]]) ? 1 : 0))
        {
            Inventory.getFirst(strings[ints[0]]).interact(strings[ints[2]]);
            return ints[1] != 0;
        }

        final Item first = Inventory.getFirst(item -> item.getName().contains(strings[ints[16]]));

        if (isNonNull(first))
        {
            if (!isLess(Combat.getMissingHealth(), ints[3]) || (
                    isLess(Skills.getBoostedLevel(Skill.ATTACK), Skills.getLevel(Skill.ATTACK)) &&
                    isLess(Skills.getBoostedLevel(Skill.HITPOINTS), Skills.getLevel(Skill.HITPOINTS))))
            {
                Item first2 = Inventory.getFirst(item -> item.hasAction(strings[ints[15]]));

                if (isNonNull(first2))
                {
                    first2.interact(strings[ints[4]]);
                    sleep(ints[0]);
                }

                first.interact(strings[ints[5]]);
                return ints[1] != 0;
            }
        }

        final Item first3 = Inventory.getFirst(item -> !(isZero(item.getName().contains(strings[ints[13]]) ? 1 : 0) &&
                !isNonZero(item.getName().contains(strings[ints[14]]) ? 1 : 0)));

        if (isNonNull(first3) && (
                !isGreater(Prayers.getPoints(), ints[6]) ||
                        isLess(Skills.getBoostedLevel(Skill.RANGED), Skills.getLevel(Skill.RANGED))))
        {
            first3.interact(strings[ints[7]]);
            return ints[1] != 0;
        }

        final Item first4 = Inventory.getFirst(item -> !(isZero(item.getName().contains(strings[ints[11]]) ? 1 : 0) &&
                !isNonZero(item.getName().contains(strings[ints[12]]) ? 1 : 0)));

        if (isNonNull(first4) && isNonZero(Static.getClient().isInInstancedRegion() ? 1 : 0) &&
                isGreaterOrEqual(AttackChecker.getWave(), ints[8]) && isLessOrEqual(Skills.getBoostedLevel(Skill.RANGED), Skills.getLevel(Skill.RANGED) + ints[5]))
        {
            first4.interact(strings[ints[6]]);
            return ints[1] != 0;
        }

        if (isNonNegative(compareDoubles(Combat.getHealthPercent(), 58.0D)))
        {
            return ints[1] != 0;
        }

        final Item first5 = Inventory.getFirst(item -> item.hasAction(strings[ints[10]]));

        if (isNonNull(first5))
        {
            first5.interact(strings[ints[9]]);
            return ints[1] != 0;
        }

        return ints[1] != 0;
    }
}
