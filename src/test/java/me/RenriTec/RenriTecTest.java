/*
 * Runs the plug-in end to end: it loads the plug-in into the Server class with a JUnit temporary
 * folder as root, then feeds it console lines that join players, change their state, advance ticks
 * or issue commands. The helpers keep the files under plugins/RenriTec and start the plug-in with
 * optional config lines. They read energy back by sending "nts check" and parsing the console's
 * last reply. Each test then checks saved YAML files, energy, potion effects, boss bars, sidebar
 * scores or chat messages.
 */
package me.RenriTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.inventivetalent.bossbar.BossBar;
import org.inventivetalent.bossbar.BossBarAPI;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Each test runs the plug-in in the stand-in server, loaded through its plugin.yml as from a jar. */
public class RenriTecTest {
    /**
     * A new empty folder for every test, removed afterwards, so saved player files never carry
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Null at the start of each test, because JUnit builds a fresh instance per test method; start
     * creates it unless the test already did.
     */
    private Server server;

    /**
     * Resolves under plugins/RenriTec, the data folder Server.load gives a plug-in whose
     * plugin.yml name is RenriTec.
     */
    private File data(String name) {
        return new File(folder.getRoot(), "plugins/RenriTec/" + name);
    }

    private void write(String name, String... lines) throws Exception {
        // Files.write does not create missing parent folders, so they are made first.
        data(name).getParentFile().mkdirs();
        Files.write(data(name).toPath(), Arrays.asList(lines));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(data(name).toPath()), StandardCharsets.UTF_8);
    }

    /** Starts the server with these lines as the admin's config.yml (none: the plug-in writes its own). */
    private void start(String... settings) throws Exception {
        if (server == null)
            server = new Server(folder.getRoot());
        if (settings.length > 0)
            write("config.yml", settings);
        // The test class loader supplies plugin.yml and the packaged config.yml from the
        // classpath, as a jar's loader would. load enables the plug-in at once, so the settings
        // must be written before it.
        server.load(getClass().getClassLoader());
    }

    private void run(String... lines) {
        for (String line : lines)
            server.console(line);
    }

    private String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    private int energy(String name) {
        run("nts check " + name);
        // The greedy regex drops everything up to the last "Energy: ", so the reply must end in
        // that label and the number, or parseInt throws.
        return Integer.parseInt(last(server.console.messages).replaceAll(".*Energy: ", ""));
    }

    private Player player(String name) {
        return server.getPlayer(name);
    }

    /**
     * Each effect becomes "TYPE amplifier duration;", for example "SLOW 1 22;".
     */
    private String effects(String name) {
        StringBuilder text = new StringBuilder();
        for (PotionEffect effect : player(name).getActivePotionEffects())
            text.append(effect.getType()).append(' ').append(effect.getAmplifier()).append(' ').append(effect.getDuration()).append(';');
        return text.toString();
    }

    @Test
    public void startWritesTheDefaultConfigAndRestoresPlayersAlreadyOnline() throws Exception {
        write("UserData/Steve.yml", "fatigue: 42");
        // The server and players exist before the plug-in loads, so their join events reach no
        // listener and the plug-in must find them among players already online.
        server = new Server(folder.getRoot());
        run("join Steve", "join Alex");
        start();
        assertTrue(read("config.yml").contains("Message: Energy"));
        assertEquals(42, energy("Steve"));
        assertEquals(100, energy("Alex"));
        // Under the default config, 240 ticks cost one point, 100 to 99, and quitting saves it.
        run("tick 240", "quit Alex");
        assertEquals("fatigue: 99\n", read("UserData/Alex.yml"));
    }

    @Test
    public void joinWritesFirstTimeJoinOrReadsTheSavedValue() throws Exception {
        write("UserData/Alex.yml", "fatigue: 33");
        // Only this key is set; every other setting falls back to the defaults packaged with the
        // plug-in.
        start("First time join: 70");
        run("join Steve", "join Alex");
        assertEquals("fatigue: 70\n", read("UserData/Steve.yml"));
        assertEquals(70, energy("Steve"));
        assertEquals(33, energy("Alex"));
    }

    @Test
    public void quitAndStopSaveTheValue() throws Exception {
        start();
        run("join Steve", "join Alex", "nts set Steve 30", "nts set Alex 12", "quit Steve");
        assertEquals("fatigue: 30\n", read("UserData/Steve.yml"));
        // stop calls onDisable, which must save Alex, who never quit.
        server.stop();
        assertEquals("fatigue: 12\n", read("UserData/Alex.yml"));
    }

    @Test
    public void awakeOnFootTiresAndBringsEffectsMessagesAndDamage() throws Exception {
        // 99 falls in both 90-100 and the reversed 100-90, giving SLOW amplifier 1 and CONFUSION
        // 0; the unknown NOPE must not stop BLINDNESS later.
        start("X Seconds: 100", "Z Reduce: 3", "Effects: ['90-100/SLOW/2', '100-90/CONFUSION/1', '0-10/BLINDNESS/1', '0-10/NOPE/1']",
                "Messages: ['99/first', '98/jumped', '96/second']");
        run("join Steve", "tick 20");
        assertEquals(99, energy("Steve"));
        assertEquals("SLOW 1 22;CONFUSION 0 22;", effects("Steve"));
        run("sprint Steve", "tick 20");
        // Sprinting costs the Z Reduce of 3 in one step, 99 to 96, so the message for 98 is never
        // sent.
        assertEquals(96, energy("Steve"));
        assertEquals(Arrays.asList("first", "second"), player("Steve").messages);
        run("nts set Steve 2", "tick 20");
        // 2 minus 3 stops at 0, where health drops from 20 to 18 and BLINDNESS from 0-10 applies.
        assertEquals(0, energy("Steve"));
        assertEquals(18, player("Steve").health, 0);
        assertTrue(effects("Steve").contains("BLINDNESS 0 22;"));
    }

    @Test
    public void bedAndRidingRestUpTo100() throws Exception {
        start("Y Seconds: 100", "D Seconds: 100");
        // Sleeping 20 ticks with Y Seconds 100 gains one point, 50 to 51.
        run("join Steve", "nts set Steve 50", "sleep Steve", "tick 20");
        assertEquals(51, energy("Steve"));
        // Leaving bed here happens at world time 20, not 0, so there is no full rest; riding then
        // gains one point, 51 to 52.
        run("sleep Steve", "ride Steve", "tick 20");
        assertEquals(52, energy("Steve"));
        run("nts set Steve 100", "tick 20");
        assertEquals(100, energy("Steve"));
    }

    @Test
    public void reverseModeRisesAwakeFallsInBedAndRestsTo0() throws Exception {
        start("Reverse mode: true", "X Seconds: 100", "Y Seconds: 100");
        run("join Steve", "nts set Steve 50", "tick 20");
        assertEquals(51, energy("Steve"));
        // Reverse mode inverts the direction: awake 50 rose to 51, and sleeping falls back to 50.
        run("sleep Steve", "tick 20");
        assertEquals(50, energy("Steve"));
        // Leaving bed at world time 40 gives no reset; awake, 99 rises and is capped at 100.
        run("sleep Steve", "sprint Steve", "nts set Steve 99", "tick 20");
        assertEquals(100, energy("Steve"));
        // No ticks run after time 0, so the bed is left at exactly time 0 and rest goes to the
        // reverse end, 0.
        run("time 0", "sleep Steve", "sleep Steve");
        assertEquals(0, energy("Steve"));
        run("nts set Steve 40", "nts refresh Steve");
        assertEquals(0, energy("Steve"));
    }

    @Test
    public void fastUpdateDrawsAndAppliesEffectsEverySecond() throws Exception {
        // X Seconds 100000 keeps energy at 40 through these 20 ticks, isolating the per-second
        // drawing and effects.
        start("Fast update: true", "X Seconds: 100000", "Effects: ['0-50/SLOW/1']");
        run("join Steve", "nts set Steve 40", "tick 20");
        assertEquals("SLOW 0 20002;", effects("Steve"));
        // Progress is energy over 100: 40 gives 0.4.
        assertEquals(0.4f, BossBarAPI.getBossBars(player("Steve")).iterator().next().getProgress(), 0.001);
        assertEquals(40, energy("Steve"));
    }

    @Test
    public void progressIsShownAndRemovedOutsideTheWorlds() throws Exception {
        start("Enable Multiworld support: true", "Worlds: [world]");
        // 480 ticks take two points, 100 to 98, shown by both the sidebar score and progress 0.98.
        run("join Steve", "tick 480");
        Objective sidebar = player("Steve").getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        assertEquals(Collections.singletonMap("\u00a7aEnergy:", 98), sidebar.scores);
        BossBar bar = BossBarAPI.getBossBars(player("Steve")).iterator().next();
        assertEquals("Energy", bar.getMessage());
        assertEquals(0.98f, bar.getProgress(), 0.001);
        // Outside the listed worlds, bar and score are cleared and 240 ticks, a point elsewhere,
        // leave 98.
        run("world Steve nether", "tick 240");
        assertTrue(BossBarAPI.getBossBars(player("Steve")).isEmpty());
        assertTrue(player("Steve").getScoreboard().getObjective(DisplaySlot.SIDEBAR).scores.isEmpty());
        assertEquals(98, energy("Steve"));
    }

    @Test
    public void opsDisabledAndNonSurvivalPlayersAreLeftAlone() throws Exception {
        start("X Seconds: 100");
        // An op, a holder of nts.disable and a player in gamemode 1, CREATIVE, must all keep 100,
        // though 20 ticks at X Seconds 100 cost others a point.
        run("join Op", "op Op", "join Off", "perm Off nts.disable", "join Maker", "gamemode Maker 1", "tick 20");
        assertEquals(100, energy("Op"));
        assertEquals(100, energy("Off"));
        assertEquals(100, energy("Maker"));
    }

    @Test
    public void deathRefreshesAndLeavingBedOnlyAtTime0Rests() throws Exception {
        start("When player die refresh to: 60");
        run("join Steve", "nts set Steve 40", "kill Steve");
        assertEquals(60, energy("Steve"));
        // No ticks run between, so the bed is left at exactly 5000, which does not rest; at time 0
        // it rests to 100.
        run("time 5000", "sleep Steve", "sleep Steve");
        assertEquals(60, energy("Steve"));
        run("time 0", "sleep Steve", "sleep Steve");
        assertEquals(100, energy("Steve"));
    }

    @Test
    public void setRefreshCheckAndReload() throws Exception {
        start();
        run("join Steve", "nts set Steve 30");
        assertEquals("\u00a79[Need To Sleep] \u00a73Steve Energy was set to: 30", last(server.console.messages));
        assertEquals(30, energy("Steve"));
        run("nts refresh Steve");
        assertEquals(100, energy("Steve"));
        // Rewriting the file changes nothing until nts reload reads it; then replies use Sleep.
        write("config.yml", "Message: Sleep");
        run("nts reload", "nts set Steve 5");
        assertEquals("\u00a79[Need To Sleep] \u00a73Steve Sleep was set to: 5", last(server.console.messages));
    }

    @Test
    public void helpForOpsCreditForOthersAliasAndUsage() throws Exception {
        start();
        run("join Steve", "nts");
        // Nothing was sent to the console earlier, so all five messages are the help.
        assertEquals(5, server.console.messages.size());
        // Steve is not an op: he gets the credit line and his energy stays 100.
        run("as Steve nts set Steve 5");
        assertEquals("\u00a73\u00a7oPlugin created by: Nightowl", last(player("Steve").messages));
        assertEquals(100, energy("Steve"));
        // The alias reaches the same command; with the level missing, the usage marks <level> in
        // red.
        run("needtospeel set Steve");
        assertTrue(last(server.console.messages).contains("/nts set <player> \u00a7c<level>"));
    }
}
