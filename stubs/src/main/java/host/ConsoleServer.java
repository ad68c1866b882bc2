/* Stand-in for a Minecraft server (none runs here): a console host that loads plugin.yml, enables the plug-in,
 * keeps what a server keeps for it, and takes typed lines for one player and the console (see the README). */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer implements Server, PluginManager {

    private static final Pattern CURSOR = Pattern.compile("(.+?)(?:x(\\d+))?");

    private final PrintStream out;
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final JavaPlugin plugin;
    private final Player player = new ConsolePlayer();
    private final CommandSender console = new Sender("Console");
    private boolean op = true;
    private Chest open;

    /** Loads plugin.yml from the classpath and enables its main class, with its data folder in pluginsFolder. */
    public ConsoleServer(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        ShapedRecipe goldenApple = new ShapedRecipe(NamespacedKey.minecraft("golden_apple"), new ItemStack(Material.GOLDEN_APPLE))
                .shape("###", "#A#", "###").setIngredient('#', Material.GOLD_INGOT).setIngredient('A', Material.APPLE);
        recipes.put(goldenApple.getKey(), goldenApple);

        PluginDescriptionFile description = new PluginDescriptionFile(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        for (String name : description.getCommands().keySet()) {
            commands.put(name, new PluginCommand());
        }
        plugin.init(this, description, new File(pluginsFolder, description.getName()));
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] [" + plugin.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
        print("[INFO] [" + plugin.getName() + "] Disabled.");
    }

    /** Takes one typed line; false for stop. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        try {
            switch (words[0]) {
                case "" -> { }
                case "stop" -> { return false; }
                case "op", "deop" -> {
                    op = words[0].equals("op");
                    print("The player is " + (op ? "an operator" : "no longer an operator") + ".");
                }
                case "show" -> show();
                case "recipes" -> recipes.values().forEach(recipe -> print(recipe.getKey() + " \"" + String.join("|", recipe.getShape()) + "\""
                        + " " + describe(recipe.getIngredientMap()) + " -> " + describe(recipe.getResult())));
                case "click" -> {
                    ClickType click = words.length > 2 ? ClickType.valueOf(words[2].toUpperCase()) : ClickType.LEFT;
                    fire(new InventoryClickEvent(view(), player, Integer.parseInt(words[1]), click, words.length > 3 ? item(words[3]) : null));
                }
                case "drag" -> {
                    Set<Integer> slots = new LinkedHashSet<>();
                    for (String word : Arrays.copyOfRange(words, 1, words.length)) slots.add(Integer.parseInt(word));
                    fire(new InventoryDragEvent(view(), slots));
                }
                case "tab" -> command(line.stripLeading().substring(4), true);
                default -> command(line.trim(), false);
            }
        } catch (IllegalArgumentException | IllegalStateException | ArrayIndexOutOfBoundsException e) {
            print("Cannot do that: " + e.getMessage());
        }
        return true;
    }

    /** "/label args" runs as the player, "label args" as the console. */
    private void command(String text, boolean tab) {
        CommandSender sender = text.startsWith("/") ? player : console;
        String[] words = text.replaceFirst("^/", "").split(" ", tab ? -1 : 0);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print("Unknown command: " + words[0]);
            return;
        }
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (tab) {
            print("[Tab] " + String.join(", ", command.tabComplete(sender, words[0], args)));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    private InventoryView view() {
        if (open == null) throw new IllegalStateException("no inventory is open");
        Chest top = open;
        return () -> top;
    }

    private void fire(InventoryInteractEvent event) {
        for (Map.Entry<Method, Listener> handler : handlers.entrySet()) {
            if (!handler.getKey().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getKey().invoke(handler.getValue(), event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                print("[SEVERE] Could not pass " + event.getClass().getSimpleName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        print(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled." : " allowed."));
    }

    private static ItemStack item(String word) {
        Matcher matcher = CURSOR.matcher(word);
        Material material = matcher.matches() ? Material.matchMaterial(matcher.group(1)) : null;
        if (material == null) throw new IllegalArgumentException("unknown material " + word);
        return new ItemStack(material, matcher.group(2) == null ? 1 : Integer.parseInt(matcher.group(2)));
    }

    private void show() {
        if (open == null) {
            print("No inventory is open.");
            return;
        }
        print("Inventory: " + open.title);
        for (int slot = 0; slot < open.getSize(); slot++) {
            ItemStack item = open.getItem(slot);
            if (item == null) continue;
            ItemMeta meta = item.getItemMeta();
            print("  " + slot + ": " + describe(item) + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                    + (meta.getLore() == null ? "" : " " + meta.getLore()));
        }
    }

    private static String describe(ItemStack item) {
        return item.getType() + " x" + item.getAmount();
    }

    private static String describe(Map<Character, ItemStack> ingredients) {
        List<String> parts = new ArrayList<>();
        ingredients.forEach((symbol, item) -> parts.add(symbol + "=" + item.getType()));
        return parts.toString();
    }

    private void print(String line) {
        out.println(line.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken here, unlike a server, which throws on a size that is not a multiple
        // of nine up to 54.
        return new Chest(owner, size, title);
    }

    /** Like a server, refuses a key that is registered already. */
    @Override
    public boolean addRecipe(Recipe recipe) {
        // A recipe that is not a ShapedRecipe throws ClassCastException here, while a server also
        // accepts other recipe kinds.
        ShapedRecipe shaped = (ShapedRecipe) recipe;
        return recipes.putIfAbsent(shaped.getKey(), shaped) == null;
    }

    @Override
    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    /** Finds the listener's @EventHandler methods; events fired by the host reach them. */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, and EventHandler priority and ignoreCancelled are
        // not read, so handlers run in registration order. Bukkit also registers non-public
        // handlers and orders them by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.put(method, listener);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            server.print("> " + line);
            if (!server.run(line)) break;
        }
        server.disable();
    }

    private static final class Chest implements Inventory {

        private final InventoryHolder holder;
        private final ItemStack[] items;
        private final String title;

        private Chest(InventoryHolder holder, int size, String title) {
            this.holder = holder;
            this.items = new ItemStack[size];
            this.title = title;
        }

        @Override
        public InventoryHolder getHolder() {
            return holder;
        }

        @Override
        public int getSize() {
            return items.length;
        }

        @Override
        public ItemStack getItem(int index) {
            return items[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            items[index] = item;
        }
    }

    /** The console has every permission; the player has them while op. */
    private class Sender implements CommandSender {

        private final String name;

        private Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            print("[" + name + "] " + message);
        }

        @Override
        public boolean hasPermission(String permission) {
            // The permission name is ignored: the console passes every check, and the player
            // passes all checks while op. A server also applies each permission's default and any
            // explicit grants.
            return this == console || op;
        }
    }

    private final class ConsolePlayer extends Sender implements Player {

        private ConsolePlayer() {
            super("Player");
        }

        @Override
        public Location getLocation() {
            return new Location();
        }

        /**
         * Plays nothing here.
         */
        @Override
        public void playSound(Location location, Sound sound, float volume, float pitch) {
        }

        /**
         * The returned view has only a top inventory, and no InventoryOpenEvent is fired. On a
         * server, the view also holds the player's own inventory below.
         */
        @Override
        public InventoryView openInventory(Inventory inventory) {
            open = (Chest) inventory;
            return () -> inventory;
        }

        /**
         * No InventoryCloseEvent is fired here, unlike on a server.
         */
        @Override
        public void closeInventory() {
            open = null;
            print("The player's inventory view is closed.");
        }
    }
}
