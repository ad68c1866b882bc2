/*
 * Offers tab completions for the plug-in's command. The first argument is matched against a fixed
 * list of subcommand names. The second argument, after a subcommand that takes a recipe key, is
 * matched against the keys of the recipes held by the plug-in's config manager.
 */
package com.sydavel.command;

import com.sydavel.SydaVelPlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class SydaVelTabCompleter implements TabCompleter {

    private static final List<String> SUBCOMMANDS = Arrays.asList("help", "gui", "list", "menu", "edit", "create", "delete", "remove", "toggle", "reload");
    private static final List<String> KEY_SUBCOMMANDS = Arrays.asList("edit", "delete", "remove", "toggle");

    private final SydaVelPlugin plugin;

    public SydaVelTabCompleter(SydaVelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return matching(SUBCOMMANDS, args[0]);
        }
        if (args.length == 2 && KEY_SUBCOMMANDS.contains(args[0].toLowerCase())) {
            return matching(plugin.getConfigManager().getRecipes().keySet(), args[1]);
        }
        return Collections.emptyList();
    }

    private List<String> matching(Collection<String> options, String typed) {
        List<String> matches = new ArrayList<>();
        for (String option : options) {
            // This is a case-insensitive prefix test that returns each option in its own spelling.
            // An empty typed word matches every option, and "de" gives only delete.
            if (option.toLowerCase().startsWith(typed.toLowerCase())) {
                matches.add(option);
            }
        }
        return matches;
    }
}
