// Stand-in for the Bukkit API, not the real server: repeating tasks, run as the server ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<long[]> nextAndPeriod = new ArrayList<>();
    private long tick;

    public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        nextAndPeriod.add(new long[] {tick + delay, Math.max(period, 1)});
        return tasks.size();
    }

    /**
     * Tasks run only when tick is called, unlike Bukkit, whose server loop drives them.
     */
    public void tick() {
        tick++;
        for (int i = 0; i < tasks.size(); i++)
            if (nextAndPeriod.get(i)[0] <= tick) {
                nextAndPeriod.get(i)[0] = tick + nextAndPeriod.get(i)[1];
                try {
                    tasks.get(i).run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
    }
}
