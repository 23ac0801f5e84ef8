package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/** Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the inventory a player has open. */
public class InventoryClickEvent extends Event {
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

    public int getRawSlot() {
        return slot;
    }

    public ClickType getClick() {
        return click;
    }

    /**
     * Only LEFT counts here; Bukkit's isLeftClick also holds for SHIFT_LEFT, DOUBLE_CLICK and
     * CREATIVE.
     */
    public boolean isLeftClick() {
        return click == ClickType.LEFT;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
