// Stand-in for the Bukkit API: runs tasks as game ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private record Task(Runnable runnable, long due, long period) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, 0L);
    }

    // A delay of 0 runs on the next tick, like a delay of 1; a period of 0 runs once.
    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, currentTick + Math.max(delay, 1L), period));
        return tasks.size();
    }

    // One game tick: runs the tasks that are due; those scheduled meanwhile wait for a later tick.
    public void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.due() <= currentTick) {
                tasks.remove(task);
                if (task.period() > 0) {
                    tasks.add(new Task(task.runnable(), task.due() + task.period(), task.period()));
                }
                task.runnable().run();
            }
        }
    }
}
