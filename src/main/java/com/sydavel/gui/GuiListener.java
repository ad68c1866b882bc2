/*
 * Handles inventory clicks and drags for two custom screens, telling them apart by the holder of
 * the open view's top inventory. In the recipe editor, clicks on grid and result slots write item
 * copies into the editor rather than moving stacks. The save slot turns the grid into a
 * CustomRecipe, which is written to config and then registered. In the recipe list, every click is
 * cancelled, and the slot chooses close, reload, create, or an action on the recipe mapped to that
 * slot. Each action except close checks a permission first, and screens whose data changed are
 * rebuilt from the config manager's current recipes.
 */
package com.sydavel.gui;

import com.sydavel.SydaVelPlugin;
import com.sydavel.model.CustomRecipe;
import com.sydavel.util.TextUtil;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class GuiListener implements Listener {

    private final SydaVelPlugin plugin;

    public GuiListener(SydaVelPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * HIGHEST priority runs this handler after lower-priority listeners, so its cancellation
     * decisions override theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks by non-player entities are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;

        Inventory topInv = event.getView().getTopInventory();

        // Recipe Editor Click
        if (topInv.getHolder() instanceof RecipeEditorGui editor) {
            handleEditorClick(event, player, editor);
            return;
        }

        // Recipe List Click
        if (topInv.getHolder() instanceof RecipeListGui listGui) {
            handleListClick(event, player, listGui);
            return;
        }
    }

    /**
     * Raw slots below the top inventory's size belong to the editor, and higher ones to the
     * player's own inventory. Bottom-inventory clicks pass through untouched except shift-clicks,
     * which would move a real stack into the editor. Editor clicks are always cancelled, so the
     * server moves nothing: this method sets slot contents itself from the cursor, and the cursor
     * keeps its items.
     */
    private void handleEditorClick(InventoryClickEvent event, Player player, RecipeEditorGui editor) {
        int rawSlot = event.getRawSlot();
        Inventory topInv = event.getView().getTopInventory();

        // Prevent shift-clicking items from the bottom inventory into the editor
        if (event.isShiftClick() && rawSlot >= topInv.getSize()) {
            event.setCancelled(true);
            return;
        }

        // If they clicked inside their own bottom inventory normally, allow it
        if (rawSlot >= topInv.getSize()) {
            return;
        }

        // Clicked inside the editor inventory
        event.setCancelled(true);
        ItemStack cursor = event.getCursor();
        // Here rawSlot is inside the top inventory, so this per-inventory slot index matches the
        // editor's own slot numbering.
        int slot = event.getSlot();

        if (RecipeEditorGui.isSaveSlot(slot)) {
            handleSaveRecipe(player, editor, topInv);
            return;
        }

        if (RecipeEditorGui.isCancelSlot(slot)) {
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            TextUtil.send(player, "&7Recipe editing cancelled.");
            player.closeInventory();
            return;
        }

        // If clicking a crafting grid slot
        if (RecipeEditorGui.isGridSlot(slot)) {
            // Only a one-item copy goes into the grid, while the cursor keeps its full stack. For
            // example, holding 32 diamonds leaves 32 on the cursor and 1 in the slot.
            if (cursor != null && cursor.getType() != Material.AIR) {
                // Place 1 copy of the item into the slot
                ItemStack placed = cursor.clone();
                placed.setAmount(1);
                topInv.setItem(slot, placed);
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 0.5f, 1.5f);
            } else {
                // Click with empty cursor removes item
                topInv.setItem(slot, null);
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 0.5f, 1.5f);
            }
            return;
        }

        // If clicking the result slot
        if (RecipeEditorGui.isResultSlot(slot)) {
            ItemStack currentResult = topInv.getItem(slot);
            if (cursor != null && cursor.getType() != Material.AIR) {
                // If holding item, place it as the result
                if (event.isRightClick()) {
                    // Stack/increase amount if types match
                    if (currentResult != null && currentResult.getType() != Material.AIR && currentResult.getType() == cursor.getType()) {
                        currentResult.setAmount(Math.min(64, currentResult.getAmount() + 1));
                        topInv.setItem(slot, currentResult);
                    } else {
                        ItemStack placed = cursor.clone();
                        placed.setAmount(1);
                        topInv.setItem(slot, placed);
                    }
                } else {
                    // Left-click replaces result with what is on the cursor
                    ItemStack placed = cursor.clone();
                    placed.setAmount(cursor.getAmount());
                    topInv.setItem(slot, placed);
                }
                player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 0.6f, 1.2f);
            } else {
                // Cursor is empty
                if (currentResult != null && currentResult.getType() != Material.AIR) {
                    int amount = currentResult.getAmount();
                    if (event.getClick() == ClickType.LEFT) {
                        amount = Math.min(64, amount + 1);
                    } else if (event.getClick() == ClickType.RIGHT) {
                        amount = Math.max(1, amount - 1);
                    } else if (event.getClick() == ClickType.SHIFT_LEFT) {
                        amount = Math.min(64, amount + 10);
                    } else if (event.getClick() == ClickType.SHIFT_RIGHT) {
                        amount = Math.max(1, amount - 10);
                    } else if (event.getClick() == ClickType.MIDDLE || event.getClick() == ClickType.DROP || event.getClick() == ClickType.CONTROL_DROP) {
                        // Q or Middle Click removes result item
                        topInv.setItem(slot, null);
                        player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 0.5f, 1.5f);
                        return;
                    }
                    currentResult.setAmount(amount);
                    topInv.setItem(slot, currentResult);
                    player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 0.5f, 1.8f);
                }
            }
            return;
        }
    }

    /**
     * Checks the result first and then that at least one grid slot is non-air; either failure
     * leaves the editor open. Empty grid positions stay null in the array, and index i follows
     * GRID_SLOTS order. Only the result's Material and amount go to fromGrid.
     */
    private void handleSaveRecipe(Player player, RecipeEditorGui editor, Inventory topInv) {
        ItemStack resultItem = topInv.getItem(RecipeEditorGui.RESULT_SLOT);
        if (resultItem == null || resultItem.getType() == Material.AIR) {
            TextUtil.send(player, "&cPlease place a result item into the result slot first!");
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            return;
        }

        // Build shape grid (3x3)
        ItemStack[] grid = new ItemStack[9];
        boolean hasIngredient = false;
        for (int i = 0; i < 9; i++) {
            ItemStack item = topInv.getItem(RecipeEditorGui.GRID_SLOTS[i]);
            if (item != null && item.getType() != Material.AIR) {
                hasIngredient = true;
                grid[i] = item;
            }
        }

        if (!hasIngredient) {
            TextUtil.send(player, "&cPlease place at least one ingredient in the 3x3 crafting grid!");
            player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
            return;
        }

        // Build the recipe from the grid
        CustomRecipe newRecipe = CustomRecipe.fromGrid(editor.getRecipeKey(), resultItem.getType(), resultItem.getAmount(), grid);
        
        // Save to config & register
        plugin.getConfigManager().saveRecipe(newRecipe);
        // The config is saved before registration, so a failed registration still leaves the
        // recipe stored; the else branch reports that case. The editor closes either way.
        boolean registered = plugin.getRecipeRegistry().registerRecipe(newRecipe);
        
        if (registered) {
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);
            TextUtil.send(player, "&aSuccessfully saved recipe &e" + newRecipe.getKey() + "&a!");
            TextUtil.send(player, "&7Result: &f" + newRecipe.getResult().name() + " x" + newRecipe.getAmount());
        } else {
            TextUtil.send(player, "&cRecipe saved to config, but failed to register with Bukkit.");
        }
        player.closeInventory();
    }

    /**
     * Cancelling first means no item moves while the list is open, even in the player's own
     * inventory. The fixed slots 45, 49 and 53 must match where RecipeListGui.setupGui places its
     * buttons.
     */
    private void handleListClick(InventoryClickEvent event, Player player, RecipeListGui listGui) {
        event.setCancelled(true); // Prevent taking items in list GUI

        int slot = event.getRawSlot();
        if (slot >= listGui.getInventory().getSize()) return; // Clicked on their own bottom inventory

        // Close button
        if (slot == 45) {
            player.closeInventory();
            return;
        }

        // Reload button
        if (slot == 53) {
            if (!checkPermission(player, "sydavel.reload", "reload the configuration")) return;
            plugin.reloadPlugin();
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.5f);
            TextUtil.send(player, "&aConfiguration reloaded successfully!");
            
            // Re-open recipe list with updated data
            new RecipeListGui(plugin.getConfigManager().getRecipes().values()).open(player);
            return;
        }

        // Create new button
        if (slot == 49) {
            if (!checkPermission(player, "sydavel.create", "create recipes")) return;
            // Number the new key after the current recipe count, past any key already in use
            int number = plugin.getConfigManager().getRecipes().size() + 1;
            while (plugin.getConfigManager().getRecipe("custom_recipe_" + number) != null) number++;
            String newKey = "custom_recipe_" + number;
            new RecipeEditorGui(newKey, null).open(player);
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            TextUtil.send(player, "&aCreating new recipe with key: &e" + newKey);
            return;
        }

        // Clicking a registered recipe
        String recipeKey = listGui.getRecipeKeyAt(slot);
        if (recipeKey == null) return;

        CustomRecipe recipe = plugin.getConfigManager().getRecipe(recipeKey);
        if (recipe == null) return;

        // Shift + Right click to delete
        if (event.isShiftClick() && event.isRightClick()) {
            if (!checkPermission(player, "sydavel.delete", "delete recipes")) return;
            plugin.getConfigManager().deleteRecipe(recipeKey);
            plugin.getRecipeRegistry().unregisterRecipe(recipeKey);
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
            TextUtil.send(player, "&cDeleted recipe &e" + recipeKey + "&c.");
            
            // Refresh list
            new RecipeListGui(plugin.getConfigManager().getRecipes().values()).open(player);
            return;
        }

        // Right click to toggle enabled/disabled
        if (event.isRightClick()) {
            if (!checkPermission(player, "sydavel.edit", "toggle recipes")) return;
            // Changes the recipe object held by the config manager, then saves and re-registers it
            // with the new enabled state.
            recipe.setEnabled(!recipe.isEnabled());
            plugin.getConfigManager().saveRecipe(recipe);
            plugin.getRecipeRegistry().registerRecipe(recipe);
            
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, recipe.isEnabled() ? 1.5f : 0.8f);
            TextUtil.send(player, "&7Recipe &e" + recipeKey + "&7 is now " + (recipe.isEnabled() ? "&aEnabled" : "&cDisabled"));
            
            // Refresh list
            new RecipeListGui(plugin.getConfigManager().getRecipes().values()).open(player);
            return;
        }

        // Left click to open editor for this recipe
        if (event.isLeftClick()) {
            if (!checkPermission(player, "sydavel.edit", "edit recipes")) return;
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1.0f, 1.0f);
            new RecipeEditorGui(recipeKey, recipe).open(player);
        }
    }

    /**
     * Either the specific node or sydavel.admin grants access. On denial the player is told the
     * action name and false stops the caller.
     */
    private boolean checkPermission(Player player, String permission, String action) {
        if (player.hasPermission(permission) || player.hasPermission("sydavel.admin")) return true;
        TextUtil.send(player, "&cYou do not have permission to " + action + ".");
        return false;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryDrag(InventoryDragEvent event) {
        Inventory topInv = event.getView().getTopInventory();
        // The editor's grid and result slots take copies by click: a drag would move real items in, lost on close
        if (topInv.getHolder() instanceof RecipeEditorGui || topInv.getHolder() instanceof RecipeListGui) {
            // One raw slot inside the top inventory cancels the whole drag. Drags that stay within
            // the player's own inventory are allowed.
            for (int rawSlot : event.getRawSlots()) {
                if (rawSlot < topInv.getSize()) {
                    event.setCancelled(true);
                    return;
                }
            }
        }
    }
}
