/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    boolean getBoolean(String path, boolean def);

    String getString(String path, String def);

    int getInt(String path, int def);

    List<String> getStringList(String path);

    void set(String path, Object value);
}
