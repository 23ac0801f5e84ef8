package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Stand-in player: prints what it receives ("[NAME] text", "[NAME sound] SOUND", "[NAME inventory] title" with its
 * slots). Its UUID comes from its name, as on an offline-mode server.
 */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final World world;
    final Set<String> granted = new HashSet<>();
    private Inventory openInventory;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent... components) {
            StringBuilder out = new StringBuilder(BaseComponent.toLegacyText(components));
            for (BaseComponent component : components) {
                appendEvents(component, out);
            }
            StandInPlayer.this.sendMessage(out.toString());
        }
    };

    StandInPlayer(StandInServer server, String name, World world) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    /** Ops have every permission; others those granted and those plugin.yml gives by default. */
    @Override
    public boolean hasPermission(String node) {
        // Ops pass every check here, even for a node whose plugin.yml default is false, which
        // Bukkit withholds from ops.
        return server.ops.contains(uuid) || granted.contains(node) || server.getPluginManager().defaultPermissions.contains(node);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        // A fixed spot in the player's world; Bukkit reports where the player actually is.
        return new Location(world, 0, 64, 0);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound's name is printed.
        server.print("[" + name + " sound] " + sound.name());
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    /** Opens the inventory and prints its title and each filled slot but the background panes. */
    @Override
    public void openInventory(Inventory inventory) {
        // No InventoryOpenEvent fires and nothing is returned, unlike Bukkit, which fires the
        // event and returns a view.
        openInventory = inventory;
        server.print("[" + name + " inventory] " + ((StandInInventory) inventory).getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && !isBackground(item)) {
                List<String> lore = item.getItemMeta().getLore();
                String lines = lore == null || lore.isEmpty() ? "" : " | " + String.join(" | ", lore);
                server.print("  " + slot + ": " + itemName(item) + lines);
            }
        }
    }

    @Override
    public void closeInventory() {
        // Unlike Bukkit, no InventoryCloseEvent is fired.
        openInventory = null;
    }

    Inventory getOpenInventory() {
        return openInventory;
    }

    static String itemName(ItemStack item) {
        String displayName = item.getItemMeta().getDisplayName();
        return displayName != null ? displayName : item.getType().name();
    }

    private static boolean isBackground(ItemStack item) {
        String displayName = item.getItemMeta().getDisplayName();
        return item.getType().name().endsWith("_STAINED_GLASS_PANE")
                && (displayName == null || displayName.replaceAll("§.", "").isBlank());
    }

    private static void appendEvents(BaseComponent component, StringBuilder out) {
        HoverEvent hover = component.getHoverEvent();
        if (hover != null) {
            out.append(" {hover: ");
            for (Content content : hover.getContents()) {
                Object value = content instanceof Text text ? text.getValue() : content;
                out.append(value instanceof BaseComponent[] parts ? BaseComponent.toLegacyText(parts) : value);
            }
            out.append('}');
        }
        ClickEvent click = component.getClickEvent();
        if (click != null) {
            out.append(" {click: ").append(click.getAction().name()).append(' ').append(click.getValue()).append('}');
        }
        if (component.getExtra() != null) {
            component.getExtra().forEach(extra -> appendEvents(extra, out));
        }
    }
}
