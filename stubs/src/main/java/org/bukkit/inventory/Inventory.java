/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit.inventory;

public interface Inventory {

    InventoryHolder getHolder();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
