/*
 * Provides colour-code helpers for chat: send puts the plug-in's coloured prefix before a message,
 * and sendRaw sends the message without it, both after translating '&' codes.
 */
package com.sydavel.util;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class TextUtil {

    private static final String PREFIX = "&8[&aSydaVel&8] &r";

    private TextUtil() {}

    /**
     * Translates '&' colour codes into the server's colour codes.
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static void send(CommandSender sender, String message) {
        sender.sendMessage(color(PREFIX + message));
    }

    public static void sendRaw(CommandSender sender, String message) {
        sender.sendMessage(color(message));
    }
}
