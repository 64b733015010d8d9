/*
 * Stand-in for the scripting API's game variables (net.unethicalite.api.game.Vars).
 */
package net.unethicalite.api.game;

import net.unethicalite.client.Static;

public class Vars {

    public static int getBit(int varbit) {
        return Static.getClient().getVarbitValue(varbit);
    }
}
