// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

public class World {
    private final String name;
    public long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }
}
