// Stand-in for the Bukkit API, not the real server.
package org.bukkit;

import org.bukkit.scoreboard.ScoreboardManager;

public class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static ScoreboardManager getScoreboardManager() {
        return server.getScoreboardManager();
    }
}
