package standin.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Stand-in server: runs plugins from folder/plugins and acts out console lines (join, quit, op, perm, commands,
 * chat, tab, click, wait, stop), printing what players and the console receive. Tests drive it in-process through
 * {@link #execute}; {@link #main} reads the lines from stdin while ticking in real time.
 */
public class StandInServer implements Server {
    private final File pluginsFolder;
    private final String version;
    private final List<World> worlds = new ArrayList<>();
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final Set<UUID> ops = new HashSet<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }

        public boolean isOp() {
            return true;
        }
    };
    private List<String> capture;
    private boolean stopped;

    private record StandInWorld(String name) implements World {
        public String getName() {
            return name;
        }
    }

    public StandInServer(File folder, String version, boolean placeholderApi) {
        this.pluginsFolder = new File(folder, "plugins");
        this.version = version == null ? "1.21.4" : version;
        Bukkit.setServer(this);
        List.of("world", "world_nether", "world_the_end").forEach(name -> worlds.add(new StandInWorld(name)));
        File bStats = new File(pluginsFolder, "bStats/config.yml");
        try {
            if (!bStats.exists()) {
                bStats.getParentFile().mkdirs();
                Files.writeString(bStats.toPath(), "enabled: false\n");
            }
            if (placeholderApi) {
                pluginManager.load(new PluginDescriptionFile("PlaceholderAPI", "1.0", PlaceholderAPIPlugin.class.getName()),
                        StandInServer.class.getClassLoader());
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void loadPlugins() {
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
                pluginManager.load(loader.findResource("plugin.yml"), loader);
            } catch (Exception | LinkageError e) {
                print("[error] could not load " + jar.getName() + ": " + e);
                e.printStackTrace();
            }
        }
    }

    public Plugin loadPlugin(ClassLoader loader) {
        try {
            return pluginManager.load(loader.getResource("plugin.yml"), loader);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void enablePlugins() {
        pluginManager.enableAll();
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public void stop() {
        pluginManager.disableAll();
        stopped = true;
    }

    /** Runs one console line and returns every line printed meanwhile. */
    public List<String> execute(String line) {
        List<String> lines = new ArrayList<>();
        capture = lines;
        try {
            act(line.stripLeading());
        } catch (IllegalArgumentException e) {
            print("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            print("[error] " + e);
        } finally {
            capture = null;
        }
        return lines;
    }

    private void act(String raw) {
        String line = raw.strip();
        String[] words = line.split(" +");
        String rest = line.substring(words[0].length()).strip();
        switch (line.isEmpty() ? "" : words[0].toLowerCase()) {
            case "" -> { }
            case "join" -> join(arg(words, 1, line), words.length > 2 ? words[2] : "world");
            case "quit" -> quit(player(arg(words, 1, line)));
            case "op" -> player(arg(words, 1, line)).setOp(true);
            case "perm" -> player(arg(words, 1, line)).grant(arg(words, 2, line));
            case "tab" -> tabComplete(arg(words, 1, line).equalsIgnoreCase("console") ? console : player(words[1]),
                    raw.substring(raw.indexOf('/') + 1));
            case "click" -> click(player(arg(words, 1, line)), Integer.parseInt(arg(words, 2, line)),
                    words.length > 3 ? words[3] : "left");
            case "wait" -> tick((int) Math.round(Double.parseDouble(arg(words, 1, line)) * 20));
            case "stop" -> stop();
            default -> {
                if (words[0].startsWith("/")) {
                    dispatch(console, line.substring(1));
                } else if (rest.startsWith("/")) {
                    dispatch(player(words[0]), rest.substring(1));
                } else if (!rest.isEmpty()) {
                    chat(player(words[0]), rest);
                } else {
                    throw new IllegalArgumentException("unknown line: " + line);
                }
            }
        }
    }

    private static String arg(String[] words, int index, String line) {
        if (index >= words.length) {
            throw new IllegalArgumentException("missing arguments: " + line);
        }
        return words[index];
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player: " + name);
        }
        return player;
    }

    public StandInPlayer join(String name, String worldName) {
        World world = getWorld(worldName);
        if (world == null || getPlayer(name) != null) {
            throw new IllegalArgumentException(world == null ? "unknown world: " + worldName : name + " is already online");
        }
        StandInPlayer player = new StandInPlayer(this, name, world);
        players.put(player.getUniqueId(), player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(StandInPlayer player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.closeInventory();
        player.setOnline(false);
        players.remove(player.getUniqueId());
    }

    public void chat(StandInPlayer player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            String message = "<" + player.getName() + "> " + event.getMessage();
            getOnlinePlayers().forEach(online -> online.sendMessage(message));
            console.sendMessage(message);
        }
    }

    /** Fires the click; unless cancelled, the slot's item is taken onto the cursor. */
    public void click(StandInPlayer player, int slot, String button) {
        Inventory inventory = player.getOpenInventory();
        if (inventory == null || slot < 0 || slot >= inventory.getSize()) {
            throw new IllegalArgumentException(inventory == null ? player.getName() + " has no inventory open" : "no slot " + slot);
        }
        InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot, switch (button.toLowerCase()) {
            case "right" -> ClickType.RIGHT;
            case "drop" -> ClickType.DROP;
            default -> ClickType.LEFT;
        });
        pluginManager.callEvent(event);
        ItemStack item = inventory.getItem(slot);
        if (!event.isCancelled() && item != null) {
            inventory.setItem(slot, null);
            print("[" + player.getName() + " cursor] " + StandInPlayer.itemName(item));
        }
    }

    /** Runs "COMMAND ARGS..." through the command's executor. */
    public void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().split(" +");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (command.getExecutor() != null) {
            try {
                command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Throwable e) {
                e.printStackTrace();
                sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            }
        }
    }

    /**
     * Prints and returns the completions of "COMMAND ARGS..." (a trailing space means an empty last argument) from
     * the command's completer, or its executor if that completes; null or no completer offers matching player names.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null || words.length < 2) {
            throw new IllegalArgumentException("usage: tab NAME|console /COMMAND ARGS...");
        }
        TabCompleter completer = command.getTabCompleter() != null ? command.getTabCompleter()
                : command.getExecutor() instanceof TabCompleter executor ? executor : null;
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, command, words[0], args);
        if (completions == null) {
            completions = players.values().stream().map(Player::getName).sorted()
                    .filter(name -> name.toLowerCase().startsWith(args[args.length - 1].toLowerCase())).toList();
        }
        print("[" + (sender == console ? "console" : sender.getName()) + " tab] " + String.join(", ", completions));
        return completions;
    }

    synchronized void print(String line) {
        System.out.println(line);
        if (capture != null) {
            capture.add(line);
        }
    }

    boolean isOp(UUID uuid) {
        return ops.contains(uuid);
    }

    void setOp(UUID uuid, boolean op) {
        if (op) {
            ops.add(uuid);
        } else {
            ops.remove(uuid);
        }
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public Collection<StandInPlayer> getOnlinePlayers() {
        return List.copyOf(players.values());
    }

    public StandInScheduler getScheduler() {
        return scheduler;
    }

    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    public StandInPluginManager getServicesManager() {
        return pluginManager;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return List.copyOf(worlds);
    }

    public StandInPlayer getPlayer(String name) {
        return players.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public String getName() {
        return "StandIn";
    }

    public String getVersion() {
        return "StandIn-1.0 (MC: " + version + ")";
    }

    public String getBukkitVersion() {
        return version + "-R0.1-SNAPSHOT";
    }

    public boolean getOnlineMode() {
        return false;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    /** {@code [--placeholderapi] [--version 1.8.8]}: runs in the current folder, one stdin line per tick at most. */
    public static void main(String[] args) throws InterruptedException {
        List<String> options = Arrays.asList(args);
        int at = options.indexOf("--version");
        StandInServer server = new StandInServer(new File("").getAbsoluteFile(), at >= 0 ? args[at + 1] : null,
                options.contains("--placeholderapi"));
        server.loadPlugins();
        server.enablePlugins();
        BlockingQueue<Optional<String>> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                in.lines().forEach(line -> lines.add(Optional.of(line)));
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            lines.add(Optional.empty());
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!server.stopped) {
            Optional<String> line = lines.poll();
            if (line != null) {
                line.ifPresentOrElse(server::execute, server::stop);
            }
            if (!server.stopped) {
                server.tick(1);
                next = Math.max(next + 50_000_000L, System.nanoTime() - 50_000_000L);
                Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
            }
        }
    }
}
