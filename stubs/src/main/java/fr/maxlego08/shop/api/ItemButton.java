package fr.maxlego08.shop.api;

import org.bukkit.entity.Player;

/** Stand-in for zShop's ItemButton: an item's prices for one unit. */
public interface ItemButton {
    double getSellPrice(Player player);

    double getBuyPrice(Player player);
}
