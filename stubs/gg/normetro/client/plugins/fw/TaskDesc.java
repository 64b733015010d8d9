/*
 * Stand-in for the client's task description (gg.normetro.client.plugins.fw.TaskDesc): a name, and
 * the priority by which the TaskManager orders its tasks, highest first.
 */
package gg.normetro.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {

    String name();

    int priority() default 0;
}
