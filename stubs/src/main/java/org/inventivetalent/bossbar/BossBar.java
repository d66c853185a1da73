// Stand-in for the BossBarAPI plug-in, not the real one.
package org.inventivetalent.bossbar;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.entity.Player;

public class BossBar {
    final List<Player> players = new ArrayList<>();
    private final BaseComponent message;
    private float progress;
    private boolean visible = true;

    BossBar(BaseComponent message, float progress) {
        this.message = message;
        this.progress = progress;
    }

    public String getMessage() {
        return message.toPlainText();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * This stub only stores the flag, while the real plug-in also shows or hides the bar for its
     * players.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void removePlayer(Player player) {
        players.remove(player);
    }
}
