/*
 * Holds one crafting recipe: a key, an enabled flag, a result material and amount, text rows of
 * shape symbols, and a map from each symbol to its material. fromGrid builds this form from the
 * editor's nine grid cells. toShapedRecipe turns it into a Bukkit ShapedRecipe under a
 * NamespacedKey that the caller supplies. Only the enabled flag can change after construction.
 */
package com.sydavel.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class CustomRecipe {

    private final String key;
    private boolean enabled;
    private final Material result;
    private final int amount;
    private final List<String> shape;
    private final Map<Character, Material> ingredients;

    public CustomRecipe(String key, boolean enabled, Material result, int amount, List<String> shape, Map<Character, Material> ingredients) {
        this.key = key;
        this.enabled = enabled;
        this.result = result;
        this.amount = amount;
        this.shape = shape;
        this.ingredients = ingredients;
    }

    /**
     * Builds the recipe from the editor's 3x3 grid (row by row, null where empty):
     * one symbol for each distinct material, a space for an empty cell.
     */
    public static CustomRecipe fromGrid(String key, Material result, int amount, ItemStack[] grid) {
        Map<Material, Character> symbols = new LinkedHashMap<>();
        Map<Character, Material> ingredients = new LinkedHashMap<>();
        List<String> shape = new ArrayList<>();
        StringBuilder row = new StringBuilder();
        // Exactly nine cells are read, so a shorter array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            ItemStack item = grid[i];
            if (item == null || item.getType() == Material.AIR) {
                row.append(' ');
            } else {
                // Symbols go A, B, C in order of first appearance, because the lambda reads the
                // map size before the new entry is added. A row of stick, plank, stick therefore
                // becomes "ABA", and a material that repeats keeps its first symbol.
                char symbol = symbols.computeIfAbsent(item.getType(), mat -> (char) ('A' + symbols.size()));
                ingredients.put(symbol, item.getType());
                row.append(symbol);
            }
            // Every third cell closes a row, so the shape is always three rows of three
            // characters. Spaces are kept even when a whole row is empty.
            if (i % 3 == 2) {
                shape.add(row.toString());
                row.setLength(0);
            }
        }
        return new CustomRecipe(key, true, result, amount, shape, ingredients);
    }

    public ShapedRecipe toShapedRecipe(NamespacedKey namespacedKey) {
        ShapedRecipe shapedRecipe = new ShapedRecipe(namespacedKey, new ItemStack(result, amount));
        shapedRecipe.shape(shape.toArray(new String[0]));
        // The rows are joined into one string, so the check below is a plain character search.
        String symbolsInShape = String.join("", shape);
        for (Map.Entry<Character, Material> entry : ingredients.entrySet()) {
            // Bukkit refuses ingredients whose symbol is not in the shape
            if (symbolsInShape.indexOf(entry.getKey()) >= 0) {
                shapedRecipe.setIngredient(entry.getKey(), entry.getValue());
            }
        }
        return shapedRecipe;
    }

    public String getKey() {
        return key;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Material getResult() {
        return result;
    }

    public int getAmount() {
        return amount;
    }

    public List<String> getShape() {
        return shape;
    }

    public Map<Character, Material> getIngredients() {
        return ingredients;
    }
}
