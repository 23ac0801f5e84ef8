package com.calvario.infiniteannouncements.core.guis.buttons;

import java.util.function.Consumer;

import lombok.Getter;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * An item in a menu and what a click on it does (nothing without a listener).
 */
public class ZButton {

    @Getter
    private final ItemStack item;
    private Consumer<InventoryClickEvent> listener;

    public ZButton(ItemStack item) {
        this.item = item;
    }

    public ZButton withListener(Consumer<InventoryClickEvent> listener) {
        this.listener = listener;
        return this;
    }

    public void click(InventoryClickEvent event) {
        if (listener != null) {
            listener.accept(event);
        }
    }
}
