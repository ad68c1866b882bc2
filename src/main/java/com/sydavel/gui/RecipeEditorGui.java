/*
 * Builds a 27-slot chest inventory that acts as a recipe editor, with a 3x3 ingredient grid, a
 * result slot and save and cancel buttons. The editor registers itself as the inventory's holder,
 * so event code holding the inventory can get back to the recipe key and the new-or-edit flag. The
 * constructor lays out filler panes and buttons, then copies an existing recipe's shape and
 * ingredients into the grid when one is given. The static slot tests let click handlers sort a
 * clicked slot into grid, result, save or cancel.
 */
package com.sydavel.gui;

import com.sydavel.model.CustomRecipe;
import com.sydavel.util.ItemBuilder;
import com.sydavel.util.TextUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class RecipeEditorGui implements InventoryHolder {

    public static final String TITLE = TextUtil.color("&aCustom Recipe Editor");
    public static final int INVENTORY_SIZE = 27;

    // Crafting Grid slots (3x3 grid)
    // Row 1: 1, 2, 3
    // Row 2: 10, 11, 12
    // Row 3: 19, 20, 21
    public static final int[] GRID_SLOTS = {1, 2, 3, 10, 11, 12, 19, 20, 21};
    public static final int RESULT_SLOT = 22;
    public static final int SAVE_SLOT = 24;
    public static final int CANCEL_SLOT = 26;

    /**
     * Set form of GRID_SLOTS, used for membership checks by the filler loop and isGridSlot.
     */
    private static final Set<Integer> GRID_SET = new HashSet<>();
    static {
        for (int s : GRID_SLOTS) GRID_SET.add(s);
    }

    private final String recipeKey;
    private final boolean isNew;
    private final Inventory inventory;

    public RecipeEditorGui(String recipeKey, CustomRecipe existingRecipe) {
        this.recipeKey = recipeKey;
        // A null recipe means a new recipe is being created; isNew reports this later.
        this.isNew = (existingRecipe == null);
        // Passing this as the holder ties the inventory back to this editor object.
        this.inventory = Bukkit.createInventory(this, INVENTORY_SIZE, TITLE);
        // Runs after recipeKey is set because the save button's lore shows the key.
        setupGui(existingRecipe);
    }

    private void setupGui(CustomRecipe recipe) {
        // Fill glass pane around the crafting grid & buttons
        ItemStack filler = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE).name(" ").build();
        for (int i = 0; i < INVENTORY_SIZE; i++) {
            // The grid and result slots stay empty so players can place items there, while slots
            // such as 23 and 25 get a pane.
            if (!GRID_SET.contains(i) && i != RESULT_SLOT && i != SAVE_SLOT && i != CANCEL_SLOT) {
                inventory.setItem(i, filler);
            }
        }

        // Save button
        ItemStack saveButton = new ItemBuilder(Material.LIME_WOOL)
                .name("&a&lSave Recipe")
                .lore("&7Recipe: &f" + recipeKey, "&7Click to save changes directly", "&7to config.yml & update in-game.")
                .build();
        inventory.setItem(SAVE_SLOT, saveButton);

        // Cancel button
        ItemStack cancelButton = new ItemBuilder(Material.RED_WOOL)
                .name("&c&lCancel")
                .lore("&7Click to discard all changes", "&7and safely return items.")
                .build();
        inventory.setItem(CANCEL_SLOT, cancelButton);

        // Pre-fill items if editing an existing recipe
        if (recipe != null) {
            populateGrid(recipe);
            // The result slot shows the recipe's result material in the recipe's output amount.
            inventory.setItem(RESULT_SLOT, new ItemStack(recipe.getResult(), recipe.getAmount()));
        }
    }

    private void populateGrid(CustomRecipe recipe) {
        List<String> shape = recipe.getShape();
        Map<Character, Material> ingredients = recipe.getIngredients();

        for (int row = 0; row < 3; row++) {
            // A shape with fewer than three rows or shorter lines leaves the remaining grid slots
            // empty, and anything past three rows or columns is ignored.
            if (row >= shape.size()) break;
            String line = shape.get(row);
            for (int col = 0; col < 3; col++) {
                if (col >= line.length()) break;
                char c = line.charAt(col);
                // A space marks an empty cell, and characters with no ingredient or one mapped to
                // AIR are skipped as well.
                if (c == ' ') continue;

                Material mat = ingredients.get(c);
                if (mat == null || mat == Material.AIR) continue;

                // Example: row 1, column 2 gives index 5, which is slot 12.
                int slot = GRID_SLOTS[row * 3 + col];
                // Each ingredient is placed as a single item.
                inventory.setItem(slot, new ItemStack(mat, 1));
            }
        }
    }

    /**
     * Checks if a slot is part of the 3x3 crafting grid.
     */
    public static boolean isGridSlot(int slot) {
        return GRID_SET.contains(slot);
    }

    public static boolean isResultSlot(int slot) {
        return slot == RESULT_SLOT;
    }

    public static boolean isSaveSlot(int slot) {
        return slot == SAVE_SLOT;
    }

    public static boolean isCancelSlot(int slot) {
        return slot == CANCEL_SLOT;
    }

    public String getRecipeKey() {
        return recipeKey;
    }

    public boolean isNew() {
        return isNew;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void open(Player player) {
        player.openInventory(inventory);
    }
}
