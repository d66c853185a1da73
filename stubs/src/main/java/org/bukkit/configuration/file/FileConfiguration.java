// Stand-in for the Bukkit API, not the real server: a flat YAML map over defaults, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class FileConfiguration {
    /**
     * Keys are whole paths in one flat map, so a dotted path is not split into nested sections as
     * in Bukkit.
     */
    private Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copy) {
        // Copies the defaults once, at this call, and only if setDefaults came first; Bukkit just
        // sets a flag and merges defaults into saved output.
        if (copy && defaults != null)
            for (Map.Entry<String, Object> entry : defaults.values.entrySet())
                values.putIfAbsent(entry.getKey(), entry.getValue());
        return this;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    private Object get(String path) {
        Object value = values.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List)
            for (Object item : (List<?>) value)
                list.add(String.valueOf(item));
        return list;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void load(File file) throws IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    public void load(Reader reader) throws InvalidConfigurationException {
        try {
            Map<String, Object> data = new Yaml().load(reader);
            values = data == null ? new LinkedHashMap<>() : data;
        } catch (YAMLException | ClassCastException e) {
            throw new InvalidConfigurationException(e);
        }
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }
}
