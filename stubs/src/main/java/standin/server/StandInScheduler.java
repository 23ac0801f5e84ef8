package standin.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in scheduler: counts ticks and runs every task, sync or async alike, on the tick thread in the order of
 * their ids, so every run repeats itself. A task that throws is reported and kept.
 */
public class StandInScheduler implements BukkitScheduler {
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

    /** A task, scheduled as it is made. */
    private final class Task implements BukkitTask {
        private final int id = nextId++;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long due;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
            tasks.put(id, this);
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return new Task(plugin, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return new Task(plugin, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return new Task(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /** Runs the tasks due on the next tick; a task cancelled meanwhile does not run. */
    void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks.values())) {
            if (task.due == currentTick && tasks.containsKey(task.id)) {
                try {
                    task.runnable.run();
                } catch (Throwable e) {
                    System.err.println("Task " + task.id + " of " + task.plugin.getName() + " threw an exception:");
                    e.printStackTrace();
                }
                if (task.period == 0) {
                    tasks.remove(task.id);
                } else {
                    task.due += task.period;
                }
            }
        }
    }
}
