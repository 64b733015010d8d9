/*
 * Stand-in for the scripting API's combat state (net.unethicalite.api.game.Combat). Setting the attack
 * style or toggling the special attack is written to the world's action log.
 */
package net.unethicalite.api.game;

import net.runelite.api.Client;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Combat {

    public enum AttackStyle {
        FIRST,
        SECOND,
        THIRD,
        FOURTH
    }

    public static AttackStyle getAttackStyle() {
        return AttackStyle.values()[Static.getClient().attackStyle];
    }

    public static void setAttackStyle(AttackStyle style) {
        Static.getClient().attackStyle = style.ordinal();
        Static.getClient().log("attack style " + style);
    }

    public static boolean isSpecEnabled() {
        return Static.getClient().specEnabled;
    }

    /** Special attack energy in percent. */
    public static int getSpecEnergy() {
        return Static.getClient().specialEnergy;
    }

    public static void toggleSpec() {
        Client client = Static.getClient();
        client.specEnabled = !client.specEnabled;
        client.log("special attack " + (client.specEnabled ? "on" : "off"));
    }

    public static int getMissingHealth() {
        return Skills.getLevel(Skill.HITPOINTS) - Skills.getBoostedLevel(Skill.HITPOINTS);
    }

    public static double getHealthPercent() {
        return 100.0 * Skills.getBoostedLevel(Skill.HITPOINTS) / Skills.getLevel(Skill.HITPOINTS);
    }
}
