package com.calvario.infiniteannouncements.core.utils.items;

import com.calvario.infiniteannouncements.core.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds a copy of an item with a coloured name and lore.
 */
public class ItemBuilder {

    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(ItemStack item) {
        this.item = item.clone();
        this.meta = this.item.getItemMeta();
    }

    public ItemBuilder name(String name) {
        meta.setDisplayName(ChatUtils.color(name));
        return this;
    }

    /** The lore: each string, and each string of each list, one line, in the order given. */
    public ItemBuilder lore(Object... lines) {
        List<String> lore = new ArrayList<>();
        for (Object line : lines) {
            if (line instanceof List) {
                for (Object part : (List<?>) line) {
                    lore.add(ChatUtils.color(String.valueOf(part)));
                }
            } else {
                lore.add(ChatUtils.color(String.valueOf(line)));
            }
        }
        meta.setLore(lore);
        return this;
    }

    public ItemStack build() {
        item.setItemMeta(meta);
        return item;
    }
}
