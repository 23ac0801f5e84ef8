/*
 * Tests the core's hooks. Metrics must set up a bStats config file without stopping the plugin
 * from enabling. ZShopShop must give prices for a whole stack. ColorContainer must keep hex codes
 * only on 1.16 and later, or not at all when legacy is forced.
 */
package com.calvario.infiniteannouncements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvario.infiniteannouncements.core.chat.ColorCode;
import com.calvario.infiniteannouncements.core.chat.ColorContainer;
import com.calvario.infiniteannouncements.core.utils.hooks.shop.ZShopShop;

import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import standin.server.StandInShop;

class CoreHooksTest extends ServerTest {

    @Test
    void metricsStartsWithBStatsOff() throws Exception {
        start();
        // bStats writes its config under plugins/bStats inside the server folder.
        String config = Files.readString(folder.toPath().resolve("plugins/bStats/config.yml"));
        // bStats added its server id to the stand-in's file, and left it switched off.
        assertTrue(config.contains("serverUuid") && config.contains("enabled: false"), config);
        assertTrue(server.getPluginManager().isPluginEnabled("InfiniteAnnouncements"));
    }

    @Test
    void zShopGivesStackPrices() {
        start();
        // Before any shop registers, the hook reports itself disabled.
        assertFalse(new ZShopShop(Infiniteannouncements.getInstance()).isEnabled());
        new StandInShop().price(Material.PAPER, 2.5, 0).register();
        ZShopShop shop = new ZShopShop(Infiniteannouncements.getInstance());
        assertTrue(shop.isEnabled());
        // A sell price of 2.5 per item times a stack of 64 gives 160.0.
        assertEquals(160.0, shop.getSellPrice(null, new ItemStack(Material.PAPER), 64));
        // A registered buy price of 0, and an unpriced material such as STONE, both give -1.
        assertEquals(-1, shop.getBuyPrice(null, new ItemStack(Material.PAPER), 64));
        assertEquals(-1, shop.getSellPrice(null, new ItemStack(Material.STONE), 1));
    }

    @Test
    void colorContainerKeepsHexFrom116() {
        start();
        // The false flag keeps the hex code on the default version, while getColor still gives the
        // nearest code, GOLD.
        ColorContainer hex = new ColorContainer("FFAA00", false);
        assertEquals("FFAA00", hex.getHexCode());
        assertEquals(ColorCode.GOLD, hex.getColor());
        ColorContainer forced = new ColorContainer("FFAA00", true);
        // The true flag drops the hex code and keeps only the legacy colour.
        assertNull(forced.getHexCode());
        assertEquals(ColorCode.GOLD, forced.getColorCode());
        server.stop();
        // On 1.8.8 the hex code is dropped even when legacy is not forced.
        start("1.8.8", false);
        assertNull(new ColorContainer("FFAA00", false).getHexCode());
    }
}
