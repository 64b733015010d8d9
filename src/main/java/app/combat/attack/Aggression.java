package app.combat.attack;

/**
 * How hard a monster kind presses the player; SafeSpotTask decides from it whether to step away.
 */
public enum Aggression {
    CONSERVATIVE,
    MEDIUM,
    AGGRESSIVE,
    EXTREMELY_AGGRESSIVE,
    SAFE_SPOT
}
