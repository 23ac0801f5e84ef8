package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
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
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in player: prints what it receives ("[NAME] text", "[NAME sound] SOUND", "[NAME inventory] title" with its
 * slots) and keeps its messages and sounds for tests. Its UUID comes from its name, as on an offline-mode server.
 */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final World world;
    private final Set<String> granted = new HashSet<>();
    private final List<String> messages = new ArrayList<>();
    private final List<Sound> sounds = new ArrayList<>();
    private Inventory openInventory;
    private boolean online = true;
    private final Spigot spigot = new Spigot() {
        @Override
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[] {component});
        }

        @Override
        public void sendMessage(BaseComponent... components) {
            receive(render(components));
        }
    };

    StandInPlayer(StandInServer server, String name, World world) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = world;
    }

    public List<String> getMessages() {
        return messages;
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    public void grant(String node) {
        granted.add(node);
    }

    public void setOp(boolean op) {
        server.setOp(uuid, op);
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    private void receive(String text) {
        messages.add(text);
        server.print("[" + name + "] " + text);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPermission(String node) {
        return isOp() || granted.contains(node) || server.getPluginManager().isDefaultPermission(node, false);
    }

    @Override
    public boolean isOp() {
        return server.isOp(uuid);
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, 0, 64, 0);
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        server.print("[" + name + " sound] " + sound.name());
    }

    @Override
    public Spigot spigot() {
        return spigot;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        server.print("[" + name + " inventory] " + (inventory instanceof StandInInventory own ? own.getTitle() : ""));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && !isBackground(item)) {
                ItemMeta meta = item.getItemMeta();
                StringBuilder line = new StringBuilder("  " + slot + ": " + itemName(item));
                if (meta.hasLore()) {
                    meta.getLore().forEach(lore -> line.append(" | ").append(lore));
                }
                server.print(line.toString());
            }
        }
    }

    @Override
    public void closeInventory() {
        openInventory = null;
    }

    @Override
    public Inventory getOpenInventory() {
        return openInventory;
    }

    static String itemName(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return meta.hasDisplayName() ? meta.getDisplayName() : item.getType().name();
    }

    private static boolean isBackground(ItemStack item) {
        String displayName = item.getItemMeta().getDisplayName();
        return item.getType().name().endsWith("_STAINED_GLASS_PANE")
                && (displayName == null || displayName.replaceAll("§.", "").isBlank());
    }

    static String render(BaseComponent... components) {
        StringBuilder out = new StringBuilder(BaseComponent.toLegacyText(components));
        for (BaseComponent component : components) {
            appendEvents(component, out);
        }
        return out.toString();
    }

    private static void appendEvents(BaseComponent component, StringBuilder out) {
        HoverEvent hover = component.getHoverEvent();
        if (hover != null) {
            out.append(" {hover: ");
            for (Content content : hover.getContents()) {
                Object value = content instanceof Text text ? text.getValue() : content;
                out.append(value instanceof BaseComponent[] parts ? BaseComponent.toLegacyText(parts)
                        : value instanceof BaseComponent part ? part.toLegacyText() : String.valueOf(value));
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
