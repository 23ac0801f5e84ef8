package com.calvario.infiniteannouncements.core.utils.hooks.shop;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

/**
 * A shop plugin hook: its name, whether it is usable, and its prices for a stack of an item.
 */
public abstract class Shop {

    protected final Plugin plugin;

    public Shop(Plugin plugin) {
        this.plugin = plugin;
    }

    public abstract String getName();

    public abstract boolean isEnabled();

    public abstract double getSellPrice(Player player, ItemStack itemStack, int stackSize);

    public abstract double getBuyPrice(Player player, ItemStack itemStack, int stackSize);
}
