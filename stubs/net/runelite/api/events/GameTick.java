/*
 * Stand-in for the game client's event at each game tick (net.runelite.api.events.GameTick).
 */
package net.runelite.api.events;

public class GameTick {
}
