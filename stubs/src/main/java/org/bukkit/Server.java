// Stand-in for a Bukkit server, not the real one: it loads plug-ins, fires their events, runs ticks and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.ScoreboardManager;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    public final CommandSender console = new CommandSender("CONSOLE", true);

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
            try {
                server.console(line);
            } catch (RuntimeException e) {
                System.out.println("Cannot do that: " + e);
            }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(new File(folder, "plugins"), name), loader);
        pluginManager.plugins.put(name, plugin);
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
            Command command = new Command(entry.getKey(), plugin);
            pluginManager.commands.put(entry.getKey().toLowerCase(), command);
            for (String alias : (List<String>) entry.getValue().get("aliases"))
                pluginManager.commands.put(alias.toLowerCase(), command);
        }
        plugin.getLogger().info("Enabling " + name + " " + description.get("version"));
        // Only onEnable runs; Bukkit calls onLoad on each plug-in before any is enabled.
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        for (JavaPlugin plugin : pluginManager.plugins.values())
            plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * Matches the exact name only; Bukkit's getPlayer also matches case-insensitively and by name
     * prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public void console(String line) {
        String[] words = line.trim().split("\\s+");
        Player player = words.length > 1 ? players.get(words[1]) : null;
        switch (words[0]) {
            case "join":
                player = new Player(words[1], world("world"));
                players.put(words[1], player);
                pluginManager.callEvent(new PlayerJoinEvent(player));
                break;
            case "quit":
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(words[1]);
                break;
            case "op":
            case "deop":
                player.op = words[0].equals("op");
                break;
            case "perm":
                player.permissions.add(words[2]);
                break;
            case "gamemode":
                player.gameMode = GameMode.values()[Integer.parseInt(words[2])];
                break;
            case "world":
                player.world = world(words[2]);
                break;
            case "time":
                for (World world : worlds.values())
                    world.time = Long.parseLong(words[1]);
                break;
            case "sprint":
                player.sprinting = !player.sprinting;
                break;
            case "sleep":
                player.sleeping = !player.sleeping;
                if (!player.sleeping)
                    pluginManager.callEvent(new PlayerBedLeaveEvent(player));
                break;
            case "ride":
                player.insideVehicle = !player.insideVehicle;
                break;
            case "kill":
                kill(player);
                break;
            case "tick":
                tick(Integer.parseInt(words[1]));
                break;
            case "show":
                show(player);
                break;
            case "as":
                dispatch(player, line.trim().split("\\s+", 3)[2]);
                break;
            default:
                dispatch(console, line);
        }
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        Command command = pluginManager.commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            // The boolean from onCommand is ignored; Bukkit sends the command's plugin.yml usage
            // when it returns false.
            command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    public void kill(Player player) {
        pluginManager.callEvent(new PlayerDeathEvent(player));
        // Health resets right after the death event and potion effects stay; in Bukkit a dead
        // player loses effects and stays dead until respawning.
        player.health = 20;
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            scheduler.tick();
            for (World world : worlds.values())
                world.time = (world.time + 1) % 24000;
            for (Player player : players.values())
                player.tickEffects();
        }
    }

    private void show(Player player) {
        System.out.println(player.getName() + ": health " + player.health + " in " + player.getWorld().getName());
        for (PotionEffect effect : player.getActivePotionEffects())
            System.out.println("  effect " + effect.getType() + " amplifier " + effect.getAmplifier() + ", " + effect.getDuration() + " ticks left");
        for (BossBar bar : BossBarAPI.getBossBars(player))
            System.out.println("  boss bar \"" + bar.getMessage() + "\" progress " + bar.getProgress() + (bar.isVisible() ? "" : " (hidden)"));
        Objective sidebar = player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (sidebar != null) {
            System.out.println("  sidebar " + sidebar.getDisplayName());
            for (Map.Entry<String, Integer> score : sidebar.scores.entrySet())
                System.out.println("    " + score.getKey() + " " + score.getValue());
        }
    }
}
