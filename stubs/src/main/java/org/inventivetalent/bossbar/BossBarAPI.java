// Stand-in for the BossBarAPI plug-in, not the real one.
package org.inventivetalent.bossbar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.entity.Player;

public class BossBarAPI {
    public enum Color { BLUE }

    public enum Style { PROGRESS }

    public enum Property { }

    private static final List<BossBar> BARS = new ArrayList<>();

    public static Collection<BossBar> getBossBars(Player player) {
        List<BossBar> bars = new ArrayList<>();
        for (BossBar bar : BARS)
            if (bar.players.contains(player))
                bars.add(bar);
        return bars;
    }

    /**
     * The color, style and properties arguments are ignored here, while the real plug-in applies
     * them to the bar it shows.
     */
    public static BossBar addBar(Player player, BaseComponent message, Color color, Style style, float progress, Property... properties) {
        BossBar bar = new BossBar(message, progress);
        bar.players.add(player);
        BARS.add(bar);
        return bar;
    }

    public static void removeAllBars(Player player) {
        for (BossBar bar : getBossBars(player))
            bar.removePlayer(player);
        BARS.removeIf(bar -> bar.players.isEmpty());
    }
}
