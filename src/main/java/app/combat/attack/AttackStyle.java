/*
 * The three combat styles; each AttackStyle2 kind carries exactly one.
 */
package app.combat.attack;

public enum AttackStyle {
    MELEE,
    RANGED,
    MAGIC
}
