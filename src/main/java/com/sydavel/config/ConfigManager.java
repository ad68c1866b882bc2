/*
 * Keeps the recipes read from the plugin's config file in an insertion-ordered map and writes
 * single-recipe changes back to that file. loadConfig must run before lookups return anything; it
 * rebuilds the map from disk and reads the vanilla golden apple flag. saveRecipe and deleteRecipe
 * update the map and the in-memory configuration together, then save the file, so both stay in
 * step for each changed key.
 */
package com.sydavel.config;

import com.sydavel.model.CustomRecipe;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;
    /**
     * On load, key order follows the config section, and newly saved keys are appended; map keys
     * are the config keys exactly as written.
     */
    private final Map<String, CustomRecipe> recipes = new LinkedHashMap<>();
    private boolean removeVanillaGoldenAppleRecipe = true;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void loadConfig() {
        // saveDefaultConfig writes the bundled default file only if none exists, and reloadConfig
        // then re-reads the file so hand edits are picked up.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        // Clearing first means recipes removed from the file disappear on reload.
        recipes.clear();

        FileConfiguration config = plugin.getConfig();
        removeVanillaGoldenAppleRecipe = config.getBoolean("remove_vanilla_golden_apple_recipe", true);

        ConfigurationSection recipesSection = config.getConfigurationSection("recipes");
        if (recipesSection == null) {
            return;
        }

        for (String key : recipesSection.getKeys(false)) {
            ConfigurationSection sec = recipesSection.getConfigurationSection(key);
            if (sec == null) continue;

            boolean enabled = sec.getBoolean("enabled", true);
            String resultStr = sec.getString("result", "STONE");
            Material result = Material.matchMaterial(resultStr);
            // matchMaterial is lenient about case. A missing result falls back to STONE, but an
            // unrecognised name skips the whole recipe.
            if (result == null) continue; // Skip invalid material

            // Amounts below one are raised to one; for example, amount: 0 or -4 loads as 1.
            int amount = Math.max(1, sec.getInt("amount", 1));
            List<String> shape = sec.getStringList("shape");
            if (shape.isEmpty() || shape.size() > 3) {
                continue; // Only shapes with one to three rows are loaded
            }

            ConfigurationSection ingSec = sec.getConfigurationSection("ingredients");
            Map<Character, Material> ingredients = new LinkedHashMap<>();
            if (ingSec != null) {
                for (String charKey : ingSec.getKeys(false)) {
                    // Only the first character of each ingredient key is used, so a key "AB" maps
                    // symbol A, and a later key with the same first character replaces the earlier
                    // one. An unknown material drops just that ingredient, not the recipe.
                    if (charKey.isEmpty()) continue;
                    char symbol = charKey.charAt(0);
                    String matStr = ingSec.getString(charKey, "STONE");
                    Material mat = Material.matchMaterial(matStr);
                    if (mat != null) {
                        ingredients.put(symbol, mat);
                    }
                }
            }

            CustomRecipe recipe = new CustomRecipe(key, enabled, result, amount, shape, ingredients);
            recipes.put(key, recipe);
        }
    }

    public synchronized void saveRecipe(CustomRecipe recipe) {
        recipes.put(recipe.getKey(), recipe);

        FileConfiguration config = plugin.getConfig();
        String path = "recipes." + recipe.getKey();

        config.set(path + ".enabled", recipe.isEnabled());
        config.set(path + ".result", recipe.getResult().name());
        config.set(path + ".amount", recipe.getAmount());
        config.set(path + ".shape", recipe.getShape());

        // Clean old ingredients section
        config.set(path + ".ingredients", null);
        for (Map.Entry<Character, Material> entry : recipe.getIngredients().entrySet()) {
            config.set(path + ".ingredients." + entry.getKey(), entry.getValue().name());
        }

        // saveConfig writes the whole configuration, including any other pending in-memory
        // changes.
        plugin.saveConfig();
    }

    public synchronized void deleteRecipe(String key) {
        recipes.remove(key);

        FileConfiguration config = plugin.getConfig();
        config.set("recipes." + key, null);

        plugin.saveConfig();
    }

    public Map<String, CustomRecipe> getRecipes() {
        // Returns a read-only view rather than a copy, so callers see later loads, saves and
        // deletes.
        return Collections.unmodifiableMap(recipes);
    }

    public CustomRecipe getRecipe(String key) {
        return recipes.get(key);
    }

    public boolean shouldRemoveVanillaGoldenApple() {
        return removeVanillaGoldenAppleRecipe;
    }
}
