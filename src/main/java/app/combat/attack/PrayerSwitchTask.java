package app.combat.attack;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Prayer Switch Task", priority = 100)
public class PrayerSwitchTask extends Task
{
    private final SquireFightCavesConfig config;
    private final CombatHelper cavesTiles;
    private final AttackChecker fightState;

    static final int FIGHT_CAVES_LIMIT = 26637;
    private static String[] strings = new String[4];

    static {
        initStrings();
    }

    private static void initStrings() {
        strings[0] = decryptAes("", "");
        strings[1] = decodeXor("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decryptDes("", "");
    }

    private static Map<Prayer, List<Prayer>> buildPrayerMap() {
        Map<Prayer, List<Prayer>> map = new HashMap<>();

        map.put(Prayer.AUGURY, List.of(
                Prayer.RIGOUR, Prayer.PIETY, Prayer.CHIVALRY, Prayer.EAGLE_EYE,
                Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN
        ));

        map.put(Prayer.MYSTIC_MIGHT, List.of(
                Prayer.RIGOUR, Prayer.PIETY, Prayer.CHIVALRY, Prayer.EAGLE_EYE,
                Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN
        ));

        map.put(Prayer.RIGOUR, List.of(
                Prayer.AUGURY, Prayer.PIETY, Prayer.CHIVALRY, Prayer.MYSTIC_MIGHT,
                Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN
        ));

        map.put(Prayer.EAGLE_EYE, List.of(
                Prayer.AUGURY, Prayer.PIETY, Prayer.CHIVALRY, Prayer.MYSTIC_MIGHT,
                Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN
        ));

        map.put(Prayer.PIETY, List.of(
                Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT,
                Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN
        ));

        map.put(Prayer.CHIVALRY, List.of(
                Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT,
                Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN
        ));

        map.put(Prayer.ULTIMATE_STRENGTH, List.of(
                Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT,
                Prayer.PIETY, Prayer.CHIVALRY
        ));

        map.put(Prayer.STEEL_SKIN, List.of(
                Prayer.AUGURY, Prayer.RIGOUR, Prayer.PIETY, Prayer.CHIVALRY
        ));

        map.put(Prayer.INCREDIBLE_REFLEXES, List.of(
                Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT,
                Prayer.PIETY, Prayer.CHIVALRY
        ));

        map.put(Prayer.PROTECT_FROM_MELEE, List.of(
                Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MISSILES
        ));

        map.put(Prayer.PROTECT_FROM_MAGIC, List.of(
                Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MISSILES
        ));

        map.put(Prayer.PROTECT_FROM_MISSILES, List.of(
                Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MAGIC
        ));

        return map;
    }

    // Returns true when, with activate unset, a listed prayer that is not excluded is still inactive.
    private static boolean togglePrayers(List<Prayer> prayers, boolean activate, Set<Prayer> excludedSet) {
        boolean anyInactive = false;
        for (Prayer curr : prayers) {
            if (curr == Prayer.PROTECT_ITEM) {
                continue;
            }
            if (activate || !excludedSet.contains(curr)) {
                if (!isPrayerActive(curr) && !activate) {
                    if (!isPrayerActive(curr)) {
                        anyInactive = true;
                    }
                } else if (!activate || !isPrayerActive(curr)) {
                    Prayers.toggle(curr, true);
                }
            }
        }
        return anyInactive;
    }

    public boolean run() {
        if (!Static.getClient().isInInstancedRegion()) {
            Prayers.disableAll();
            return false;
        }

        if (CombatHelper.spawnPoint == null) {
            sleep(5);
            System.out.println(strings[0]);
            CombatHelper.spawnPoint = TileObjects.getNearest((TileObject object) ->
                    object.getName().equalsIgnoreCase(strings[2]) && object.hasAction(new String[]{strings[3]}))
                    .getWorldLocation();
            System.out.println("" + CombatHelper.spawnPoint);
            CombatHelper.targetPoint = new WorldPoint(CombatHelper.spawnPoint.getX(), CombatHelper.spawnPoint.getY() - 25, CombatHelper.spawnPoint.getPlane());
            CombatHelper.destination = new WorldPoint(CombatHelper.spawnPoint.getX(), CombatHelper.spawnPoint.getY() - 29, CombatHelper.spawnPoint.getPlane());
            CombatHelper.anchorPoint = new WorldPoint(CombatHelper.spawnPoint.getX() + 3, CombatHelper.spawnPoint.getY() - 35, CombatHelper.spawnPoint.getPlane());
            CombatHelper.altPoint = new WorldPoint(CombatHelper.spawnPoint.getX(), CombatHelper.spawnPoint.getY(), CombatHelper.spawnPoint.getPlane());
            CombatHelper.fallbackPoint = new WorldPoint(CombatHelper.spawnPoint.getX() + 3, CombatHelper.spawnPoint.getY() - 18, CombatHelper.spawnPoint.getPlane());
            SquireFightCavesPlugin.j++;
        }
        List<Prayer> filter = new ArrayList<>();
        filter.addAll(Prayers.getRangePrayers());
        NPCs.getNearest(AttackTables.smallBlobIds);
        NPCs.getNearest(AttackTables.blobIds);
        NPCs.getNearest(AttackTables.splitBlobIds);
        NPC ranger = NPCs.getNearest(AttackTables.rangerIds);
        NPC meleer = NPCs.getNearest(AttackTables.meleerIds);
        NPC mager = NPCs.getNearest(AttackTables.magerIds);
        NPC jad = NPCs.getNearest(AttackTables.jadIds);
        if (AttackChecker.getWave() < 63) {
            if (AttackChecker.wave <= 6) {
                filter.add(Prayer.PROTECT_FROM_MELEE);
            }
            if (AttackChecker.getWave() > 6 && AttackChecker.getWave() != 14 && AttackChecker.getWave() != 30 && AttackChecker.getWave() != 62) {
                if (AttackChecker.canAttack(Static.getClient(), AttackStyle2.BLOB, Players.getLocal())
                        || AttackChecker.canAttack(Static.getClient(), AttackStyle2.SMALL_BLOB, Players.getLocal())
                        || AttackChecker.canAttack(Static.getClient(), AttackStyle2.MELEER, Players.getLocal())
                        || AttackChecker.getMeleeAttackTick() < 1 && meleer != null
                        && CombatHelper.isNearPlayer(meleer.getWorldArea().toWorldPointList())) {
                    filter.add(Prayer.PROTECT_FROM_MELEE);
                }
                if (AttackChecker.canAttack(Static.getClient(), AttackStyle2.RANGER, Players.getLocal())
                        || AttackChecker.getBlobAttackTick() < 1 && ranger != null && mager == null) {
                    filter.add(Prayer.PROTECT_FROM_MISSILES);
                }
                if (AttackChecker.canAttack(Static.getClient(), AttackStyle2.MAGER, Players.getLocal())
                        || AttackChecker.getMagerAttackTick() < 1 && mager != null) {
                    filter.add(Prayer.PROTECT_FROM_MAGIC);
                }
            }
            if (AttackChecker.getWave() == 14) {
                filter.add(Prayer.PROTECT_FROM_MISSILES);
            }
            if (AttackChecker.getWave() == 30) {
                filter.add(Prayer.PROTECT_FROM_MELEE);
            }
            if (AttackChecker.getWave() == 62) {
                filter.add(Prayer.PROTECT_FROM_MAGIC);
            }
        }
        if (jad != null) {
            System.out.println(strings[1]);
            if (jad.getAnimation() == 2656) {
                filter.add(Prayer.PROTECT_FROM_MAGIC);
            } else {
                filter.add(Prayer.PROTECT_FROM_MISSILES);
            }
        }
        switchPrayers(filter);
        return false;
    }

    private static String decodeXor(String curStr, String key) {
        String modStr = new String(Base64.getDecoder().decode(curStr.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder tempBuf = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : modStr.toCharArray()) {
            tempBuf.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(tempBuf);
    }

    private static String decryptDes(String encoded, String keyStr) {
        try {
            SecretKeySpec modKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(keyStr.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher descCypher = Cipher.getInstance("DES");
            descCypher.init(Cipher.DECRYPT_MODE, modKey);
            return new String(descCypher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptAes(String altStr, String keyStr) {
        try {
            SecretKeySpec cyperSec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(keyStr.getBytes(StandardCharsets.UTF_8)), "");
            Cipher sbCiper = Cipher.getInstance("");
            sbCiper.init(Cipher.DECRYPT_MODE, cyperSec);
            return new String(sbCiper.doFinal(Base64.getDecoder().decode(altStr.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean switchPrayers(List<Prayer> filter) {
        if (Rand.nextInt(0, 100) == 1) {
            return false;
        }
        Set<Prayer> excludedSet = new HashSet<>();
        Map<Prayer, List<Prayer>> prayerMap = buildPrayerMap();
        for (Prayer curr : Prayer.values()) {
            if (!filter.contains(curr) && isPrayerActive(curr)) {
                Prayers.toggle(curr, true);
                excludedSet.addAll(prayerMap.getOrDefault(curr, Collections.emptyList()));
            }
        }
        boolean result = togglePrayers(filter, false, excludedSet);
        togglePrayers(filter, true, excludedSet);
        return result;
    }

    public static boolean isPrayerActive(Prayer target) {
        return Vars.getBit(target.getVarbit()) == 1;
    }

    @Inject
    public PrayerSwitchTask(AttackChecker fightState, SquireFightCavesConfig config, CombatHelper cavesTiles) {
        this.fightState = fightState;
        this.config = config;
        this.cavesTiles = cavesTiles;
    }
}
