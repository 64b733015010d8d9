/*
 * Stand-in for the game client's overlay panel (net.runelite.client.ui.overlay.components.PanelComponent):
 * it keeps its children, in order, and draws nothing.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class PanelComponent {

    private final List<Object> children = new ArrayList<>();
    private Rectangle border;
    private Dimension preferredSize;

    public List<Object> getChildren() {
        return children;
    }

    public void setBorder(Rectangle border) {
        this.border = border;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public void setPreferredSize(Dimension preferredSize) {
        this.preferredSize = preferredSize;
    }
}
