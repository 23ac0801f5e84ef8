/*
 * Buttons are kept by a logical slot that may run past one page. build turns them into a cached
 * list of inventories, one per page, with this menu as their holder. click finds the page by
 * inventory identity and maps the raw slot back to a logical slot. setButton and setBackground
 * drop the cache, so the next getInventory rebuilds it.
 */
package com.calvario.infiniteannouncements.core.guis;

import com.calvario.infiniteannouncements.core.guis.buttons.ZButton;
import com.calvario.infiniteannouncements.core.utils.items.ItemBuilder;
import com.calvario.infiniteannouncements.core.utils.xseries.XMaterial;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu of buttons. With automatic pagination (the default) the bottom row holds the page
 * arrows, and a slot past the other rows lands on a following page; without it, a slot past the
 * menu is left out. The inventories are built when first asked for.
 */
public class ZMenu implements InventoryHolder {

    private final String title;
    private final int size;
    private final Map<Integer, ZButton> buttons = new HashMap<>();
    @Setter
    private boolean automaticPaginationEnabled = true;
    private ItemStack background;
    private List<Inventory> pages;

    ZMenu(String title, int rows) {
        this.title = title;
        // A chest row is nine slots, so 3 rows make size 27.
        this.size = rows * 9;
    }

    public void setButton(int slot, ZButton button) {
        // Paginated menus accept any non-negative slot; otherwise slots from size upward are
        // dropped silently.
        if (slot < 0 || (!isPaginated() && slot >= size)) {
            return;
        }
        buttons.put(slot, button);
        // Dropping the cache makes pages already handed out stale, and click no longer finds them.
        pages = null;
    }

    /** The item put in every empty slot of every page. */
    public void setBackground(ItemStack background) {
        this.background = background;
        pages = null;
    }

    /** The first page. */
    @Override
    public Inventory getInventory() {
        return getPages().get(0);
    }

    private List<Inventory> getPages() {
        if (pages == null) {
            build();
        }
        return pages;
    }

    private boolean isPaginated() {
        // A one-row menu never paginates, since its only row would be taken by the arrows.
        return automaticPaginationEnabled && size > 9;
    }

    private int perPage() {
        return isPaginated() ? size - 9 : size;
    }

    private void build() {
        int count = 1;
        for (int slot : buttons.keySet()) {
            // With 3 rows, perPage is 18, so a button at slot 40 gives page 40 / 18 = 2 and three
            // pages. Without buttons there is still one page.
            count = isPaginated() ? Math.max(count, slot / perPage() + 1) : 1;
        }
        pages = new ArrayList<>();
        for (int page = 0; page < count; page++) {
            Inventory inventory = Bukkit.createInventory(this, size, title);
            for (Map.Entry<Integer, ZButton> entry : buttons.entrySet()) {
                if (entry.getKey() / perPage() == page) {
                    // Slot 40 lands on page 2 at position 40 % 18 = 4. Positions stay below
                    // perPage, so the arrow row is never covered.
                    inventory.setItem(entry.getKey() % perPage(), entry.getValue().getItem());
                }
            }
            if (isPaginated() && page > 0) {
                inventory.setItem(size - 9, arrow("&aPrevious page"));
            }
            if (isPaginated() && page < count - 1) {
                inventory.setItem(size - 1, arrow("&aNext page"));
            }
            // Runs after buttons and arrows so it fills only what they left empty; each slot gets
            // its own clone.
            if (background != null) {
                for (int slot = 0; slot < size; slot++) {
                    if (inventory.getItem(slot) == null) {
                        inventory.setItem(slot, background.clone());
                    }
                }
            }
            pages.add(inventory);
        }
    }

    private static ItemStack arrow(String name) {
        return new ItemBuilder(XMaterial.ARROW.parseItem()).name(name).build();
    }

    /** Runs the button at the clicked slot of the page shown, or turns the page. */
    void click(InventoryClickEvent event) {
        int page = -1;
        for (int i = 0; pages != null && i < pages.size(); i++) {
            // Pages are matched by identity, so a copy of the inventory or a rebuilt page matches
            // none and the click is ignored.
            if (pages.get(i) == event.getInventory()) {
                page = i;
            }
        }
        int slot = event.getRawSlot();
        // A raw slot of size or more is in the player's own inventory below the menu, so it is
        // ignored.
        if (page < 0 || slot < 0 || slot >= size) {
            return;
        }
        if (isPaginated() && slot >= size - 9) {
            if (slot == size - 9 && page > 0) {
                event.getWhoClicked().openInventory(pages.get(page - 1));
            } else if (slot == size - 1 && page < pages.size() - 1) {
                event.getWhoClicked().openInventory(pages.get(page + 1));
            }
            return;
        }
        // Reverses the page mapping: page 2, slot 4 with perPage 18 looks up logical slot 40.
        ZButton button = buttons.get(page * perPage() + slot);
        if (button != null) {
            button.click(event);
        }
    }
}
