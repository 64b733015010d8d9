/*
 * Stand-in for the game client's view of a world (net.runelite.api.WorldView). The stand-in world
 * has a single top-level view, so it holds nothing.
 */
package net.runelite.api;

public class WorldView {
}
