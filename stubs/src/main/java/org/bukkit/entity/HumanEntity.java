package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's HumanEntity: someone who can have an inventory open. */
public interface HumanEntity extends CommandSender {
    void openInventory(Inventory inventory);

    void closeInventory();
}
