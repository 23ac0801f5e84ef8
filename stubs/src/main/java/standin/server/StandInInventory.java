package standin.server;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Stand-in inventory: a titled row of slots. */
public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] slots;

    StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        // Keeps the item itself, where a real server stores a copy, so later changes to it show
        // here.
        slots[index] = item;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
