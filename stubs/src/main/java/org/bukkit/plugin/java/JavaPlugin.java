// Stand-in for the Bukkit API, not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private FileConfiguration config;

    public void init(String name, File dataFolder, ClassLoader loader) {
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        // A plain logger named after the plug-in; Bukkit's plug-in logger also prefixes each
        // record with that name.
        return Logger.getLogger(name);
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public FileConfiguration getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        FileConfiguration defaults = new FileConfiguration();
        // The jar must contain config.yml here; Bukkit's reloadConfig just sets no defaults when
        // it is absent.
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            defaults.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | InvalidConfigurationException e) {
            throw new IllegalStateException("The jar's config.yml cannot be read", e);
        }
        config.setDefaults(defaults);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists())
            try (InputStream in = loader.getResourceAsStream("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }
}
