package standin.server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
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

/**
 * Stand-in server: runs plugins from folder/plugins and acts out console lines (join, quit, op, perm, commands,
 * chat, tab, click, wait, stop), printing what players and the console receive. Tests drive it in-process through
 * {@link #execute}; {@link #main} reads the lines from stdin while ticking in real time.
 */
public class StandInServer implements Server {
    final File pluginsFolder;
    final Set<UUID> ops = new HashSet<>();
    private final String version;
    private final List<World> worlds = Stream.of("world", "world_nether", "world_the_end").map(name -> (World) () -> name).toList();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            print("[console] " + message);
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };
    private List<String> capture;
    private boolean stopped;

    /** Writes plugins/bStats/config.yml with {@code enabled: false} where missing, so that nothing is sent. */
    public StandInServer(File folder, String version, boolean placeholderApi) {
        this.pluginsFolder = new File(folder, "plugins");
        // Without a version the server claims 1.21.4; in this class the value only feeds
        // getVersion and getBukkitVersion.
        this.version = version == null ? "1.21.4" : version;
        Bukkit.setServer(this);
        File bStats = new File(pluginsFolder, "bStats/config.yml");
        try {
            if (!bStats.exists()) {
                bStats.getParentFile().mkdirs();
                Files.writeString(bStats.toPath(), "enabled: false\n");
            }
            if (placeholderApi) {
                pluginManager.load(new ByteArrayInputStream(("name: PlaceholderAPI\nversion: '1.0'\nmain: "
                        + PlaceholderAPIPlugin.class.getName()).getBytes()), StandInServer.class.getClassLoader());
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
                try (InputStream pluginYml = loader.findResource("plugin.yml").openStream()) {
                    pluginManager.load(pluginYml, loader);
                }
            } catch (Exception | LinkageError e) {
                print("[error] could not load " + jar.getName() + ": " + e);
                e.printStackTrace();
            }
        }
    }

    public Plugin loadPlugin(ClassLoader loader) {
        try (InputStream pluginYml = loader.getResourceAsStream("plugin.yml")) {
            return pluginManager.load(pluginYml, loader);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void enablePlugins() {
        pluginManager.enableAll();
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
        } catch (ArrayIndexOutOfBoundsException e) {
            print("[error] missing arguments: " + line.strip());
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
            case "join" -> join(words[1], words.length > 2 ? words[2] : "world");
            case "quit" -> {
                StandInPlayer player = player(words[1]);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.closeInventory();
                players.remove(player);
            }
            case "op" -> ops.add(player(words[1]).getUniqueId());
            case "perm" -> player(words[1]).granted.add(words[2]);
            case "tab" -> tabComplete(words[1].equalsIgnoreCase("console") ? console : player(words[1]),
                    raw.substring(raw.indexOf('/') + 1));
            case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 ? words[3] : "left");
            case "wait" -> {
                for (long tick = Math.round(Double.parseDouble(words[1]) * 20); tick > 0; tick--) {
                    scheduler.tick();
                }
            }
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

    private StandInPlayer player(String name) {
        StandInPlayer player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("unknown player: " + name);
        }
        return player;
    }

    private void join(String name, String worldName) {
        World world = getWorld(worldName);
        if (world == null || getPlayer(name) != null) {
            throw new IllegalArgumentException(world == null ? "unknown world: " + worldName : name + " is already online");
        }
        StandInPlayer player = new StandInPlayer(this, name, world);
        players.add(player);
        // No join message is broadcast, unlike a real server's "joined the game" line.
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    private void chat(StandInPlayer player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // Always "<name> message" to every online player and the console; Bukkit uses the
            // event's format and recipient set.
            String message = "<" + player.getName() + "> " + event.getMessage();
            getOnlinePlayers().forEach(online -> online.sendMessage(message));
            console.sendMessage(message);
        }
    }

    /** Fires the click; unless cancelled, the slot's item is taken onto the cursor. */
    private void click(StandInPlayer player, int slot, String button) {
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
            // Every button, drop included, moves the whole item onto the cursor; a real server
            // takes half the stack on a right click and throws the item on a drop.
            inventory.setItem(slot, null);
            print("[" + player.getName() + " cursor] " + StandInPlayer.itemName(item));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().split(" +");
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else if (command.getExecutor() != null) {
            // No permission check runs first, and a null executor skips the command silently;
            // Bukkit tests the command's permission and defaults the executor to the owning
            // plugin.
            try {
                // The result is ignored; Bukkit sends the command's usage message when it is
                // false.
                command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
            } catch (Throwable e) {
                e.printStackTrace();
                sender.sendMessage("§cAn internal error occurred while attempting to perform this command");
            }
        }
    }

    /**
     * Prints the completions of "COMMAND ARGS..." (a trailing space means an empty last argument) from the
     * command's completer; null or no completer offers matching player names.
     */
    private void tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = pluginManager.getCommand(words[0]);
        if (command == null || words.length < 2) {
            throw new IllegalArgumentException("usage: tab NAME|console /COMMAND ARGS...");
        }
        TabCompleter completer = command.getTabCompleter();
        List<String> completions = completer == null ? null
                : completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        if (completions == null) {
            completions = players.stream().map(Player::getName).sorted()
                    .filter(name -> name.toLowerCase().startsWith(words[words.length - 1].toLowerCase())).toList();
        }
        print("[" + (sender instanceof Player player ? player.getName() : "console") + " tab] " + String.join(", ", completions));
    }

    synchronized void print(String line) {
        System.out.println(line);
        if (capture != null) {
            capture.add(line);
        }
    }

    public List<StandInPlayer> getOnlinePlayers() {
        // A snapshot; Bukkit returns an unmodifiable view that follows joins and quits.
        return List.copyOf(players);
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
        // Names must match exactly; Bukkit looks worlds up ignoring case.
        return worlds.stream().filter(world -> world.getName().equals(name)).findFirst().orElse(null);
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public StandInPlayer getPlayer(String name) {
        // Exact names only, ignoring case; Bukkit's getPlayer also falls back to an online player
        // whose name starts with the given text.
        return players.stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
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
        // Always false, in line with the name-based UUIDs of StandInPlayer; Bukkit reports the
        // server's configured mode.
        return false;
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size and title are taken as they are; Bukkit requires a multiple of 9 from 9 to 54.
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
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                in.lines().forEach(lines::add);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (!server.stopped) {
            String line = lines.poll();
            if (line != null) {
                server.execute(line);
            }
            if (!server.stopped) {
                server.scheduler.tick();
                next = Math.max(next + 50_000_000L, System.nanoTime() - 50_000_000L);
                Thread.sleep(Math.max(0, (next - System.nanoTime()) / 1_000_000L));
            }
        }
    }
}
