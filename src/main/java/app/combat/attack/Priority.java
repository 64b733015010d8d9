/*
 * Five priority levels; ordinal 0 is VERY_HIGH and ordinal 4 is VERY_LOW.
 */
package app.combat.attack;

public enum Priority {
    VERY_HIGH,
    HIGH,
    MEDIUM,
    LOW,
    VERY_LOW
}
