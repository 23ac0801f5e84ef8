package standin.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.PriorityQueue;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Stand-in scheduler: counts ticks and runs every task, sync or async alike, on the tick thread in the order of
 * their due tick and then their id, so every run repeats itself. A task that throws is reported and kept.
 */
public class StandInScheduler implements BukkitScheduler {
    private final PriorityQueue<Task> queue = new PriorityQueue<>(
            Comparator.comparingLong((Task task) -> task.due).thenComparingInt(task -> task.id));
    private final Map<Integer, Task> tasks = new LinkedHashMap<>();
    private int nextId = 1;
    private long currentTick;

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
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }

    private BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to register a task while disabled");
        }
        Task task = new Task(plugin, runnable, delay, period);
        tasks.put(task.id, task);
        queue.add(task);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 1, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    @Override
    public void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            queue.remove(task);
        }
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.plugin == plugin) {
                cancelTask(task.id);
            }
        }
    }

    public void tick() {
        currentTick++;
        while (!queue.isEmpty() && queue.peek().due <= currentTick) {
            Task task = queue.poll();
            try {
                task.runnable.run();
            } catch (Throwable e) {
                System.err.println("Task " + task.id + " of " + task.plugin.getName() + " threw an exception:");
                e.printStackTrace();
            }
            if (task.period > 0 && tasks.containsKey(task.id)) {
                task.due = currentTick + task.period;
                queue.add(task);
            } else {
                tasks.remove(task.id);
            }
        }
    }
}
