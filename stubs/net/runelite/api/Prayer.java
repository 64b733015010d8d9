/*
 * Stand-in for the game client's prayers (net.runelite.api.Prayer): those the plug-in switches.
 * The stand-in numbers their varbits itself; a varbit at 1 means the prayer is on.
 */
package net.runelite.api;

public enum Prayer {
    STEEL_SKIN,
    ULTIMATE_STRENGTH,
    INCREDIBLE_REFLEXES,
    PROTECT_ITEM,
    PROTECT_FROM_MAGIC,
    PROTECT_FROM_MISSILES,
    PROTECT_FROM_MELEE,
    EAGLE_EYE,
    MYSTIC_MIGHT,
    CHIVALRY,
    PIETY,
    RIGOUR,
    AUGURY;

    public int getVarbit() {
        return 4100 + ordinal();
    }
}
