/*
 * Stand-in for the scripting API's client thread (net.unethicalite.api.game.GameThread). The stand-in
 * client has one thread, so the call runs at once and its result is returned.
 */
package net.unethicalite.api.game;

import java.util.concurrent.Callable;

public class GameThread {

    public static <T> T invokeLater(Callable<T> callable) {
        try {
            return callable.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
