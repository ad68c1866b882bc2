/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_ITEM_BREAK, ENTITY_ITEM_PICKUP, ENTITY_PLAYER_LEVELUP,
    ENTITY_VILLAGER_NO, UI_BUTTON_CLICK
}
