package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack: a type, an amount and an optional name and lore. */
public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Meta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? new Meta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : new Meta(itemMeta.getDisplayName(), itemMeta.getLore());
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && (meta.hasDisplayName() || meta.hasLore());
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta == null ? null : meta.clone();
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack other && type == other.type && amount == other.amount
                && Objects.equals(getItemMeta().getDisplayName(), other.getItemMeta().getDisplayName())
                && Objects.equals(getItemMeta().getLore(), other.getItemMeta().getLore());
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, getItemMeta().getDisplayName(), getItemMeta().getLore());
    }

    /** The stand-in's item meta: a name and lore, both null when unset. */
    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        Meta() {
        }

        Meta(String name, List<String> lore) {
            this.name = name;
            setLore(lore);
        }

        @Override
        public boolean hasDisplayName() {
            return name != null;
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
        public boolean hasLore() {
            return lore != null && !lore.isEmpty();
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<>(lore);
        }

        @Override
        public Meta clone() {
            return new Meta(name, lore);
        }
    }
}
