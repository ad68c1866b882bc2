/*
 * Builds a 54-slot chest screen listing recipes, and the screen is its own InventoryHolder so the
 * click listener can recognise it. Recipes fill slots 0 to 44 in the collection's iteration order.
 * Each filled slot's key is recorded so a click can be mapped back to its recipe. The bottom row
 * holds fillers plus close, create and reload buttons at 45, 49 and 53. Contents are fixed at
 * construction, so showing changes needs a new instance.
 */
package com.sydavel.gui;

import com.sydavel.model.CustomRecipe;
import com.sydavel.util.ItemBuilder;
import com.sydavel.util.TextUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class RecipeListGui implements InventoryHolder {

    public static final String TITLE = TextUtil.color("&8SydaVel: All Recipes");
    public static final int INVENTORY_SIZE = 54; // 6 rows

    private final Inventory inventory;
    /**
     * Holds entries only for slots that show a recipe.
     */
    private final Map<Integer, String> slotToRecipeKey = new HashMap<>();

    public RecipeListGui(Collection<CustomRecipe> recipes) {
        this.inventory = Bukkit.createInventory(this, INVENTORY_SIZE, TITLE);
        setupGui(recipes);
    }

    private void setupGui(Collection<CustomRecipe> recipes) {
        // Fill navigation bar
        ItemStack filler = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build();
        // Fillers go in first; the buttons placed later overwrite slots 45, 49 and 53.
        for (int i = 45; i < INVENTORY_SIZE; i++) {
            inventory.setItem(i, filler);
        }

        // Add recipe items
        int slot = 0;
        for (CustomRecipe recipe : recipes) {
            // Recipes after the 45th are not shown.
            if (slot >= 45) break; // Only the first 5 rows hold recipes

            Material iconMat = recipe.getResult();
            if (iconMat == null || iconMat == Material.AIR) {
                iconMat = Material.PAPER;
            }

            String statusColor = recipe.isEnabled() ? "&a&lENABLED" : "&c&lDISABLED";
            // The icon stack is capped at 64, while the lore shows the recipe's true amount.
            ItemStack item = new ItemBuilder(iconMat, Math.min(64, recipe.getAmount()))
                    .name("&e&l" + recipe.getKey())
                    .lore(
                            "&7Status: " + statusColor,
                            "&7Result: &f" + recipe.getResult() + " &7(x" + recipe.getAmount() + ")",
                            "&8&m------------------------",
                            "&eLeft-Click &7to edit recipe",
                            "&bRight-Click &7to toggle on/off",
                            "&cShift + Right-Click &7to delete"
                    )
                    .build();
            
            inventory.setItem(slot, item);
            slotToRecipeKey.put(slot, recipe.getKey());
            slot++;
        }

        // Navigation buttons in bottom row
        ItemStack createBtn = new ItemBuilder(Material.NETHER_STAR)
                .name("&a&l+ Create New Recipe")
                .lore("&7Click to open a blank editor", "&7and craft a new custom recipe.")
                .build();
        inventory.setItem(49, createBtn);

        ItemStack reloadBtn = new ItemBuilder(Material.SUNFLOWER)
                .name("&e&lReload Config")
                .lore("&7Click to reload config.yml")
                .build();
        inventory.setItem(53, reloadBtn);

        ItemStack closeBtn = new ItemBuilder(Material.BARRIER)
                .name("&c&lClose")
                .build();
        inventory.setItem(45, closeBtn);
    }

    /**
     * Returns null for any slot with no recipe, including the button and filler slots.
     */
    public String getRecipeKeyAt(int slot) {
        return slotToRecipeKey.get(slot);
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }
}
