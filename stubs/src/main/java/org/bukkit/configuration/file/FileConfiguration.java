/* Stand-in for the Bukkit API (no Minecraft server runs here): only the members SydaVel calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to a YAML file by SnakeYAML. */
public class FileConfiguration extends MemorySection {

    public FileConfiguration() {
        super(new LinkedHashMap<>());
    }

    public void load(File file) throws IOException {
        map.clear();
        if (new Yaml().load(Files.readString(file.toPath())) instanceof Map<?, ?> root) {
            map.putAll(withStringKeys(root));
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), new Yaml(options).dump(map));
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> yaml) {
        Map<String, Object> result = new LinkedHashMap<>();
        yaml.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return result;
    }
}
