package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack: a type and an optional name and lore. */
public class ItemStack {
    private final Material type;
    private Meta meta = new Meta(null, null);

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy of the item's meta. */
    public ItemMeta getItemMeta() {
        return new Meta(meta.name, meta.lore);
    }

    /**
     * A null itemMeta throws a NullPointerException here, whereas Bukkit takes null to clear the
     * meta; the result is always true.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = new Meta(itemMeta.getDisplayName(), itemMeta.getLore());
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta;
        return copy;
    }

    /** The stand-in's item meta: a name and lore. */
    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        Meta(String name, List<String> lore) {
            this.name = name;
            setLore(lore);
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }
    }
}
