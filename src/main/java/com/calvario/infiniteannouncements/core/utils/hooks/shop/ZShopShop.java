/*
 * Connects a shop plugin's ShopManager to the Shop base type. The ShopManager is fetched from
 * Bukkit's services manager when the object is built. isEnabled is true only when that lookup
 * found a registration. Both price methods find the item's button and multiply its per-player
 * price by the stack size. They return -1 when the item has no button or its price is zero.
 */
package com.calvario.infiniteannouncements.core.utils.hooks.shop;

import fr.maxlego08.shop.api.ShopManager;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;

public class ZShopShop extends Shop {

    /**
     * Null when no ShopManager is registered, which is what isEnabled reports.
     */
    ShopManager manager;

    public ZShopShop(Plugin plugin) {
        super(plugin);
        this.manager = getProvider(ShopManager.class);
    }

    @Override
    public String getName() {
        return "zShop";
    }

    @Override
    public boolean isEnabled() {
        return manager != null;
    }

    @Override
    public double getSellPrice(Player player, ItemStack itemStack, int stackSize) {
        // For example, a sell price of 2.5 with stackSize 64 gives 160.0, while a price of 0 gives
        // -1 rather than 0.
        if(!manager.getItemButton(itemStack).isPresent())
            return -1;
        if(manager.getItemButton(itemStack).get().getSellPrice(player) == 0)
            return -1;
        return manager.getItemButton(itemStack).get().getSellPrice(player)*stackSize;
    }

    @Override
    public double getBuyPrice(Player player, ItemStack itemStack, int stackSize) {
        if(!manager.getItemButton(itemStack).isPresent())
            return -1;
        if(manager.getItemButton(itemStack).get().getBuyPrice(player) == 0)
            return -1;
        return manager.getItemButton(itemStack).get().getBuyPrice(player)*stackSize;
    }


    protected <T> T getProvider(Class<T> clazz) {
        RegisteredServiceProvider<T> provider = Bukkit.getServer().getServicesManager().getRegistration(clazz);
        if (provider == null) { return null; }
        return provider.getProvider();
    }

}
