/*
 * Stand-in for the game client's overlay drawing order (net.runelite.client.ui.overlay.OverlayPriority).
 */
package net.runelite.client.ui.overlay;

public enum OverlayPriority {
    MED
}
