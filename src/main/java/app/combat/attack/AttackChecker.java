/*
 * Keeps one session's combat state in static fields that every caller shares, and decides for each
 * attack style whether enough game ticks have passed since that NPC kind last attacked. The static
 * block fills constantValues before the field initializers that read it, so ready, busy, moving
 * and targetRegionId depend on that order. canAttack finds the NPC through CombatHelper, checks
 * reach and timing, and reads the attack ticks that callers store through the setters or the
 * public fields. Nothing in this class advances the counters or ticks.
 */
package app.combat.attack;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AttackChecker {

    /**
     * Index 0 holds the region id, 2 the zero used as false, 3 the largest local distance for
     * melee and blob checks, 4 the tick limit of 3 and 5 one ranger NPC id; it must be filled
     * before any static field reads it.
     */
    private static int[] constantValues;

    static {
        initConstantValues();
    };

    public static boolean active;

    /**
     * Must stay below the static block: static initializers run in textual order, and indexing
     * constantValues before initConstantValues runs would throw a NullPointerException during
     * class initialization.
     */
    static final int targetRegionId = constantValues[0];

    /**
     * The attack tick fields store the tick of each kind's last attack. canAttack subtracts them
     * from client.getTickCount(). At 0 they let an attack through once the tick count reaches 3.
     */
    public static int rangerAttackTick, magerAttackTick, meleeAttackTick, blobAttackTick, lastAttackTick, styleChangeTick, wave, specialDelay;

    /**
     * All three start false because constantValues[2] is 0.
     */
    public static boolean ready = constantValues[2] != 0, busy = constantValues[2] != 0, moving = constantValues[2] != 0;

    public static CombatTarget target;

    /**
     * What the plug-in counts: NPC attacks, hits and blocks on the player, the player's misses, and
     * game ticks.
     */
    public static int attacks, hits, misses, blocks, ticks;

    private static final Logger log = LoggerFactory.getLogger(AttackChecker.class);

    /**
     * Compares the region id of the local player's world location with targetRegionId (26637);
     * unlike the rest of the class this is an instance method, so a caller needs an AttackChecker
     * object.
     */
    public boolean isInTargetRegion() {
        return intsEqual(Players.getLocal().getWorldLocation().getRegionID(), targetRegionId);
    }

    /**
     * Returns true only when the NPC of the given style is found, localPlayer is not null and that
     * style's stored attack tick lies at least 3 ticks back; BLOB and MELEER also need the NPC
     * near the player and within reach. A null attackStyle makes the switch throw a
     * NullPointerException.
     */
    public static boolean canAttack(Client client, AttackStyle2 attackStyle, Player localPlayer) {
        switch (attackStyle) {
            case BLOB:
            case MELEER:
                NPC meleeNpc = CombatHelper.findNpcOfKind(attackStyle);
                if (isNotNull(meleeNpc) && isNotNull(localPlayer)) {

                    // Passes every tile of the NPC's world area to CombatHelper.isNearPlayer.
                    boolean inRegion = CombatHelper.isNearPlayer(meleeNpc.getWorldArea().toWorldPointList());
                    // Distance is measured in local-scene coordinates, and a distance of exactly
                    // 510 still counts as within reach.
                    boolean inVicinity = isAtMost(meleeNpc.getLocalLocation().distanceTo(
                            localPlayer.getLocalLocation()), constantValues[3]);
                    int ticksSinceAttack;
                    if (attackStyle.equals(AttackStyle2.BLOB)) {
                        // BLOB and MELEER share this path but keep separate attack ticks. For
                        // example, at tick 100 with blobAttackTick 97 the result is 3, which meets the
                        // limit.
                        ticksSinceAttack = client.getTickCount() - getBlobAttackTick();
                    } else {
                        ticksSinceAttack = client.getTickCount() - getMeleeAttackTick();
                    }
                    boolean isTimeToAttack = isAtLeast(ticksSinceAttack, constantValues[4]);
                    // Area, distance and timing are all worked out before this line, so the
                    // lookups run even when timing already fails, and the result needs all three
                    // to hold.
                    boolean canAttack = isNonZero(inVicinity ? 1 : 0) && isNonZero(isTimeToAttack ? 1 : 0) && isNonZero(inRegion ? 1 : 0);

                    return (canAttack ? 1 : 0) != 0;
                }

                break;
            case RANGER:
                NPC rangerNpc = CombatHelper.findNpcOfKind(attackStyle);
                if (isNotNull(rangerNpc) && isNotNull(localPlayer)) {

                    boolean isTimeToAttack;

                    if (intsEqual(rangerNpc.getId(), constantValues[5])) {
                        // At tick 50 with rangerAttackTick 48 the difference is 2, so the result
                        // stays false until tick 51.
                        isTimeToAttack = isAtLeast(client.getTickCount() - getRangerAttackTick(), 3);
                        return (isTimeToAttack ? 1 : 0) != 0;
                    } else {
                        isTimeToAttack = isAtLeast(client.getTickCount() - getRangerAttackTick(), 3);
                        return (isTimeToAttack ? 1 : 0) != 0;
                    }

                }
                break;

            case MAGER:
                NPC magerNpc = CombatHelper.findNpcOfKind(attackStyle);
                if (isNotNull(magerNpc) && isNotNull(localPlayer)) {

                    // Uses a fixed 3 rather than constantValues[4], which holds the same value.
                    boolean isTimeToAttack = isAtLeast(client.getTickCount() - getMagerAttackTick(), 3);
                    return (isTimeToAttack ? 1 : 0) != 0;
                }
                break;
        }

        // Reached when the NPC lookup gives null, localPlayer is null or the style has no case;
        // constantValues[2] is 0, so the result is false.
        return (constantValues[2] != 0);
    }

    /**
     * Counter getters return the public fields as they stand; nothing here resets them.
     */
    public static int attackCount() {
        return attacks;
    }

    public static int hitCount() {
        return hits;
    }

    public static int missCount() {
        return misses;
    }

    public static int blockCount() {
        return blocks;
    }

    public static int tickCount() {
        return ticks;
    }

    public static CombatTarget getTarget() {
        return target;
    }

    public static boolean isActive() {
        return active;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isBusy() {
        return busy;
    }

    public static boolean isMoving() {
        return moving;
    }

    public static int getRangerAttackTick() {
        return rangerAttackTick;
    }

    public static int getMagerAttackTick() {
        return magerAttackTick;
    }

    public static int getMeleeAttackTick() {
        return meleeAttackTick;
    }

    public static int getBlobAttackTick() {
        return blobAttackTick;
    }

    public static int getLastAttackTick() {
        return lastAttackTick;
    }

    public static int getStyleChangeTick() {
        return styleChangeTick;
    }

    public static int getWave() {
        return wave;
    }

    public static int getSpecialDelay() {
        return specialDelay;
    }

    public static void setActive(boolean active) {
        AttackChecker.active = active;
    }

    public static void setReady(boolean ready) {
        AttackChecker.ready = ready;
    }

    public static void setBusy(boolean busy) {
        AttackChecker.busy = busy;
    }

    public static void setMoving(boolean moving) {
        AttackChecker.moving = moving;
    }

    /**
     * Callers record an NPC kind's attack tick here, and canAttack subtracts it from
     * client.getTickCount() at the next check.
     */
    public static void setRangerAttackTick(int rangerAttackTick) {
        AttackChecker.rangerAttackTick = rangerAttackTick;
    }

    public static void setMagerAttackTick(int magerAttackTick) {
        AttackChecker.magerAttackTick = magerAttackTick;
    }

    public static void setMeleeAttackTick(int meleeAttackTick) {
        AttackChecker.meleeAttackTick = meleeAttackTick;
    }

    public static void setBlobAttackTick(int blobAttackTick) {
        AttackChecker.blobAttackTick = blobAttackTick;
    }

    public static void setLastAttackTick(int lastAttackTick) {
        AttackChecker.lastAttackTick = lastAttackTick;
    }

    public static void setStyleChangeTick(int styleChangeTick) {
        AttackChecker.styleChangeTick = styleChangeTick;
    }

    public static void setWave(int wave) {
        AttackChecker.wave = wave;
    }

    public static void setSpecialDelay(int specialDelay) {
        AttackChecker.specialDelay = specialDelay;
    }

    /**
     * Stores the new target without any check, so a null is kept as given.
     */
    public static void setTarget(CombatTarget newTarget) {
        target = newTarget;
    }

    private static boolean isAtLeast(int first, int second) {
        return first >= second;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isAtMost(int first, int second) {
        return first <= second;
    }

    private static boolean intsEqual(int first, int second) {
        return first == second;
    }

    private static boolean isNonZero(int num) {
        return num != 0;
    }

    private static void initConstantValues() {
        // Six slots cover indexes 0 to 5, so a new entry needs a larger array; " ".length() gives
        // 1 and "   ".length() gives the tick limit of 3.
        constantValues = new int[6];
        constantValues[0] = 26637;
        constantValues[1] = " ".length();
        constantValues[2] = 0;
        constantValues[3] = 510;
        constantValues[4] = "   ".length();
        constantValues[5] = 3121;
    }



}
