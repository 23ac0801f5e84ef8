package standin.server;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in plugin manager, which is also the services manager: loads plugins from their plugin.yml, keeps their
 * commands and default permissions, enables them in softdepend order, and calls listeners for events.
 */
public class StandInPluginManager implements PluginManager, ServicesManager {
    private final StandInServer server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<JavaPlugin> enabledOrder = new ArrayList<>();
    private final List<ListenerMethod> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    final Set<String> defaultPermissions = new HashSet<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

    private record ListenerMethod(Plugin plugin, Listener listener, Method method) {
    }

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    /** Loads the plugin that the plugin.yml describes, registering its commands with their aliases. */
    Plugin load(InputStream pluginYml, ClassLoader loader) throws ReflectiveOperationException {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        String name = description.getName();
        Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = JavaPlugin.create(main, description, new File(server.pluginsFolder, name), loader, logger(name));
        plugins.add(plugin);
        description.getCommands().forEach((command, aliases) -> {
            commands.putIfAbsent(command.toLowerCase(), plugin.getCommand(command));
            aliases.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), plugin.getCommand(command)));
        });
        defaultPermissions.addAll(description.getDefaultPermissions());
        return plugin;
    }

    /** A logger that prints "[LEVEL] [name] message". */
    private Logger logger(String name) {
        return new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                server.print("[" + record.getLevel() + "] [" + name + "] " + new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }
        };
    }

    /** Enables the plugins not yet enabled, each after those of its softdepends that are loaded. */
    void enableAll() {
        List<JavaPlugin> pending = new ArrayList<>(plugins);
        pending.removeIf(JavaPlugin::isEnabled);
        while (!pending.isEmpty()) {
            JavaPlugin next = pending.stream()
                    .filter(plugin -> plugin.getDescription().getSoftDepend().stream()
                            .noneMatch(dependency -> pending.stream().anyMatch(p -> p.getName().equals(dependency))))
                    .findFirst().orElse(pending.get(0));
            pending.remove(next);
            next.getLogger().info("Enabling " + next.getDescription().getFullName());
            enabledOrder.add(next);
            try {
                next.setEnabled(true);
            } catch (Throwable e) {
                System.err.println("Error occurred while enabling " + next.getDescription().getFullName() + ":");
                e.printStackTrace();
                disable(next);
            }
        }
    }

    private void disable(JavaPlugin plugin) {
        if (plugin.isEnabled()) {
            plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
            try {
                plugin.setEnabled(false);
            } catch (Throwable e) {
                System.err.println("Error occurred while disabling " + plugin.getDescription().getFullName() + ":");
                e.printStackTrace();
            }
        }
        enabledOrder.remove(plugin);
        server.getScheduler().cancelTasks(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    void disableAll() {
        // Disables in reverse enable order; Bukkit disables in reverse load order.
        for (int i = enabledOrder.size() - 1; i >= 0; i--) {
            disable(enabledOrder.get(i));
        }
    }

    PluginCommand getCommand(String label) {
        PluginCommand command = commands.get(label.toLowerCase());
        // A disabled plugin's command counts as unknown here; Bukkit still finds it and throws a
        // CommandException when it runs.
        return command != null && command.getPlugin().isEnabled() ? command : null;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    /** Registers the listener's public one-event {@link EventHandler} methods. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are scanned; Bukkit also takes the listener class's own non-public
        // ones and refuses listeners of a plugin that is not enabled.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new ListenerMethod(plugin, listener, method));
            }
        }
    }

    void callEvent(Event event) {
        // Handlers run in registration order; Bukkit sorts them by the handler's priority.
        for (ListenerMethod handler : List.copyOf(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event) && handler.plugin.isEnabled()) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName() + ":");
                    e.printStackTrace();
                }
            }
        }
    }

    <T> void register(Class<T> service, T provider) {
        // One provider per class, so registering again replaces it; Bukkit keeps every provider
        // and getRegistration returns the one with the highest priority.
        services.put(service, new RegisteredServiceProvider<>(provider));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }
}
