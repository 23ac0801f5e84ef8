package org.bukkit.inventory;

/** Stand-in for Bukkit's Inventory: numbered slots holding items (null when empty). */
public interface Inventory {
    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    InventoryHolder getHolder();
}
