/*
 * Stand-in for the game client's overlay title (net.runelite.client.ui.overlay.components.TitleComponent).
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

/**
 * This stub draws nothing and its toString leaves out the colour, unlike RuneLite's, which renders
 * the text in it.
 */
public class TitleComponent {

    private final String text;
    private final Color color;

    private TitleComponent(String text, Color color) {
        this.text = text;
        this.color = color;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "title: " + text;
    }

    public static class Builder {

        private String text;
        private Color color;

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder color(Color color) {
            this.color = color;
            return this;
        }

        public TitleComponent build() {
            return new TitleComponent(text, color);
        }
    }
}
