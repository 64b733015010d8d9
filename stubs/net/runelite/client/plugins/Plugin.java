/*
 * Stand-in for the game client's plug-in base class (net.runelite.client.plugins.Plugin). A plug-in is
 * a Guice module, so its @Provides methods serve its injector; the host starts and stops it.
 */
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module {

    @Override
    public void configure(Binder binder) {
    }

    protected void startUp() throws Exception {
    }

    protected void shutDown() throws Exception {
    }
}
