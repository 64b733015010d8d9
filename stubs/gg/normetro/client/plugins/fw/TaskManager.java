/*
 * Stand-in for the client's task framework (gg.normetro.client.plugins.fw.TaskManager): it holds the
 * tasks and, each game tick, runs them in descending priority. A task that throws is logged with its
 * name, and the next task still runs.
 */
package gg.normetro.client.plugins.fw;

import gg.normetro.client.util.Log;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class TaskManager {

    private final List<Task> tasks = new ArrayList<>();

    public void add(Task task) {
        tasks.add(task);
        tasks.sort(Comparator.comparingInt((Task each) -> each.getClass().getAnnotation(TaskDesc.class).priority()).reversed());
    }

    public void clear() {
        tasks.clear();
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void runTasks() {
        for (Task task : tasks) {
            try {
                task.run();
            } catch (Exception e) {
                Log.error(task.getClass().getAnnotation(TaskDesc.class).name() + " failed: " + e);
            }
        }
    }
}
