/*
 * Maps each Fight Caves monster kind to its in-game name, attack style, aggression and NPC ids
 * taken from AttackTables. forNpcId turns an NPC id seen in play back into a kind. The plug-in's
 * animation handler uses that lookup to record when each kind last attacked.
 */
package app.combat.attack;

import java.util.Arrays;
import java.util.stream.IntStream;

/**
 * The Fight Caves monster kinds, by their in-game name and the ids that AttackTables holds for them.
 */
public enum AttackStyle2 {
    /**
     * BLOB joins the normal and split ids into one array, so forNpcId returns BLOB for either id.
     */
    BLOB("Tz-Kek", AttackStyle.MELEE, Aggression.MEDIUM,
            IntStream.concat(Arrays.stream(AttackTables.blobIds), Arrays.stream(AttackTables.splitBlobIds)).toArray()),
    SMALL_BLOB("Tz-Kih", AttackStyle.MELEE, Aggression.CONSERVATIVE, AttackTables.smallBlobIds),
    MELEER("Yt-MejKot", AttackStyle.MELEE, Aggression.AGGRESSIVE, AttackTables.meleerIds),
    RANGER("Tok-Xil", AttackStyle.RANGED, Aggression.AGGRESSIVE, AttackTables.rangerIds),
    MAGER("Ket-Zek", AttackStyle.MAGIC, Aggression.EXTREMELY_AGGRESSIVE, AttackTables.magerIds),
    JAD("TzTok-Jad", AttackStyle.MAGIC, Aggression.SAFE_SPOT, AttackTables.jadIds);

    private final String npcName;
    private final AttackStyle attackStyle;
    private final Aggression aggression;
    private final int[] npcIds;

    AttackStyle2(String npcName, AttackStyle attackStyle, Aggression aggression, int[] npcIds) {
        this.npcName = npcName;
        this.attackStyle = attackStyle;
        this.aggression = aggression;
        this.npcIds = npcIds;
    }

    public String getNpcName() {
        return npcName;
    }

    /**
     * Returns the field itself, so a caller that writes into the array changes what forNpcId
     * matches.
     */
    public int[] getNpcIds() {
        return npcIds;
    }

    public AttackStyle getAttackStyle() {
        return attackStyle;
    }

    public Aggression getAggression() {
        return aggression;
    }

    /**
     * Checks the kinds in declaration order and the ids of each kind; the first match wins, so an
     * id listed under two kinds resolves to the earlier one. It returns null for an id of no kind,
     * which the animation handler checks.
     */
    public static AttackStyle2 forNpcId(int npcId) {
        for (AttackStyle2 kind : values()) {
            if (Arrays.stream(kind.npcIds).anyMatch(id -> id == npcId)) {
                return kind;
            }
        }
        return null;
    }
}
