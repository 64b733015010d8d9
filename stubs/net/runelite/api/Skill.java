/*
 * Stand-in for the game client's skills (net.runelite.api.Skill): those the plug-in reads.
 */
package net.runelite.api;

public enum Skill {
    ATTACK,
    HITPOINTS,
    RANGED,
    PRAYER
}
