// Stand-in for the Bukkit API, not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {
    private DisplaySlot displaySlot;
    private String displayName;
    public final Map<String, Integer> scores = new LinkedHashMap<>();

    public DisplaySlot getDisplaySlot() {
        return displaySlot;
    }

    /**
     * Here two objectives may share a slot; Bukkit shows one per slot.
     */
    public void setDisplaySlot(DisplaySlot displaySlot) {
        this.displaySlot = displaySlot;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return new Score(this, entry);
    }
}
