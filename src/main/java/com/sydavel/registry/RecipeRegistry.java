/*
 * Keeps the server's crafting recipes in step with a set of CustomRecipe objects, tracking in
 * registeredKeys the plugin-namespaced keys it has added so they can be taken out later.
 * registerAll first removes everything it added before, optionally drops the vanilla golden apple
 * recipe, then adds each enabled recipe through registerRecipe.
 */
package com.sydavel.registry;

import com.sydavel.model.CustomRecipe;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class RecipeRegistry {
    private final JavaPlugin plugin;
    /**
     * Holds only keys whose Bukkit.addRecipe call returned true.
     */
    private final Set<NamespacedKey> registeredKeys = new HashSet<>();

    public RecipeRegistry(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void registerAll(Collection<CustomRecipe> recipes, boolean removeVanillaGoldenApple) {
        unregisterAll();
        if (removeVanillaGoldenApple) {
            // Remove the vanilla golden apple recipe
            try {
                Bukkit.removeRecipe(NamespacedKey.minecraft("golden_apple"));
            } catch (Exception ignored) {}
        }
        for (CustomRecipe recipe : recipes) {
            if (recipe.isEnabled()) {
                registerRecipe(recipe);
            }
        }
    }

    public boolean registerRecipe(CustomRecipe recipe) {
        NamespacedKey key = createKey(recipe.getKey());
        try {
            // Removing first lets a key be re-added with new contents; a disabled recipe ends up
            // removed and still returns true.
            Bukkit.removeRecipe(key);
            registeredKeys.remove(key);
            if (!recipe.isEnabled()) return true;
            ShapedRecipe shapedRecipe = recipe.toShapedRecipe(key);
            boolean success = Bukkit.addRecipe(shapedRecipe);
            if (!success) return false;
            registeredKeys.add(key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean unregisterRecipe(String recipeKey) {
        NamespacedKey key = createKey(recipeKey);
        try {
            boolean removed = Bukkit.removeRecipe(key);
            // The key is forgotten even when Bukkit reports nothing was removed.
            registeredKeys.remove(key);
            return removed;
        } catch (Exception e) {
            return false;
        }
    }

    public void unregisterAll() {
        for (NamespacedKey key : new HashSet<>(registeredKeys)) {
            try {
                Bukkit.removeRecipe(key);
            } catch (Exception ignored) {}
        }
        registeredKeys.clear();
    }

    public NamespacedKey createKey(String recipeKey) {
        // Lower-casing with Locale.ROOT maps "Apple" and "apple" to one key, whatever the server's
        // default locale.
        return new NamespacedKey(plugin, recipeKey.toLowerCase(Locale.ROOT));
    }
}
