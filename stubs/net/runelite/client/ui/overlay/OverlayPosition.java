/*
 * Stand-in for where the game client places an overlay (net.runelite.client.ui.overlay.OverlayPosition).
 */
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    BOTTOM_LEFT
}
