/*
 * Stand-in for the game client's event handler mark (net.runelite.client.eventbus.Subscribe):
 * the host hands each event to the marked methods that take its type.
 */
package net.runelite.client.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
