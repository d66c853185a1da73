// Stand-in for the Bukkit API, not the real server.
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {
    public World world;
    public GameMode gameMode = GameMode.SURVIVAL;
    public final Set<String> permissions = new HashSet<>();
    public boolean sprinting, sleeping, insideVehicle;
    public double health = 20;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();

    public Player(String name, World world) {
        super(name, false);
        this.world = world;
    }

    public World getWorld() {
        return world;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    /**
     * Ops get nothing extra here; in Bukkit an op holds any unregistered permission and any
     * defaulting to op.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isSleeping() {
        return sleeping;
    }

    public boolean isInsideVehicle() {
        return insideVehicle;
    }

    public void damage(double amount) {
        health -= amount;
        if (health <= 0)
            Bukkit.getServer().kill(this);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return effects.values();
    }

    public void tickEffects() {
        effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier(), false));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
