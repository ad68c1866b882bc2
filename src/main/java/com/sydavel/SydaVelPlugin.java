/*
 * Serves as the Bukkit entry point: on enable it builds the config manager and recipe registry,
 * loads the config, registers the configured recipes (possibly removing the vanilla golden apple),
 * then wires up the GUI listener and the sydavel command. reloadPlugin repeats the
 * load-and-register steps, and onDisable unregisters the recipes.
 */
package com.sydavel;

import com.sydavel.command.SydaVelCommand;
import com.sydavel.command.SydaVelTabCompleter;
import com.sydavel.config.ConfigManager;
import com.sydavel.gui.GuiListener;
import com.sydavel.registry.RecipeRegistry;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class SydaVelPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private RecipeRegistry recipeRegistry;

    @Override
    public void onEnable() {
        // Initialize helpers
        this.configManager = new ConfigManager(this);
        this.recipeRegistry = new RecipeRegistry(this);

        // Load config
        configManager.loadConfig();

        // Register recipes
        recipeRegistry.registerAll(
                configManager.getRecipes().values(),
                configManager.shouldRemoveVanillaGoldenApple()
        );

        // Register Listeners
        getServer().getPluginManager().registerEvents(new GuiListener(this), this);

        // Register commands
        PluginCommand cmd = getCommand("sydavel");
        // getCommand returns null when plugin.yml does not declare the command, so the executor
        // and completer are then skipped.
        if (cmd != null) {
            cmd.setExecutor(new SydaVelCommand(this));
            cmd.setTabCompleter(new SydaVelTabCompleter(this));
        }

        getLogger().info("SydaVel v" + getDescription().getVersion() + " enabled.");
    }

    @Override
    public void onDisable() {
        // This is null if onEnable failed before the registry was created.
        if (recipeRegistry != null) {
            recipeRegistry.unregisterAll();
        }
    }

    /**
     * This requires onEnable to have run first, since both helpers are set there.
     */
    public void reloadPlugin() {
        configManager.loadConfig();
        recipeRegistry.registerAll(
                configManager.getRecipes().values(),
                configManager.shouldRemoveVanillaGoldenApple()
        );
    }

    public ConfigManager getConfigManager() { return configManager; }
    public RecipeRegistry getRecipeRegistry() { return recipeRegistry; }
}
