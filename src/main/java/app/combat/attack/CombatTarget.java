package app.combat.attack;

import java.util.ArrayList;
import java.util.List;

/**
 * The Fight Caves waves, indexed by wave number; NONE stands before the first wave.
 */
public enum CombatTarget {
    NONE,
    WAVE_1, WAVE_2, WAVE_3, WAVE_4, WAVE_5, WAVE_6, WAVE_7, WAVE_8, WAVE_9, WAVE_10,
    WAVE_11, WAVE_12, WAVE_13, WAVE_14, WAVE_15, WAVE_16, WAVE_17, WAVE_18, WAVE_19, WAVE_20,
    WAVE_21, WAVE_22, WAVE_23, WAVE_24, WAVE_25, WAVE_26, WAVE_27, WAVE_28, WAVE_29, WAVE_30,
    WAVE_31, WAVE_32, WAVE_33, WAVE_34, WAVE_35, WAVE_36, WAVE_37, WAVE_38, WAVE_39, WAVE_40,
    WAVE_41, WAVE_42, WAVE_43, WAVE_44, WAVE_45, WAVE_46, WAVE_47, WAVE_48, WAVE_49, WAVE_50,
    WAVE_51, WAVE_52, WAVE_53, WAVE_54, WAVE_55, WAVE_56, WAVE_57, WAVE_58, WAVE_59, WAVE_60,
    WAVE_61, WAVE_62, WAVE_63;

    /** The waves at which each monster kind first comes, in order. */
    private static final int[] FIRST_WAVES = {1, 3, 7, 15, 31, 63};
    private static final AttackStyle2[] NEWCOMERS = {
            AttackStyle2.SMALL_BLOB, AttackStyle2.BLOB, AttackStyle2.RANGER,
            AttackStyle2.MELEER, AttackStyle2.MAGER, AttackStyle2.JAD
    };

    /**
     * The monsters that the wave brings: the newest kind by then, followed by the monsters of the
     * wave numbered this one less that kind's first wave.
     */
    public AttackStyle2[] getStyles() {
        List<AttackStyle2> styles = new ArrayList<>();
        int wave = ordinal();
        while (wave > 0) {
            int newest = FIRST_WAVES.length - 1;
            while (FIRST_WAVES[newest] > wave) {
                newest--;
            }
            styles.add(NEWCOMERS[newest]);
            wave -= FIRST_WAVES[newest];
        }
        return styles.toArray(new AttackStyle2[0]);
    }
}
