/*
 * Stand-in for the game client's plug-in annotation (net.runelite.client.plugins.PluginDescriptor).
 */
package net.runelite.client.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginDescriptor {

    /**
     * RuneLite's descriptor also declares elements such as tags and enabledByDefault, which this
     * stub lacks.
     */
    String name();

    String description() default "";
}
