package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in plugin manager, which is also the services manager: loads plugins from their plugin.yml, keeps their
 * commands and permission defaults, enables them in softdepend order, and calls listeners for events.
 */
public class StandInPluginManager implements PluginManager, ServicesManager {
    private final StandInServer server;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<JavaPlugin> enabledOrder = new ArrayList<>();
    private final List<ListenerMethod> handlers = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, String> permissionDefaults = new LinkedHashMap<>();
    private final List<RegisteredServiceProvider<?>> services = new ArrayList<>();

    private record ListenerMethod(Plugin plugin, Listener listener, Method method, Class<?> type) {
    }

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    Plugin load(URL pluginYml, ClassLoader loader) throws IOException, ReflectiveOperationException {
        if (pluginYml == null) {
            throw new IllegalArgumentException("no plugin.yml");
        }
        try (InputStream in = pluginYml.openStream()) {
            return load(new PluginDescriptionFile(in), loader);
        }
    }

    Plugin load(PluginDescriptionFile description, ClassLoader loader) throws ReflectiveOperationException {
        if (getPlugin(description.getName()) != null) {
            throw new IllegalStateException("A plugin named " + description.getName() + " is already loaded");
        }
        Class<? extends JavaPlugin> main = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class);
        JavaPlugin plugin = JavaPlugin.create(main, description,
                new File(server.getPluginsFolder(), description.getName()), loader, logHandler(description.getName()));
        plugins.add(plugin);
        for (String name : description.getCommands().keySet()) {
            PluginCommand command = plugin.getCommand(name);
            commands.putIfAbsent(name.toLowerCase(), command);
            command.getAliases().forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
        }
        permissionDefaults.putAll(description.getPermissionDefaults());
        return plugin;
    }

    private Handler logHandler(String name) {
        SimpleFormatter formatter = new SimpleFormatter();
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.print("[" + record.getLevel() + "] [" + name + "] " + formatter.formatMessage(record));
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }

    void enableAll() {
        List<JavaPlugin> pending = new ArrayList<>(plugins);
        pending.removeIf(JavaPlugin::isEnabled);
        while (!pending.isEmpty()) {
            JavaPlugin next = pending.stream()
                    .filter(plugin -> plugin.getDescription().getSoftDepend().stream()
                            .noneMatch(dependency -> pending.stream().anyMatch(p -> p.getName().equals(dependency))))
                    .findFirst().orElse(pending.get(0));
            pending.remove(next);
            enable(next);
        }
    }

    void enable(JavaPlugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        enabledOrder.add(plugin);
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            System.err.println("Error occurred while enabling " + plugin.getDescription().getFullName() + ":");
            e.printStackTrace();
            disable(plugin);
        }
    }

    void disable(JavaPlugin plugin) {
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
        services.removeIf(service -> service.getPlugin() == plugin);
    }

    void disableAll() {
        for (int i = enabledOrder.size() - 1; i >= 0; i--) {
            disable(enabledOrder.get(i));
        }
    }

    PluginCommand getCommand(String label) {
        PluginCommand command = commands.get(label.toLowerCase());
        return command != null && command.getPlugin().isEnabled() ? command : null;
    }

    List<String> getCommandLabels() {
        return new ArrayList<>(commands.keySet());
    }

    boolean isDefaultPermission(String node, boolean op) {
        String value = permissionDefaults.getOrDefault(node, "op");
        return value.equals("true") || value.equals("not op") && !op;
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

    @Override
    public Plugin[] getPlugins() {
        return plugins.toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) {
            throw new IllegalStateException("Plugin " + plugin.getName() + " attempted to register a listener while disabled");
        }
        for (Class<?> type = listener.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    handlers.add(new ListenerMethod(plugin, listener, method, method.getParameterTypes()[0]));
                }
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (ListenerMethod handler : new ArrayList<>(handlers)) {
            if (handler.type.isInstance(event) && handler.plugin.isEnabled()) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (InvocationTargetException e) {
                    System.err.println("Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin.getName() + ":");
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        services.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.stream().filter(registration -> registration.getService() == service)
                .max(Comparator.comparing(RegisteredServiceProvider::getPriority)).orElse(null);
    }
}
