/*
 * Stand-in for the game client's config interface mark (net.runelite.client.config.Config).
 */
package net.runelite.client.config;

public interface Config {
}
