package com.calvario.infiniteannouncements.core.guis.base;

import com.calvario.infiniteannouncements.core.guis.ZMenu;
import com.calvario.infiniteannouncements.core.guis.ZachGUI;
import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.CompatibleSound;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import java.util.function.Consumer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Opens a menu with a button per CompatibleSound and one for no sound; a click hands that sound
 * (or null) to the callback.
 */
public class SelectSoundGui {

    public SelectSoundGui(ZachGUI guiManager, Player player, Consumer<CompatibleSound> callback, Plugin plugin) {
        CompatibleSound[] sounds = CompatibleSound.values();
        // One row more than the buttons need, for the page arrows.
        ZMenu menu = guiManager.create("&7Select a sound", Math.min(6, sounds.length / 9 + 2));
        int slot = 0;
        for (CompatibleSound sound : sounds) {
            menu.setButton(slot++, new ZButton(new ItemBuilder(XMaterial.NOTE_BLOCK.parseItem())
                    .name("&f" + sound.name())
                    .build())
                    .withListener(event -> callback.accept(sound)));
        }
        menu.setButton(slot, new ZButton(new ItemBuilder(XMaterial.BARRIER.parseItem())
                .name("&cNo sound")
                .build())
                .withListener(event -> callback.accept(null)));
        player.openInventory(menu.getInventory());
    }
}
