/*
 * Stand-in for the game client's overlay list (net.runelite.client.ui.overlay.OverlayManager).
 */
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;

public class OverlayManager {

    public final List<OverlayPanel> overlays = new ArrayList<>();

    public void add(OverlayPanel overlay) {
        // Keeps duplicates, unlike the client, which rejects them.
        overlays.add(overlay);
    }

    public void remove(OverlayPanel overlay) {
        overlays.remove(overlay);
    }
}
