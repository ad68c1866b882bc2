/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, ItemStack> ingredients = new LinkedHashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = result.clone();
    }

    /** Like the server, takes one to three rows of one to three characters, all of one length. */
    public ShapedRecipe shape(String... shape) {
        if (shape.length < 1 || shape.length > 3) {
            throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows, not " + shape.length);
        }
        for (String row : shape) {
            if (row.isEmpty() || row.length() > 3 || row.length() != shape[0].length()) {
                throw new IllegalArgumentException("Crafting rows should be 1, 2, or 3 characters, all of one length");
            }
        }
        rows = shape.clone();
        // Bukkit keeps the ingredients whose symbols stay in the new shape and maps unset symbols
        // to null. Here all ingredients are dropped.
        ingredients.clear();
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (rows == null || String.join("", rows).indexOf(key) < 0) {
            throw new IllegalArgumentException("Symbol '" + key + "' does not appear in the shape");
        }
        ingredients.put(key, new ItemStack(ingredient));
        return this;
    }

    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public ItemStack getResult() {
        return result.clone();
    }

    public String[] getShape() {
        return rows.clone();
    }

    public Map<Character, ItemStack> getIngredientMap() {
        return new LinkedHashMap<>(ingredients);
    }
}
