package standin.server;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Stand-in inventory: a titled row of slots; air counts as empty. */
public class StandInInventory implements Inventory {
    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] slots;

    public StandInInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        this.slots = new ItemStack[size];
    }

    public String getTitle() {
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
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    @Override
    public ItemStack[] getContents() {
        return slots.clone();
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public void clear() {
        Arrays.fill(slots, null);
    }
}
