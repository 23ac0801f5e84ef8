package fr.maxlego08.shop.api;

import java.util.Optional;
import org.bukkit.inventory.ItemStack;

/** Stand-in for zShop's ShopManager: finds the shop button selling an item. */
public interface ShopManager {
    Optional<ItemButton> getItemButton(ItemStack itemStack);
}
