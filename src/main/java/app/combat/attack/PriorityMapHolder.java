package app.combat.attack;

class PriorityMapHolder {

    private static int[] switchValues;
    // Case numbers for a switch over Priority, indexed by ordinal
    static final int[] switchMap;

    static {
        initSwitchValues();
        switchMap = new int[Priority.values().length];
        try {
            switchMap[Priority.VERY_HIGH.ordinal()] = switchValues[0];
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            switchMap[Priority.HIGH.ordinal()] = switchValues[1];
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            switchMap[Priority.MEDIUM.ordinal()] = switchValues[2];
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            switchMap[Priority.LOW.ordinal()] = switchValues[3];
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            switchMap[Priority.VERY_LOW.ordinal()] = switchValues[4];
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
    }

    private static void initSwitchValues() {
        switchValues = new int[5];
        switchValues[0] = " ".length();
        switchValues[1] = "  ".length();
        switchValues[2] = "   ".length();
        switchValues[3] = (0xF7 ^ 0xC3) ^ (0x7C ^ 0x4C);
        switchValues[4] = (0x75 ^ 0x70);
    }

}
