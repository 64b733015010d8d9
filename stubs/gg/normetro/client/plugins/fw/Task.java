/*
 * Stand-in for the client's task framework (gg.normetro.client.plugins.fw.Task): a task that the
 * TaskManager runs each game tick.
 */
package gg.normetro.client.plugins.fw;

public abstract class Task {

    public abstract boolean run();

    /** Waits the given number of milliseconds. */
    protected void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
