/*
 * Stand-in for the game client's panel overlay (net.runelite.client.ui.overlay.OverlayPanel). It draws
 * nothing: its panel keeps what is added to it, so that the host can print it.
 */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel {

    protected final PanelComponent panelComponent = new PanelComponent();
    private OverlayPosition position;
    private OverlayPriority priority;

    public PanelComponent getPanelComponent() {
        return panelComponent;
    }

    public void setPosition(OverlayPosition position) {
        this.position = position;
    }

    public void setPriority(OverlayPriority priority) {
        this.priority = priority;
    }

    public Dimension render(Graphics2D graphics) {
        return panelComponent.getPreferredSize();
    }
}
