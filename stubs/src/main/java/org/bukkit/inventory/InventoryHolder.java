/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
