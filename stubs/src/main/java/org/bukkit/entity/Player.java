package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;

/** Stand-in for Bukkit's Player. */
public interface Player extends HumanEntity, OfflinePlayer {
    World getWorld();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    Spigot spigot();

    /** Stand-in for Spigot's chat component access; the server's player overrides the second method. */
    class Spigot {
        public void sendMessage(BaseComponent component) {
            sendMessage(new BaseComponent[] {component});
        }

        public void sendMessage(BaseComponent... components) {
            throw new UnsupportedOperationException();
        }
    }
}
