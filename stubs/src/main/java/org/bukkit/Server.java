/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit;

import org.bukkit.command.PluginCommand;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public interface Server {

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    Inventory createInventory(InventoryHolder owner, int size, String title);

    boolean addRecipe(Recipe recipe);

    boolean removeRecipe(NamespacedKey key);
}
