/*
 * Tracks a per-player energy value from 0 to 100, drains or restores it on repeating scheduler
 * tasks, and turns ranges of it into potion effects, chat messages and optional damage. All state
 * lives in one name-keyed map that the op command, the tasks and the event handlers read and
 * write. Join and enable load each player's value from a YAML file under UserData, and quit and
 * disable write it back. The tasks only act on players that pass both the player filter and the
 * world filter, and hide the progress display for the rest. Progress is shown on a boss bar, a
 * sidebar scoreboard, or both, as the config selects.
 */
package me.RenriTec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;

public class RenriTec extends JavaPlugin implements Listener {
					     
    /**
     * Energy per player, keyed "info" plus the exact player name. HashMap keys are case-sensitive,
     * so a key must match getName() for the tasks to find it. The tasks clamp values to 0..100,
     * but the set command and the death handler store whatever they are given.
     */
    Map<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Handles /nts and /needtospeel. Only ops reach the subcommands; any other sender gets just
     * the header and a credit line. Each subcommand checks its own argument count and answers with
     * its usage line when the count is wrong.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, final String[] args) {
        if (cmd.getName().equalsIgnoreCase("nts") || cmd.getName().equalsIgnoreCase("needtospeel")) {
            // Ops with no arguments fall to the help branch below; an unknown first argument also
            // ends up at the help list inside this branch.
            if (args.length >= 1 && sender.isOp()) {
                if (args[0].equalsIgnoreCase("set")) {
                    if (args.length >= 2) {
                        // Exactly three arguments are needed, so "/nts set Alex 40 extra" shows
                        // the usage line instead of setting a value.
                        if (args.length == 3 && args[2].matches("-?\\d+")) {
                            // The level is stored as given, with no 0..100 check. Text that is not
                            // a number gets the usage line.
                            final int Kiekis = Integer.parseInt(args[2]);
                            // The name is stored as typed, and the player need not be online. The
                            // value is used on the next task run that reads it, or is overwritten
                            // from file when that player next joins.
                            map.put("info" + args[1], Kiekis);
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Sleep] "+"&3"+args[1]+" "+ getConfig().getString("Message") +" was set to: " + args[2]));
                        } else
                            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set <player> &c<level> &8&l- &3Set sleep need level"));
                    } else
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set &c<player>&7&o <level> &8&l- &3Set sleep need level"));

                } else if (args[0].equalsIgnoreCase("refresh"))
                    if (args.length == 2) {
	                // Refresh writes the rested end of the scale: 0 in reverse mode, where awake
	                // time counts up toward 100, and 100 otherwise.
	                if (getConfig().getBoolean("Reverse mode")) {
		            map.put("info"+args[1], 0);
	                } else {
		             map.put("info"+args[1], 100);
	                }
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Sleep] "+"&3"+args[1]+" was successfully refreshed"));
                    } else
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts refresh &c<player> &8&l- &3Set sleep need level to 100"));
                else if (args[0].equalsIgnoreCase("reload")) {
                    // The tasks read the config on every run, so most options change at once. The
                    // tick periods, and whether the fast-update and D Seconds tasks exist at all,
                    // were fixed in onEnable.
                    reloadConfig();
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Sleep] &3Plugin config has been reloaded!"));
                }
                else if (args[0].equalsIgnoreCase("check"))
                    if (args.length == 2) {
                        // Prints whatever the map holds; for a name never loaded or set this
                        // prints "null", since string concatenation of a null Integer gives that
                        // text.
                        Integer energy = map.get("info"+args[1]);
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9[Need To Sleep] "+args[1]+" Energy: "+ energy));
                    }else
                        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts check &c<player> &8&l- &3Check player energy level"));
                else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9&m---------"+"&9"+"[ Need To Sleep "+"&9"+"]"+"&9&m"+"---------"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts reload &8&l- &3Realods config file"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set <player> <level> &8&l- &3Set sleep need level"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts refresh <player> &8&l- &3Set sleep level to 100"));
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts check <player> &8&l- &3Check player energy level"));
                }
            } else if (sender.isOp()) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9&m---------"+"&9"+"[ Need To Sleep "+"&9"+"]"+"&9&m"+"---------"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts reload &8&l- &3Realods config file"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts set <player> <level> &8&l- &3Set sleep need level"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts refresh <player> &8&l- &3Set sleep level to 100"));
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8+ &7&o/nts check <player> &8&l- &3Check player energy level"));
            } else {
               sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&9&m---------"+"&9"+"[ Need To Sleep "+"&9"+"]"+"&9&m"+"---------"));
               sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&3&oPlugin created by: Nightowl"));
            }
   }
           // Returning true in every case stops Bukkit from also printing the command's usage
           // text.
           return true;
    }


    /**
     * Startup order matters. Events are registered and the default config is saved before any
     * player data is read. Players already online are then loaded the same way a join would load
     * them. Only after that are the repeating tasks scheduled, so the map already holds their
     * values.
     */
    public void onEnable() {
        getLogger().info("Need To Sleep is Enabled! By Nightowl");
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        registerConfig();

	for (Player p : getServer().getOnlinePlayers()) {
            // Per-player files live in UserData inside the data folder of the plugin registered as
            // "RenriTec": one "<name>.yml" each, with a single "fatigue" key.
            File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("RenriTec").getDataFolder(), File.separator + "UserData");
            File f = new File(userdata, File.separator + p.getName() + ".yml");
			        
            FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
		
            try {
               // A missing file gets the "First time join" value, which the save below writes out.
               // An existing file is loaded again, so its stored value is used.
               if (!f.exists())
                   playerData.set("fatigue", getConfig().getInt("First time join"));
               else
                   playerData.load(f);
               // The value is read back as text and parsed with Integer.parseInt, so a non-numeric
               // "fatigue" entry throws NumberFormatException here.
               int Fatigue = Integer.parseInt(playerData.getString("fatigue"));
	       getLogger().info("Adding Fatigue from 'RenriTec/UserData/"+p.getName()+".yml' with '" + Fatigue + "'");
               SetProgress(p, Fatigue);
	       map.put("info"+p.getName(), Fatigue);
               playerData.save(f);
            } catch (IOException | InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }
	
	
	// Up to four repeating sync tasks share the map: a fast display refresh, a vehicle rest task,
	// a sleep rest task and the awake drain task. Each period is a config value times 20 divided
	// by 100, so the values are hundredths of a second turned into ticks. For example, "X Seconds:
	// 500" gives 500*20/100 = 100 ticks, five seconds. Integer division drops remainders, so 4
	// gives 0.
	final BukkitScheduler scheduler = getServer().getScheduler();
	// With "Fast update" on, this task redraws progress and reapplies effects every 20 ticks, and
	// the drain task below skips its own display and effect work. This task never changes the
	// energy value itself.
	if (getConfig().getBoolean("Fast update")) {
            scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
                public void run() {
	 
                    for (final Player p : getServer().getOnlinePlayers()) {
                        if (checkPlayer(p)) {
                            if (worldsupport(p.getWorld().getName())) {
					                                    
                                int fant = map.get("info"+p.getName());
                                SetProgress(p, fant);

                                // Each "Effects" entry is "range/EFFECTNAME/level". For
                                // "20-0/SLOW/2" the swap below makes nuo 20 and iki 0, so the
                                // effect applies while energy is between 0 and 20 inclusive. It is
                                // applied at amplifier 1, because Bukkit amplifiers start at 0.
                                for (String eilute : getConfig().getStringList("Effects")) {
                                    String[] split = eilute.split("/");
                                    String[] nuoiki = split[0].split("-");
                                    int nuo = Integer.parseInt(nuoiki[0]);
                                    int iki = Integer.parseInt(nuoiki[1]);
		                    // Normalizes the bounds so nuo is the upper one and iki the lower,
		                    // letting the inclusive check below work whichever order the range was
		                    // written in.
		                    if (iki > nuo) {
		                          int nuo1 = nuo;
		 	                  nuo = iki;
		                          iki = nuo1;
		                    }
                                    int strenght = Integer.parseInt(split[2]);
		                    if (iki <= fant && fant <= nuo) {
                                        PotionEffectType effektas = null;
                                        try {
                                            // getByName returns null for an unknown name, and
                                            // requireNonNull turns that into an exception whose
                                            // message is the bad name. The break below then skips
                                            // the rest of this player's effect entries for this
                                            // run.
                                            effektas = Objects.requireNonNull(PotionEffectType.getByName(split[1]), split[1]);
				        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            break;
                                        }
		                        if (p.hasPotionEffect(effektas))
                                            p.removePotionEffect(effektas);
                                        p.removePotionEffect(effektas);
	                                // The duration is the drain interval in ticks plus 3, so the
	                                // effect lasts just past the next reapplication; with "X
	                                // Seconds: 500" that is 103 ticks. Removing the effect first
	                                // lets the new one take the place of any existing effect of
	                                // the same type.
	                                PotionEffect effect = new PotionEffect(effektas, getConfig().getInt("X Seconds") * 20 / 100 + 3, strenght -1, false); 
	                                p.addPotionEffect(effect);    
                                    }
                                }
			    } else
			         RemoveProgress(p);
				 
                        }
                    }
                }
            }, 20L, 20L);
        }
		
	// A negative "D Seconds" turns the vehicle rest task off entirely.
	if (getConfig().getInt("D Seconds") >= 0) {
            scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
                public void run() {
	 
                    for (final Player p : getServer().getOnlinePlayers()) {
                        if (checkPlayer(p)) {
                            // Riding a vehicle while awake restores one step per D Seconds period.
                            // The step is minus one toward 0 in reverse mode and plus one toward
                            // 100 otherwise, stopped at that end.
                            if (!p.isSleeping()) {
                                if (p.isInsideVehicle()) {
                                    if (worldsupport(p.getWorld().getName())) {
					 
		                        int fant = map.get("info"+p.getName());
                                        if(getConfig().getBoolean("Reverse mode")) {
					    if (--fant < 0)
						fant = 0;
					} else
					    if (++fant > 100)
				                 fant = 100;
					SetProgress(p, fant);
			                map.put("info"+p.getName(), fant);
				    } else
					RemoveProgress(p);
				}
                            }
                        }
                    }
                }
            }, getConfig().getInt("D Seconds") * 20 / 100, getConfig().getInt("D Seconds") * 20 / 100);
        }
		
	// Sleeping outside a vehicle restores one step per "Y Seconds" period, the same way the
	// vehicle task does. Unlike the vehicle task, this task is always scheduled.
	scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
	         
                for (final Player p : getServer().getOnlinePlayers()) {
		    if (checkPlayer(p)) {
                        if (p.isSleeping())
    		            if (!p.isInsideVehicle())
	                        if (worldsupport(p.getWorld().getName())) {
				    int fant = map.get("info"+p.getName());
                                    if (getConfig().getBoolean("Reverse mode")) {
                			if (--fant < 0)
	                                    fant = 0;
				    } else
	                                    if (++fant > 100)
			                        fant = 100;
		                    SetProgress(p, fant);
			            map.put("info"+p.getName(), fant);
		                } else
			            RemoveProgress(p);
		    }
                }
             }
        }, getConfig().getInt("Y Seconds") * 20 / 100, getConfig().getInt("Y Seconds") * 20 / 100);
		
			

        // The main drain task. Awake players who are not in a vehicle lose energy every "X
        // Seconds" period, or gain it in reverse mode.
        scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
	 
                for (final Player p : getServer().getOnlinePlayers()) {
                    if (checkPlayer(p)) {
                        if (!p.isSleeping() && !p.isInsideVehicle()) {
                            if (worldsupport(p.getWorld().getName())) {

		                int fant = map.get("info"+p.getName());
						
                                // The step is 1, or "Z Reduce" while sprinting. In normal mode
                                // with Z Reduce at 3, a sprinting player at 50 goes to 47 and a
                                // walking one goes to 49.
                                if (getConfig().getBoolean("Reverse mode"))
                                    if (p.isSprinting()) 
                                        fant += getConfig().getInt("Z Reduce");
				    else
                                        fant += 1;
				else
				    if (p.isSprinting())
                                        fant -= getConfig().getInt("Z Reduce");
				    else
                                        fant -= 1;
						    
	                        // Clamping happens after the step, so a large step lands on the bound:
	                        // at 2 with a step of 3, the value becomes 0, not -1.
	                        if (fant > 100)
                                    fant = 100;
                                if (fant < 0)
                                    fant = 0;
						
                                // Without fast update, the display and effects are refreshed only
                                // here, once per drain period, from the new value.
                                if (!getConfig().getBoolean("Fast update")) {
		                    SetProgress(p, fant);

	                            for (String eilute : getConfig().getStringList("Effects")) {
		                        String[] split = eilute.split("/");
	    		                String[] nuoiki = split[0].split("-");
		                        int nuo = Integer.parseInt(nuoiki[0]);
		                        int iki = Integer.parseInt(nuoiki[1]);
		                        if (iki > nuo) {
		                            int nuo1 = nuo;
		 	                    nuo = iki;
		                            iki = nuo1;
		                        }
                                        int strenght = Integer.parseInt(split[2]);
		                        if (iki <= fant && fant <= nuo) {
			                    PotionEffectType effektas = null;
			                    try {
                                                effektas = Objects.requireNonNull(PotionEffectType.getByName(split[1]), split[1]);
				            } catch (Exception ex) {
                                                ex.printStackTrace();
                                                break;
                                            }
		                            if (p.hasPotionEffect(effektas))
                                                p.removePotionEffect(effektas);
                                                p.removePotionEffect(effektas);
	                                    PotionEffect effect = new PotionEffect(effektas, getConfig().getInt("X Seconds") * 20 / 100 + 3, strenght -1, false); 
	                                    p.addPotionEffect(effect);    
                                        }
                                    }
                                }

                                // Each "Messages" entry is "value/text", and the text, with &
                                // colour codes translated, is sent when energy equals the value
                                // exactly. A sprint step of 3 can pass 20 without ever equalling
                                // it, and then that message is not sent.
                                for (String eilute : getConfig().getStringList("Messages")) {
                                    String[] split = eilute.split("/");
		                    int nuo = Integer.parseInt(split[0]);
                                    if (fant == nuo)
                                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', split[1]));
                                }
							
                                // With "Do damage on 0 percents" set, a player at 0 takes 2 damage
                                // on each drain run. The test is made after clamping, so it also
                                // catches steps that went below 0. It checks 0 in both modes.
                                if (fant == 0 && getConfig().getBoolean("Do damage on 0 percents"))
                                    p.damage(2);
	 
                                // The map is written last, so the messages and damage above use
                                // the new value and the next run starts from it.
                                map.put("info"+p.getName(), fant);
			    } else
				    RemoveProgress(p);
		        }
                    }
                }
            }
        }, getConfig().getInt("X Seconds") * 20 / 100, getConfig().getInt("X Seconds") * 20 / 100);
		
    }
	


 	
/**
 * A world passes when multiworld support is off, or when the "Worlds" list holds its exact,
 * case-sensitive name or "*".
 */
private boolean worldsupport(String world)
{
    boolean rado = false;
    if (getConfig().getBoolean("Enable Multiworld support")) {
        for (String world2 : getConfig().getStringList("Worlds"))
	    if (world.equals(world2) || world2.equals("*"))
	        rado = true;
    } else
        rado = true;
	    
	if (rado)
        return true;

	return false;
}

/**
 * Tracks only non-op players without "nts.disable" in survival mode.
 */
private boolean checkPlayer(Player player) {
    boolean tinkamas = false;
	if (!player.isOp())
        if (!player.hasPermission("nts.disable") && player.getGameMode() == GameMode.SURVIVAL)
            tinkamas = true;

	if (tinkamas)
        return true;
	    
	return false;
}

/**
 * Shows energy as a fraction: 45 becomes boss bar progress 0.45 and a sidebar score of 45.
 */
private void SetProgress(Player player, int procentai) {
    if (getConfig().getBoolean("Enable In BossBar progress")) {
        boolean radobara = false;
	// An existing bar is found by its text containing the "Message" string, so repeated calls
	// update that bar instead of adding more. A new blue bar is added only when no bar matched.
	for (BossBar baras : BossBarAPI.getBossBars(player))
	    if (baras.getMessage().contains(getConfig().getString("Message"))) {
                baras.setVisible(true);
                baras.setProgress(procentai/100.0F);
		radobara = true;
            }
	if (!radobara)
		BossBarAPI.addBar(player, new TextComponent(getConfig().getString("Message")), BossBarAPI.Color.BLUE, BossBarAPI.Style.PROGRESS, procentai/100.0F);
	}
        if(getConfig().getBoolean("Enable In ScoreBoard progress")) {
            ScoreboardManager manager = Bukkit.getScoreboardManager();
	    // A fresh scoreboard is built on every call and assigned to the player, replacing the
	    // board they had before.
	    Scoreboard board = manager.getNewScoreboard();
	    final Objective objective = board.registerNewObjective("Energy", "dummy");
	    objective.setDisplaySlot(DisplaySlot.SIDEBAR);
	    objective.setDisplayName(ChatColor.GOLD + "Need To Sleep");
	    Score score = objective.getScore(ChatColor.GREEN + getConfig().getString("Message") + ":");
	    score.setScore(procentai);
	    player.setScoreboard(board);	   
        }
}


/**
 * Hides the display for players who fail the filters. Boss bars whose text contains the message,
 * compared without case, are taken off the player, and the score line is reset on the player's
 * current board.
 */
private void RemoveProgress(Player player) {

    if (getConfig().getBoolean("Enable In BossBar progress"))
        for (BossBar baras : BossBarAPI.getBossBars(player))
	    if (baras.getMessage().toLowerCase().contains(getConfig().getString("Message").toLowerCase())) {
	        baras.removePlayer(player);
                BossBarAPI.removeAllBars(player);
	    }

	if(getConfig().getBoolean("Enable In ScoreBoard progress")) {
            Scoreboard board = player.getScoreboard();
	    if (board.equals(""))
                return;
	    board.resetScores(ChatColor.GREEN + getConfig().getString("Message") + ":");
        }
}

/**
 * On death the value is set to "When player die refresh to" with no clamping. A config value
 * outside 0..100 is stored as it is until the drain task clamps it.
 */
@EventHandler
public void onplayerdeath(PlayerDeathEvent event) {
    if (event.getEntity() instanceof Player) {
	map.put("info"+event.getEntity().getName(), getConfig().getInt("When player die refresh to"));
    }	  
} 

/**
 * copyDefaults merges keys from the bundled config into the loaded one, and saveDefaultConfig
 * writes the bundled file only when none exists yet.
 */
private void registerConfig() {
    getConfig().options().copyDefaults(true);
    saveDefaultConfig();
}

/**
 * Writes each online player's current map value to their file so values survive a restart. The
 * file is loaded first so that any other keys in it are kept.
 */
public void onDisable() {
    for (Player p : getServer().getOnlinePlayers()) {
        File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("RenriTec").getDataFolder(), File.separator + "UserData");
        File f = new File(userdata, File.separator + p.getName() + ".yml");
	FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
	 try {
             playerData.load(f);
	     int fanta = map.get("info" + p.getName()); 
             playerData.set("fatigue", fanta);
	     playerData.save(f);
        } catch (IOException | InvalidConfigurationException e) {
             e.printStackTrace();
        }
    }
}
	
/**
 * LOWEST priority makes this run early among join handlers, so the value is in the map before
 * handlers at later priorities run.
 */
@EventHandler(priority = EventPriority.LOWEST)
public void onPlayerJoin(PlayerJoinEvent event) {
    Player player = event.getPlayer();
    final String playern = player.getName();
    File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("RenriTec").getDataFolder(), File.separator + "UserData");
    File f = new File(userdata, File.separator + playern + ".yml");
    FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);

    // The data folder and the UserData folder are created first, because createNewFile needs its
    // parent directory to exist.
    if (!Bukkit.getServer().getPluginManager().getPlugin("RenriTec").getDataFolder().exists()) {
        Bukkit.getServer().getPluginManager().getPlugin("RenriTec").getDataFolder().mkdir();
    }
    if (!userdata.exists()) {
        userdata.mkdir();
    }
    // A first join creates an empty file and writes the "First time join" value to it, so the
    // shared load below reads every player the same way.
    if (!f.exists()) {
        try {
            f.createNewFile();
            playerData.load(f);
                playerData.set("fatigue", getConfig().getInt("First time join"));
                    playerData.save(f);
            } catch (IOException e) {
        e.printStackTrace();
        } catch (InvalidConfigurationException e) {
        e.printStackTrace();
        }
	}
        // The file is loaded a second time so that first and returning joins both go through the
        // same parse, display and map write.
        try {

            playerData.load(f);
	       int Fatigue = Integer.parseInt(playerData.getString("fatigue"));
	       getLogger().info("Adding Fatigue from 'RenriTec/UserData/"+playern+".yml' with '" + Fatigue + "'");
               SetProgress(player, Fatigue);
	       map.put("info"+player.getName(), Fatigue);
               playerData.save(f);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidConfigurationException e) {
        e.printStackTrace();
		}
	}
	
/**
 * Saves on quit. The value comes from the map, so whatever the tasks last wrote is what the next
 * join reads back.
 */
@EventHandler(priority = EventPriority.HIGH)
public void onPlayerLeave(PlayerQuitEvent event) {
    Player player = event.getPlayer();
    final String playern = player.getName();
    File userdata = new File(Bukkit.getServer().getPluginManager().getPlugin("RenriTec").getDataFolder(), File.separator + "UserData");
    File f = new File(userdata, File.separator + playern + ".yml");
		FileConfiguration playerData = YamlConfiguration.loadConfiguration(f);
		try {
                    playerData.load(f);
		    int Fatigue = map.get("info" + player.getName());
		    getLogger().info("Saving Fatigue 'RenriTec/UserData/"+playern+".yml' with '" + Fatigue + "'");
												
	            map.put("info"+player.getName(), Fatigue);
			    playerData.set("fatigue", Fatigue);
			    playerData.save(f);
			} catch (InvalidConfigurationException e) {
			e.printStackTrace();
			} catch (FileNotFoundException e) {
                        e.printStackTrace();
                        } catch (IOException e) {
                        e.printStackTrace();
                   }
            }
@EventHandler(priority = EventPriority.HIGH)
public void OnPlayerBedLeav(PlayerBedLeaveEvent event) {
    // Only when the world time is exactly 0 is the value set to the rested end: 100, or 0 in
    // reverse mode.
    if (event.getPlayer().getWorld().getTime() == 0)
        map.put("info" + event.getPlayer().getName(), getConfig().getBoolean("Reverse mode") ? 0 : 100);    
 }	
 }
