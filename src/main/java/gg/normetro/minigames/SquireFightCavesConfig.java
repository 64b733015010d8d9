/*
 * Declares the plug-in's settings under the config group "squirefightcaves". RuneLite's
 * ConfigManager builds an implementation from this interface, and each default method gives a
 * key's value until the user sets one.
 */
package gg.normetro.minigames;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadoutSelection;

/**
 * Tests call setConfiguration with this same group name and these key names, so renaming either
 * breaks those settings.
 */
@ConfigGroup("squirefightcaves")
public interface SquireFightCavesConfig extends Config {

    @ConfigItem(keyName = "bankLoadout", name = "Bank loadout", description = "The loadout to withdraw before entering the cave")
    default BankLoadoutSelection bankLoadout() {
        // The default selection wraps a new, empty BankLoadout.
        return new BankLoadoutSelection(new BankLoadout());
    }

    @ConfigItem(keyName = "stopAfterCape", name = "Stop after cape", description = "Stop banking and entering the cave once the cape is won")
    default boolean stopAfterCape() {
        return false;
    }

    @ConfigItem(keyName = "avoidDefXp", name = "Avoid defence xp", description = "Keep the attack style that gives no defence experience")
    default boolean avoidDefXp() {
        return false;
    }

    @ConfigItem(keyName = "showExtraInfoOnUI", name = "Show extra info", description = "Show hits, misses, blocks and ticks on the overlay")
    default boolean showExtraInfoOnUI() {
        return false;
    }

    /**
     * Read through SquireFightCavesPlugin.isPaintDisabled; with it true the overlays draw nothing.
     */
    @ConfigItem(keyName = "disablePaint", name = "Disable paint", description = "Hide the overlay")
    default boolean disablePaint() {
        return false;
    }
}
