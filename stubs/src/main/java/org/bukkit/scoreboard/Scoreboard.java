// Stand-in for the Bukkit API, not the real server.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    /**
     * Name and criteria are ignored; Bukkit rejects a name already registered.
     */
    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        objectives.add(objective);
        return objective;
    }

    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives)
            if (objective.getDisplaySlot() == slot)
                return objective;
        return null;
    }

    public void resetScores(String entry) {
        for (Objective objective : objectives)
            objective.scores.remove(entry);
    }
}
