package com.calvario.infiniteannouncements.core.storage;

import com.calvario.infiniteannouncements.core.utils.Logger;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Base of a plugin's data manager: its connector, table prefix, and work run off the main thread.
 */
public abstract class DataManagerAbstract {

    protected final DatabaseConnector databaseConnector;
    protected final Plugin plugin;
    private final Queue<Runnable> queue = new ArrayDeque<>();
    private boolean draining;

    public DataManagerAbstract(DatabaseConnector databaseConnector, Plugin plugin) {
        this.databaseConnector = databaseConnector;
        this.plugin = plugin;
    }

    /** The plugin name lower-cased, then "_". */
    public String getTablePrefix() {
        return plugin.getName().toLowerCase() + "_";
    }

    /** Runs the work off the main thread. */
    public void async(Runnable runnable) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, runnable);
    }

    /** Runs the work off the main thread after all work queued before it, one at a time. */
    public void queueAsync(Runnable runnable, String name) {
        synchronized (queue) {
            queue.add(() -> {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    new Logger(plugin.getName()).log("Queued task " + name + " failed: " + e, Logger.LogType.ERROR);
                }
            });
            if (draining) {
                return;
            }
            draining = true;
        }
        async(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (queue) {
                next = queue.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            next.run();
        }
    }
}
