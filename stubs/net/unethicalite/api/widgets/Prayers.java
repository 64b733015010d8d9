/*
 * Stand-in for the scripting API's prayer book (net.unethicalite.api.widgets.Prayers). A toggle flips the
 * prayer's varbit, as a click on it would, and is written to the world's action log.
 */
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Prayers {

    /** The second argument changes nothing in the stand-in. */
    public static void toggle(Prayer prayer, boolean flag) {
        Client client = Static.getClient();
        int state = 1 - client.getVarbitValue(prayer.getVarbit());
        client.varbits.put(prayer.getVarbit(), state);
        client.log("prayer " + prayer + (state == 1 ? " on" : " off"));
    }

    public static void disableAll() {
        for (Prayer prayer : Prayer.values()) {
            Static.getClient().varbits.remove(prayer.getVarbit());
        }
        Static.getClient().log("prayers all off");
    }

    public static int getPoints() {
        return Static.getClient().getBoostedSkillLevel(Skill.PRAYER);
    }

    /** The best ranged prayer that the player's prayer level allows. */
    public static List<Prayer> getRangePrayers() {
        int level = Static.getClient().getRealSkillLevel(Skill.PRAYER);
        return level >= 74 ? List.of(Prayer.RIGOUR) : level >= 44 ? List.of(Prayer.EAGLE_EYE) : List.of();
    }
}
