// Stand-in for the Bukkit API, not the real server.
package org.bukkit.configuration.file;

import java.io.File;

public class YamlConfiguration extends FileConfiguration {
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        try {
            configuration.load(file);
        } catch (Exception e) {
            if (file.exists())
                e.printStackTrace();
        }
        return configuration;
    }
}
