package standin.server;

import fr.maxlego08.shop.api.ItemButton;
import fr.maxlego08.shop.api.ShopManager;
import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** Stand-in zShop: an in-memory shop of unit prices by material, which the caller fills and registers. */
public class StandInShop implements ShopManager {
    private final Map<Material, ItemButton> buttons = new EnumMap<>(Material.class);

    public StandInShop price(Material material, double sell, double buy) {
        buttons.put(material, new ItemButton() {
            @Override
            public double getSellPrice(Player player) {
                return sell;
            }

            @Override
            public double getBuyPrice(Player player) {
                return buy;
            }
        });
        return this;
    }

    /** Registers the shop with the running server's services manager. */
    public StandInShop register() {
        ((StandInServer) Bukkit.getServer()).getServicesManager().register(ShopManager.class, this);
        return this;
    }

    @Override
    public Optional<ItemButton> getItemButton(ItemStack itemStack) {
        return Optional.ofNullable(buttons.get(itemStack.getType()));
    }
}
