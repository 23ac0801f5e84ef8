package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the inventory a player has open. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final Inventory inventory;
    private final int slot;
    private final ClickType click;
    private boolean cancelled;

    public InventoryClickEvent(HumanEntity who, Inventory inventory, int slot, ClickType click) {
        this.who = who;
        this.inventory = inventory;
        this.slot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return who;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Inventory getClickedInventory() {
        return inventory;
    }

    public int getSlot() {
        return slot;
    }

    public int getRawSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    public boolean isLeftClick() {
        return click.isLeftClick();
    }

    public boolean isRightClick() {
        return click.isRightClick();
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
