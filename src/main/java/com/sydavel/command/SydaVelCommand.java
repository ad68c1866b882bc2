/*
 * Handles the plugin's main command by dispatching on the first argument to recipe subcommands.
 * With no arguments, a permitted player gets the recipe list GUI and a console sender gets the
 * help text. The GUI subcommands (gui, edit and create) need a player sender, while delete, toggle
 * and reload also run from the console. Each subcommand checks its own permission or the admin
 * permission, then reads and changes recipes through the plugin's config manager and recipe
 * registry.
 */
package com.sydavel.command;

import com.sydavel.SydaVelPlugin;
import com.sydavel.gui.RecipeEditorGui;
import com.sydavel.gui.RecipeListGui;
import com.sydavel.model.CustomRecipe;
import com.sydavel.util.TextUtil;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SydaVelCommand implements CommandExecutor {

    /**
     * Every subcommand reaches the config manager, the recipe registry and the reload through this
     * reference instead of caching them.
     */
    private final SydaVelPlugin plugin;

    public SydaVelCommand(SydaVelPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Open GUI by default if player types just /sydavel
        if (args.length == 0) {
            // Pattern matching binds the cast Player, and the permission check sits inside that
            // branch, so a console sender gets the help text rather than a permission error.
            if (sender instanceof Player player) {
                if (!player.hasPermission("sydavel.gui") && !player.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to use this command.");
                    return true;
                }
                // The list GUI receives the values of the config manager's read-only recipe map,
                // in the order the recipes were loaded or added.
                new RecipeListGui(plugin.getConfigManager().getRecipes().values()).open(player);
            } else {
                sendHelp(sender, label);
            }
            return true;
        }

        // Subcommand names match case-insensitively, so /sydavel RELOAD behaves like /sydavel
        // reload.
        String sub = args[0].toLowerCase();
        switch (sub) {
            case "help":
                sendHelp(sender, label);
                break;
            // Three aliases share this branch, and the player check comes before the permission
            // check, so a console sender gets the player-only message.
            case "gui", "list", "menu":
                if (!(sender instanceof Player)) {
                    TextUtil.send(sender, "&cThis command can only be used by players.");
                    return true;
                }
                if (!sender.hasPermission("sydavel.gui") && !sender.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to view recipes.");
                    return true;
                }
                new RecipeListGui(plugin.getConfigManager().getRecipes().values()).open((Player) sender);
                break;
            case "edit":
                if (!(sender instanceof Player)) {
                    TextUtil.send(sender, "&cThis command can only be used by players.");
                    return true;
                }
                if (!sender.hasPermission("sydavel.edit") && !sender.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to edit recipes.");
                    return true;
                }
                // The key argument is lowercased before lookup, so it only matches a recipe stored
                // under a lowercase key; any arguments after the key are ignored.
                if (args.length < 2) {
                    TextUtil.send(sender, "&cUsage: /" + label + " edit <recipeKey>");
                    return true;
                }
                String editKey = args[1].toLowerCase();
                CustomRecipe toEdit = plugin.getConfigManager().getRecipe(editKey);
                if (toEdit == null) {
                    TextUtil.send(sender, "&cRecipe '&e" + editKey + "&c' not found in config.yml.");
                    return true;
                }
                // Nothing is saved here; the editor GUI receives the key and the loaded recipe.
                new RecipeEditorGui(editKey, toEdit).open((Player) sender);
                break;
            case "create":
                if (!(sender instanceof Player)) {
                    TextUtil.send(sender, "&cThis command can only be used by players.");
                    return true;
                }
                if (!sender.hasPermission("sydavel.create") && !sender.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to create recipes.");
                    return true;
                }
                if (args.length < 2) {
                    TextUtil.send(sender, "&cUsage: /" + label + " create <recipeKey>");
                    return true;
                }
                String createKey = args[1].toLowerCase();
                // Refuses to reuse an existing key and points the user at the edit subcommand
                // instead.
                if (plugin.getConfigManager().getRecipe(createKey) != null) {
                    TextUtil.send(sender, "&cA recipe with key '&e" + createKey + "&c' already exists! Use /" + label + " edit " + createKey + " instead.");
                    return true;
                }
                // Passes null for the recipe because no recipe exists under this key yet.
                new RecipeEditorGui(createKey, null).open((Player) sender);
                break;
            // Unlike the GUI subcommands, this branch has no player check, so the console can
            // delete too.
            case "delete", "remove":
                if (!sender.hasPermission("sydavel.delete") && !sender.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to delete recipes.");
                    return true;
                }
                if (args.length < 2) {
                    TextUtil.send(sender, "&cUsage: /" + label + " delete <recipeKey>");
                    return true;
                }
                String delKey = args[1].toLowerCase();
                if (plugin.getConfigManager().getRecipe(delKey) == null) {
                    TextUtil.send(sender, "&cRecipe '&e" + delKey + "&c' does not exist.");
                    return true;
                }
                // The map entry and the config entry are removed and written to disk first, then
                // the recipe is unregistered from the registry under the same key.
                plugin.getConfigManager().deleteRecipe(delKey);
                plugin.getRecipeRegistry().unregisterRecipe(delKey);
                TextUtil.send(sender, "&aSuccessfully deleted recipe '&e" + delKey + "&a'.");
                break;
            case "toggle":
                if (!sender.hasPermission("sydavel.edit") && !sender.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to toggle recipes.");
                    return true;
                }
                if (args.length < 2) {
                    TextUtil.send(sender, "&cUsage: /" + label + " toggle <recipeKey>");
                    return true;
                }
                String togKey = args[1].toLowerCase();
                CustomRecipe togRecipe = plugin.getConfigManager().getRecipe(togKey);
                if (togRecipe == null) {
                    TextUtil.send(sender, "&cRecipe '&e" + togKey + "&c' does not exist.");
                    return true;
                }
                // The flag is flipped on the CustomRecipe object held in the config manager's map,
                // so the map sees the change before saveRecipe writes it to disk; the recipe is
                // then passed to registerRecipe whether it is now enabled or disabled.
                togRecipe.setEnabled(!togRecipe.isEnabled());
                plugin.getConfigManager().saveRecipe(togRecipe);
                plugin.getRecipeRegistry().registerRecipe(togRecipe);
                TextUtil.send(sender, "&7Recipe '&e" + togKey + "&7' is now " + (togRecipe.isEnabled() ? "&aEnabled" : "&cDisabled"));
                break;
            case "reload":
                if (!sender.hasPermission("sydavel.reload") && !sender.hasPermission("sydavel.admin")) {
                    TextUtil.send(sender, "&cYou do not have permission to reload the configuration.");
                    return true;
                }
                // Success is reported unconditionally once reloadPlugin returns.
                plugin.reloadPlugin();
                TextUtil.send(sender, "&aSydaVel configuration and recipes reloaded successfully!");
                break;
            // An unknown subcommand falls back to the help text instead of an error.
            default:
                sendHelp(sender, label);
                break;
        }
        // Always returning true keeps Bukkit from echoing the command's usage text, since each
        // branch reports its own problems.
        return true;
    }

    /**
     * Builds each help line with the label the user typed, so an alias shows its own name; no
     * permission is needed, and entries the sender cannot use are still listed.
     */
    private void sendHelp(CommandSender sender, String label) {
        TextUtil.sendRaw(sender, "&8&m-----------------&r &a&lSydaVel &8&m-----------------");
        TextUtil.sendRaw(sender, "&a/" + label + " gui &7- Open recipe management GUI");
        TextUtil.sendRaw(sender, "&a/" + label + " edit <key> &7- Open GUI editor for a recipe");
        TextUtil.sendRaw(sender, "&a/" + label + " create <key> &7- Create a new custom recipe");
        TextUtil.sendRaw(sender, "&a/" + label + " toggle <key> &7- Toggle recipe on or off");
        TextUtil.sendRaw(sender, "&a/" + label + " delete <key> &7- Delete a recipe");
        TextUtil.sendRaw(sender, "&a/" + label + " reload &7- Hot-reload config.yml");
        TextUtil.sendRaw(sender, "&8&m---------------------------------------------");
    }
}
