/*
 * Tests the SydaVel plug-in end to end by feeding console lines to a ConsoleServer rooted in a
 * temporary folder, then checking the printed text and the config.yml left on disk. The host is
 * built lazily on the first run call, which enables the plug-in, so a test can write its own
 * config first or call run() with no lines just to enable. Every line's output lands in one buffer
 * that run() empties after each batch, so each returned string holds only that batch. The first
 * tests cover the user-facing jobs (commands, list GUI, editor, tab completion) and the later ones
 * cover the rules behind them (config validation, permissions, clamping, refusals).
 */
package com.sydavel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.ConsoleServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the console host, as a server joins it: plugin.yml, onEnable,
 * the registered listener, command executor and tab completer.
 */
class SydaVelPluginTest {

    /**
     * JUnit gives each test a new empty directory, so no config.yml carries over between tests;
     * the plug-in's data lives in its SydaVel subfolder.
     */
    @TempDir
    File dir;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private ConsoleServer server;

    /** Runs the lines on the host (enabling the plug-in first) and returns what it printed meanwhile. */
    private String run(String... lines) throws Exception {
        // Created only once per test, so host state such as op status or the open inventory
        // carries from one run call to the next.
        if (server == null) {
            server = new ConsoleServer(dir, new PrintStream(output, true));
        }
        for (String line : lines) {
            server.run(line);
        }
        String printed = output.toString();
        // Emptied so the next call returns only what its own lines printed.
        output.reset();
        return printed;
    }

    private Path configFile() {
        return dir.toPath().resolve("SydaVel/config.yml");
    }

    private void writeConfig(String yaml) throws IOException {
        // The plug-in folder may not exist yet when this runs before the first run call.
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), yaml);
    }

    // The jobs

    @Test
    void enableSavesDefaultConfigRemovesVanillaAndRegisters() throws Exception {
        String out = run("recipes");
        // The listing shows key, shape rows joined by |, the ingredient map and the result with
        // its amount; the default config's golden apple has rows " G ", "GAG" and " G ".
        assertTrue(out.contains("SydaVel v1.0.0 enabled."));
        assertTrue(out.contains("sydavel:golden_apple \" G |GAG| G \" [G=GOLD_INGOT, A=APPLE] -> GOLDEN_APPLE x1"));
        // The default config sets remove_vanilla_golden_apple_recipe to true, so the vanilla
        // recipe must be gone.
        assertFalse(out.contains("minecraft:golden_apple"));
        assertTrue(Files.readString(configFile()).contains("remove_vanilla_golden_apple_recipe: true"));
    }

    @Test
    void disableUnregistersRecipes() throws Exception {
        // No lines: this only creates the host and enables the plug-in.
        run();
        server.disable();
        assertFalse(run("recipes").contains("sydavel:"));
    }

    @Test
    void helpForConsoleHelpAndUnknownSubcommand() throws Exception {
        String out = run("sydavel", "/sydavel help", "/sydavel nope");
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of matches; for example "aXbXcX" gives 4 pieces and 3 matches. The bare command,
        // help and the unknown subcommand must each print the help.
        assertEquals(3, out.split("/sydavel reload - Hot-reload config.yml", -1).length - 1);
    }

    @Test
    void listGuiShowsRecipesAndButtons() throws Exception {
        // show prints the open inventory slot by slot; the buttons sit at 45, 49 and 53.
        String out = run("/sydavel list", "show");
        assertTrue(out.contains("Inventory: SydaVel: All Recipes"));
        assertTrue(out.contains("0: GOLDEN_APPLE x1 \"golden_apple\" [Status: ENABLED, Result: GOLDEN_APPLE (x1)"));
        assertTrue(out.contains("45: BARRIER x1 \"Close\""));
        assertTrue(out.contains("49: NETHER_STAR x1 \"+ Create New Recipe\""));
        assertTrue(out.contains("53: SUNFLOWER x1 \"Reload Config\""));
    }

    @Test
    void editOpensEditorFilledWithRecipe() throws Exception {
        String out = run("/sydavel edit golden_apple", "show");
        assertTrue(out.contains("Inventory: Custom Recipe Editor"));
        // Grid slot = 1 + 9·row + column, so the G in row 0, column 1 lands at 2, the A in row 1
        // at 11 and the G in row 2 at 20; 22 is the result slot.
        assertTrue(out.contains("  2: GOLD_INGOT x1") && out.contains("  11: APPLE x1") && out.contains("  20: GOLD_INGOT x1"));
        assertTrue(out.contains("  22: GOLDEN_APPLE x1"));
    }

    @Test
    void createOpensBlankEditor() throws Exception {
        String out = run("/sydavel create x", "show");
        assertTrue(out.contains("24: LIME_WOOL x1 \"Save Recipe\" [Recipe: x,"));
        assertFalse(out.contains("  22: "));
    }

    @Test
    void deleteRemovesFromConfigAndServer() throws Exception {
        // Given without a slash, so it runs as the console; deletion must clear both the server
        // and the file.
        String out = run("sydavel delete golden_apple", "recipes");
        assertTrue(out.contains("Successfully deleted recipe 'golden_apple'."));
        assertFalse(out.contains("sydavel:golden_apple"));
        assertFalse(Files.readString(configFile()).contains("golden_apple:"));
    }

    @Test
    void toggleSavesAndUnregistersThenRegisters() throws Exception {
        String out = run("/sydavel toggle golden_apple", "recipes");
        assertTrue(out.contains("Recipe 'golden_apple' is now Disabled"));
        assertFalse(out.contains("sydavel:golden_apple"));
        assertTrue(Files.readString(configFile()).contains("enabled: false"));
        // A second toggle must register the recipe again.
        assertTrue(run("/sydavel toggle golden_apple", "recipes").contains("sydavel:golden_apple"));
    }

    @Test
    void reloadReadsConfigFromDisk() throws Exception {
        run();
        // Written after enable so it replaces the saved default; amount is omitted and must
        // default to 1.
        writeConfig("recipes:\n  stick_pile:\n    result: STICK\n    shape: [A]\n    ingredients: {A: OAK_PLANKS}\n");
        String out = run("sydavel reload", "recipes");
        assertTrue(out.contains("reloaded successfully"));
        assertTrue(out.contains("sydavel:stick_pile \"A\" [A=OAK_PLANKS] -> STICK x1"));
        // The old golden apple recipe must be unregistered, not just left beside the new one.
        assertFalse(out.contains("sydavel:golden_apple"));
    }

    @Test
    void tabCompletesSubcommandsThenKeys() throws Exception {
        assertTrue(run("tab /sydavel t").contains("[Tab] toggle"));
        assertTrue(run("tab /sydavel edit GO").contains("[Tab] golden_apple"));
        // create takes a new free-text key, so the suggestion list is empty and the line ends
        // right after the prefix.
        assertTrue(run("tab /sydavel create g").contains("[Tab] " + System.lineSeparator()));
    }

    @Test
    void editorGridTakesOneCopyAndEmptyCursorClears() throws Exception {
        // Cursor items are written MATERIALxCOUNT; a grid slot takes one DIAMOND from five, and
        // clicking slot 2 with an empty cursor clears the STICK.
        String out = run("/sydavel create x", "click 1 LEFT DIAMONDx5", "click 2 LEFT STICK", "click 2", "show");
        assertTrue(out.contains("  1: DIAMOND x1"));
        assertFalse(out.contains("  2: "));
    }

    @Test
    void editorResultSlotTakesStackAndSteps() throws Exception {
        // A left click places the whole stack of 3, and a right click with the same material adds
        // one, giving 4.
        run("/sydavel create x", "click 22 LEFT GOLD_BLOCKx3", "click 22 RIGHT GOLD_BLOCK");
        assertTrue(run("show").contains("22: GOLD_BLOCK x4"));
        // These clicks have an empty cursor and must net minus one: with left +1 and right −1, the
        // shift steps cancel each other, for example 4 → 4+k → 5+k → 4+k → 3+k → 3.
        run("click 22 SHIFT_LEFT", "click 22 LEFT", "click 22 RIGHT", "click 22 RIGHT", "click 22 SHIFT_RIGHT");
        assertTrue(run("show").contains("22: GOLD_BLOCK x3"));
        // A different material replaces the stack with one item.
        assertTrue(run("click 22 RIGHT DIAMOND", "show").contains("22: DIAMOND x1"));
    }

    @Test
    void editorCancelClosesAndOwnInventoryClicksPass() throws Exception {
        // A plain click at 30 must pass, while the shift-click at 31 must be cancelled.
        String out = run("/sydavel create x", "click 30", "click 31 SHIFT_LEFT");
        assertTrue(out.contains("InventoryClickEvent allowed." + System.lineSeparator() + "InventoryClickEvent cancelled."));
        // Slot 26 cancels editing and closes the inventory.
        out = run("click 26", "show");
        assertTrue(out.contains("Recipe editing cancelled."));
        assertTrue(out.contains("No inventory is open."));
    }

    @Test
    void saveWritesConfigRegistersAndReopensTheSameGrid() throws Exception {
        // Slots 1, 2 and 3 form the top row; letters go by first appearance (DIAMOND → A, STICK →
        // B), so the expected shape is "AAB" with two blank rows.
        String out = run("/sydavel create x", "click 1 LEFT DIAMOND", "click 2 LEFT DIAMOND", "click 3 LEFT STICK",
                "click 22 LEFT GOLD_BLOCKx2", "click 24", "recipes");
        assertTrue(out.contains("Successfully saved recipe x!"));
        assertTrue(out.contains("sydavel:x \"AAB|   |   \" [A=DIAMOND, B=STICK] -> GOLD_BLOCK x2"));
        String config = Files.readString(configFile());
        assertTrue(config.contains("- AAB") && config.contains("A: DIAMOND") && config.contains("amount: 2"));
        out = run("/sydavel edit x", "show");
        // Reopening must rebuild the same grid and result amount from the saved config.
        assertTrue(out.contains("  2: DIAMOND x1") && out.contains("  3: STICK x1") && out.contains("  22: GOLD_BLOCK x2"));
    }

    @Test
    void listClicksEditToggleCreateReloadDeleteAndClose() throws Exception {
        // In the list, a left click on a recipe opens its editor, a right click toggles it, 49
        // creates, 53 reloads and 45 closes.
        assertTrue(run("/sydavel", "click 0", "show").contains("[Recipe: golden_apple,"));
        assertTrue(run("/sydavel", "click 0 RIGHT").contains("Recipe golden_apple is now Disabled"));
        String out = run("click 49", "show");
        // With only golden_apple present, the new key is expected to be custom_recipe_2.
        assertTrue(out.contains("Creating new recipe with key: custom_recipe_2"));
        assertTrue(out.contains("[Recipe: custom_recipe_2,"));
        assertTrue(run("/sydavel", "click 53").contains("Configuration reloaded successfully!"));
        // 47 holds no button, so the click is only cancelled.
        assertTrue(run("click 47").contains("InventoryClickEvent cancelled."));
        // A shift-right click deletes the recipe from the server and the file.
        out = run("click 0 SHIFT_RIGHT", "recipes", "click 45", "show");
        assertTrue(out.contains("Deleted recipe golden_apple."));
        assertFalse(Files.readString(configFile()).contains("golden_apple:"));
        assertTrue(out.contains("No inventory is open."));
    }

    @Test
    void dragsIntoEditorAndListAreCancelled() throws Exception {
        run("/sydavel create x");
        assertTrue(run("drag 0").contains("cancelled"));
        assertTrue(run("drag 1 22").contains("cancelled"));
        run("/sydavel");
        assertTrue(run("drag 10").contains("cancelled"));
        // Raw slot 60 lies outside the list inventory, so that drag passes.
        assertTrue(run("drag 60").contains("allowed"));
    }

    // The rules the jobs rest on

    @Test
    void configSkipsBadRecipesAndFillsDefaults() throws Exception {
        // bad_result has an unknown material, no_shape an empty shape and four_rows more than
        // three rows; all three must be skipped entirely.
        writeConfig("remove_vanilla_golden_apple_recipe: false\nrecipes:\n"
                + "  bad_result: {result: NOT_A_THING, shape: [A], ingredients: {A: STONE}}\n"
                + "  no_shape: {result: STONE, shape: [], ingredients: {A: STONE}}\n"
                + "  four_rows: {result: STONE, shape: [A, A, A, A], ingredients: {A: STONE}}\n"
                + "  loose: {result: DIAMOND, amount: 0, shape: [AB], ingredients: {A: STICK, B: NOT_A_THING, C: STONE}}\n"
                + "  dormant: {enabled: false, result: STONE, shape: [A], ingredients: {A: STONE}}\n");
        String out = run("tab /sydavel edit ", "recipes");
        // Only the two valid keys remain, in file order.
        assertTrue(out.contains("[Tab] loose, dormant" + System.lineSeparator()));
        // remove_vanilla_golden_apple_recipe is false here, so the vanilla recipe stays.
        assertTrue(out.contains("minecraft:golden_apple"));
        // In loose, amount 0 becomes 1, the unknown B and the unused C are dropped, and the shape
        // "AB" is kept as written.
        assertTrue(out.contains("sydavel:loose \"AB\" [A=STICK] -> DIAMOND x1"));
        // dormant stays in the config but is not registered.
        assertFalse(out.contains("sydavel:dormant"));
    }

    @Test
    void listClicksNeedTheCommandsPermissions() throws Exception {
        String out = run("/sydavel", "deop", "click 0", "click 0 RIGHT", "click 0 SHIFT_RIGHT", "click 49", "click 53");
        // Each of the five clicks (edit, toggle, delete, create, reload) must be refused once.
        assertEquals(5, out.split("You do not have permission to ", -1).length - 1);
        assertTrue(run("recipes").contains("sydavel:golden_apple"));
        assertTrue(Files.readString(configFile()).contains("enabled: true"));
    }

    @Test
    void createButtonSkipsKeysInUse() throws Exception {
        writeConfig("recipes:\n  custom_recipe_2: {result: STONE, shape: [A], ingredients: {A: STICK}}\n");
        // The counter must step past custom_recipe_2, which is already taken, to custom_recipe_3.
        assertTrue(run("/sydavel", "click 49").contains("Creating new recipe with key: custom_recipe_3"));
    }

    @Test
    void resultSlotStaysWithinOneAndSixtyFourAndMiddleClears() throws Exception {
        run("/sydavel create x", "click 22 LEFT DIAMOND", "click 22 SHIFT_RIGHT");
        // Shift-right from 1 must stay at 1, the lower bound.
        assertTrue(run("show").contains("22: DIAMOND x1"));
        run("click 22 LEFT DIAMONDx60", "click 22 SHIFT_LEFT");
        // Shift-left from 60 must stop at 64.
        assertTrue(run("show").contains("22: DIAMOND x64"));
        assertFalse(run("click 22 MIDDLE", "show").contains("  22: "));
    }

    @Test
    void saveRefusesWithoutResultOrIngredient() throws Exception {
        // The result is checked before the grid, so an empty editor reports the missing result
        // first.
        assertTrue(run("/sydavel create x", "click 24").contains("Please place a result item into the result slot first!"));
        String out = run("click 22 LEFT GOLD_BLOCK", "click 24", "recipes");
        assertTrue(out.contains("Please place at least one ingredient in the 3x3 crafting grid!"));
        assertFalse(out.contains("sydavel:x"));
    }

    @Test
    void commandRefusals() throws Exception {
        assertTrue(run("deop", "/sydavel edit golden_apple").contains("You do not have permission to edit recipes."));
        // op is restored before this line so that the refusal comes from the console sender, not
        // from a missing permission.
        assertTrue(run("op", "sydavel create y").contains("This command can only be used by players."));
        assertTrue(run("/sydavel edit").contains("Usage: /sydavel edit <recipeKey>"));
        assertTrue(run("/sydavel toggle nope").contains("Recipe 'nope' does not exist."));
        assertTrue(run("/sydavel create golden_apple").contains("A recipe with key 'golden_apple' already exists!"));
    }
}
