// Stand-in for the Bukkit API, not the real server: it calls the @EventHandler methods by priority, LOWEST first.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    private final Map<EventPriority, Map<Method, Listener>> handlers = new EnumMap<>(EventPriority.class);

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Scans public methods only, and a second listener of one class replaces the first; Bukkit
        // also finds private handlers and keeps both.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler != null)
                handlers.computeIfAbsent(handler.priority(), priority -> new LinkedHashMap<>()).put(method, listener);
        }
    }

    public void callEvent(Object event) {
        for (Map<Method, Listener> methods : handlers.values())
            for (Map.Entry<Method, Listener> handler : methods.entrySet())
                if (handler.getKey().getParameterTypes()[0].isInstance(event))
                    try {
                        handler.getKey().invoke(handler.getValue(), event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace();
                    }
    }
}
