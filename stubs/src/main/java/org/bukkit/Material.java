/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, COBBLESTONE, OAK_PLANKS, STICK, APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, GOLD_INGOT, GOLD_BLOCK,
    IRON_INGOT, DIAMOND, PAPER, BARRIER, NETHER_STAR, SUNFLOWER, LIME_WOOL, RED_WOOL, GRAY_STAINED_GLASS_PANE;

    /** The material named so, with or without the minecraft: prefix and in any case; null when there is none. */
    public static Material matchMaterial(String name) {
        String id = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        if (id.startsWith("MINECRAFT:")) id = id.substring("MINECRAFT:".length());
        for (Material material : values()) {
            if (material.name().equals(id)) return material;
        }
        return null;
    }
}
