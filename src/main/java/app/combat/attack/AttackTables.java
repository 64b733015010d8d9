/*
 * Builds lists of NPC ids grouped by kind. Each list is a public static final int array whose
 * size, slot indexes and values all come from constantValues. The static blocks run in textual
 * order, so initConstantValues in the first block must run before any array is created. Only each
 * array reference is final: any code holding one can still overwrite its elements.
 */
package app.combat.attack;

public class AttackTables {

    /**
     * Indexes 1, 3, 5 and 7 hold 0, 1, 2 and 3 and serve as slot indexes, while indexes 0, 3, 5, 7
     * and 14 also set array sizes.
     */
    private static int[] constantValues;

	static {
		initConstantValues();
	};

    /**
     * Four slots, filled in the block below with index n taking the nth id.
     */
    public static final int[] smallBlobIds = new int[constantValues[0]];

	static {
		AttackTables.smallBlobIds[constantValues[1]] = constantValues[2];
		AttackTables.smallBlobIds[constantValues[3]] = constantValues[4];
		AttackTables.smallBlobIds[constantValues[5]] = constantValues[6];
		AttackTables.smallBlobIds[constantValues[7]] = constantValues[8];
	};

    public static final int[] blobIds = new int[constantValues[0]];

	static {
		AttackTables.blobIds[constantValues[1]] = constantValues[9];
		AttackTables.blobIds[constantValues[3]] = constantValues[10];
		AttackTables.blobIds[constantValues[5]] = constantValues[11];
		AttackTables.blobIds[constantValues[7]] = constantValues[12];
	};

    public static final int[] splitBlobIds = new int[constantValues[3]];

	static {
		AttackTables.splitBlobIds[constantValues[1]] = constantValues[13];
	};

    /**
     * Five slots. Index 4 reuses constantValues[0] (4) as an index, so changing that entry also
     * resizes smallBlobIds and blobIds.
     */
    public static final int[] rangerIds = new int[constantValues[14]];

	static {
		AttackTables.rangerIds[constantValues[1]] = constantValues[15];
		AttackTables.rangerIds[constantValues[3]] = constantValues[16];
		AttackTables.rangerIds[constantValues[5]] = constantValues[17];
		// The id stored here, 3121, also appears as a separate literal in AttackChecker's ranger
		// check, so changing one does not change the other.
		AttackTables.rangerIds[constantValues[7]] = constantValues[18];
		AttackTables.rangerIds[constantValues[0]] = constantValues[19];
	};

    public static final int[] meleerIds = new int[constantValues[5]];

	static {
		AttackTables.meleerIds[constantValues[1]] = constantValues[20];
		AttackTables.meleerIds[constantValues[3]] = constantValues[21];
	};

    public static final int[] magerIds = new int[constantValues[5]];

	static {
		AttackTables.magerIds[constantValues[1]] = constantValues[22];
		AttackTables.magerIds[constantValues[3]] = constantValues[23];
	};

    public static final int[] jadIds = new int[constantValues[3]];

	static {
		AttackTables.jadIds[constantValues[1]] = constantValues[24];
	};

    /**
     * Three slots, sized by constantValues[7], which other arrays use as slot index 3.
     */
    public static final int[] blobSlotsW = new int[constantValues[7]];

	static {
		AttackTables.blobSlotsW[constantValues[1]] = constantValues[25];
		AttackTables.blobSlotsW[constantValues[3]] = constantValues[26];
		AttackTables.blobSlotsW[constantValues[5]] = constantValues[27];
	};

    private static void initConstantValues() {
		// 28 slots cover indexes 0 to 27, so adding an entry requires a larger array.
		constantValues = new int[28];
		constantValues[0] = 4;
		constantValues[1] = 0;
		constantValues[2] = 2189;
		constantValues[3] = " ".length();
		constantValues[4] = 2190;
		constantValues[5] = "  ".length();
		constantValues[6] = 3116;
		constantValues[7] = "   ".length();
		constantValues[8] = 3117;
		constantValues[9] = 2191;
		constantValues[10] = 2192;
		constantValues[11] = 3118;
		constantValues[12] = 3119;
		constantValues[13] = 3120;
		constantValues[14] = 5;
		constantValues[15] = 141;
		constantValues[16] = 2193;
		constantValues[17] = 2194;
		constantValues[18] = 3121;
		constantValues[19] = 3122;
		constantValues[20] = 3123;
		constantValues[21] = 3124;
		constantValues[22] = 3125;
		constantValues[23] = 3126;
		constantValues[24] = 3127;
		constantValues[25] = 3128;
		constantValues[26] = 7701;
		constantValues[27] = 7705;
	}

}
