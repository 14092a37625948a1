package dev.ixveren.armorTrimEffects;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the plug-in as the start command does and acts as the console does.
class ArmorTrimEffectsTest {

    private static final PotionEffectType SPEED = Registry.EFFECT.get(NamespacedKey.minecraft("speed"));

    /**
     * JUnit gives each test a new empty folder, so no config.yml carries over between tests.
     */
    @TempDir
    File plugins;

    // The console's messages and the plug-in's log lines.
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * StreamHandler buffers its output, so assertPrinted flushes it before reading.
     */
    private final StreamHandler log = new StreamHandler(out, new SimpleFormatter());
    private Server server;

    @AfterEach
    void stopListening() {
        // The named logger outlives the test, so a handler left on it would keep writing into an
        // earlier test's stream.
        Logger.getLogger("ArmorTrimEffects").removeHandler(log);
    }

    /**
     * Must come before start to replace the default, which is copied only when no file exists;
     * later, it counts only after a reload.
     */
    private void writeConfig(String config) throws Exception {
        new File(plugins, "ArmorTrimEffects").mkdirs();
        Files.writeString(new File(plugins, "ArmorTrimEffects/config.yml").toPath(), config);
    }

    // Starts the plug-in, with the default config.yml unless one is written, and alex in a full SENTRY set.
    private Player start() throws Exception {
        // Attached before the server is built, so the log lines written while the plug-in enables
        // are caught.
        Logger.getLogger("ArmorTrimEffects").addHandler(log);
        server = new Server(getClass().getClassLoader(), plugins, new PrintStream(out, true, UTF_8));
        run("join alex", "equip alex helmet sentry", "equip alex chestplate sentry", "equip alex leggings sentry",
                "equip alex boots sentry", "tick");
        return server.getPlayer("alex");
    }

    private void run(String... lines) {
        for (String line : lines) {
            server.handle(line);
        }
    }

    private void assertPrinted(String... lines) {
        log.flush();
        for (String line : lines) {
            // Searches all output since start, in any order, so a line printed by an earlier step
            // still passes.
            assertTrue(out.toString(UTF_8).contains(line), line);
        }
    }

    private PotionEffect effect(String key) {
        return server.getPlayer("alex").getPotionEffect(Registry.EFFECT.get(NamespacedKey.minecraft(key)));
    }

    @Test
    void startWritesDefaultConfigAndGrantsSentryOnFirstTick() throws Exception {
        start();
        assertTrue(new File(plugins, "ArmorTrimEffects/config.yml").isFile());
        assertEquals(1, effect("speed").getAmplifier());
        server.stop();
        assertPrinted("INFO: Loaded trim: SENTRY with 1 effect(s)", "INFO: ArmorTrimEffects enabled!",
                "INFO: ArmorTrimEffects disabled!");
    }

    @Test
    void trimConfigSkipsBadEntriesWithWarnings() throws Exception {
        // Only the first two entries are valid, and BAD_LUCK comes out as the unluck effect; DUNE
        // has no valid entry, so only one trim counts as loaded.
        writeConfig("trims:\n  SENTRY: ['SPEED, 2', 'BAD_LUCK, 0', 'HASTE 1', 'STRENGTH, x', 'FLYING, 1']\n"
                + "  DUNE: ['FLYING, 1']\n");
        Player alex = start();
        assertEquals(2, effect("speed").getAmplifier());
        assertNotNull(effect("unluck"));
        assertEquals(2, alex.getActivePotionEffects().size());
        assertPrinted("WARNING: Invalid format for trim 'SENTRY': HASTE 1",
                "WARNING: Invalid amplifier for trim 'SENTRY'", "WARNING: Unknown effect 'FLYING' for trim 'SENTRY'",
                "INFO: Loaded 1 trim(s).");

        // With no trims section, the next run after the reload removes the effects well before
        // their 100 ticks run out.
        writeConfig("refresh-seconds: 5\n");
        run("armortrimeffects reload", "tick 10");
        assertPrinted("WARNING: No 'trims' section found in config.yml!");
        assertTrue(alex.getActivePotionEffects().isEmpty());
    }

    @Test
    void setBonusNeedsFourPiecesOfOneListedPattern() throws Exception {
        writeConfig("refresh-seconds: 3\ntrims:\n  SENTRY: ['SPEED, 1']\n");
        Player alex = start();
        // refresh-seconds 3 gives 3 × 20 = 60 ticks, and the effect is ambient, with no particles
        // but with an icon.
        assertEquals(new PotionEffect(SPEED, 60, 1, true, false, true), effect("speed"));

        for (String boots : List.of("none", "plain", "dune")) {
            run("equip alex boots " + boots, "tick 10");
            assertNull(effect("speed"), boots);
            run("equip alex boots sentry", "tick 10");
            assertNotNull(effect("speed"));
        }
        run("equip alex helmet dune", "equip alex chestplate dune", "equip alex leggings dune",
                "equip alex boots dune", "tick 10");
        assertTrue(alex.getActivePotionEffects().isEmpty());
    }

    @Test
    void armorClicksRecheckOneTickLater() throws Exception {
        Player alex = start();
        // Single ticks stay short of the next repeating run, so these changes come from the
        // recheck that each armor click schedules.
        run("equip alex boots none", "tick", "equip alex boots sentry", "tick");
        assertNotNull(effect("speed"));

        // Boots taken off with no click: only a recheck before the next run (tick 11) notices. A click on
        // another slot type rechecks only with an armor item clicked or on the cursor.
        ItemStack plain = new ItemStack(new ArmorMeta(null));
        // The cases are an item without meta clicked, plain armor clicked, and plain armor on the
        // cursor.
        for (ItemStack[] items : new ItemStack[][] {{new ItemStack(null), null}, {plain, null}, {null, plain}}) {
            run("equip alex boots sentry", "tick");
            // Empties the boots slot directly, with no event.
            alex.getInventory().getArmorContents()[3] = null;
            server.getPluginManager().callEvent(new InventoryClickEvent(alex, SlotType.CONTAINER, items[0], items[1]));
            run("tick");
            // Speed is gone only in the two plain-armor cases; the first case keeps it even though
            // the boots are off.
            assertEquals(items[0] == plain || items[1] == plain, effect("speed") == null);
        }
    }

    @Test
    void totemEffectsComeBackOneTickLater() throws Exception {
        start();
        run("totem alex");
        // The server clears every effect right after the resurrect event, so the plug-in's
        // response has to wait a tick.
        assertNull(effect("speed"));
        run("tick");
        assertNotNull(effect("speed"));
    }

    @Test
    void quitRemovesTheSetsEffects() throws Exception {
        Player alex = start();
        // Boots put back with no click: only the repeating task grants the effects.
        ItemStack[] armor = alex.getInventory().getArmorContents();
        ItemStack boots = armor[3];
        // The click removes speed, and putting the boots back in the array raises no event, so
        // speed returns only at the run on tick 21.
        run("equip alex boots none", "tick 10");
        armor[3] = boots;
        run("tick 10", "quit alex");
        // Reads the kept Player, because effect() would throw once quit has removed alex from the
        // server.
        assertNull(alex.getPotionEffect(SPEED));
    }

    @Test
    void reloadCommandRereadsConfig() throws Exception {
        start();
        writeConfig("trims:\n  SENTRY: ['HASTE, 2']\n");
        // A capitalised Reload still reloads, and the bare command answers with usage.
        run("armortrimeffects Reload", "armortrimeffects", "tick 10");
        assertPrinted("§aArmorTrimEffects config reloaded!", "§eUsage: /armortrimeffects reload");
        assertEquals(2, effect("haste").getAmplifier());
    }

    @Test
    void effectIsRenewedOnlyAtHalfDurationPlusTenTicks() throws Exception {
        Player alex = start();
        // The task runs on ticks 1, 11, 21, 31, 41; 100 ticks at the default 5 seconds.
        run("tick 30");
        // At tick 31 the effect has 100 - 30 = 70 left, above 50 + 10, so that run does not renew
        // it.
        assertEquals(70, effect("speed").getDuration());
        run("tick 10");
        // At tick 41 it has 60 left, which equals 50 + 10, so that run renews it to 100.
        assertEquals(100, effect("speed").getDuration());

        // An effect of the same type from elsewhere with long to go is left as it is.
        alex.addPotionEffect(new PotionEffect(SPEED, 1000, 0, false, true, true));
        run("tick 10");
        // 1000 - 10 = 990, because the run at tick 51 leaves the longer effect alone.
        assertEquals(new PotionEffect(SPEED, 990, 0, false, true, true), effect("speed"));
    }
}
