/*
 * Tests announcement timers, rotation, formatting, placeholder toggles and recovery from bad
 * files. Each test writes YAML into the plugin folder and starts the server. It then drives the
 * server with scripted lines such as "join", "perm", "wait" and player commands. Finally it counts
 * lines such as "[Steve] a news" in the returned output. One per-player line appears for each
 * message a player receives.
 */
package com.calvario.infiniteannouncements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calvario.infiniteannouncements.announcements.Announcement;
import com.calvario.infiniteannouncements.listeners.PlayerJoinQuitEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import standin.server.StandInServer;

class AnnouncementsTest extends ServerTest {

    /**
     * %s sets the random flag. With enable true, one announcement is sent every 2 wait units, and
     * each announcement's own interval is ignored.
     */
    static final String ROTATION = "system:\n  locale: en_US\nannouncement:\n  enable: true\n  random: %s\n  interval: 2\n";

    /**
     * Each entry is "name interval [extra key]". For example, "vip 2 permission: news.vip" writes
     * interval 2, lines ["vip news"] and the line "permission: news.vip".
     */
    void announcements(String... entries) throws Exception {
        StringBuilder yaml = new StringBuilder("Announcements:\n");
        for (String entry : entries) {
            // The limit of 2 keeps the name apart from everything after it.
            String[] parts = entry.split(" ", 2);
            yaml.append("  ").append(parts[0]).append(":\n    interval: ").append(parts[1].split(" ")[0])
                .append("\n    lines: [\"").append(parts[0]).append(" news\"]\n");
            // "never 0" has no space after its interval, so it gets no extra key.
            if (parts[1].contains(" ")) {
                yaml.append("    ").append(parts[1].substring(parts[1].indexOf(' ') + 1)).append('\n');
            }
        }
        write("announcements.yml", yaml.toString());
    }

    Announcement announcement(int index) {
        // Index 0 is the entry written first, as the assertions about "a" in
        // deletedAnnouncementLeavesTheRotation rely on.
        return Infiniteannouncements.getInstance().getAnnouncementManager().getAnnouncements().get(index);
    }

    @Test
    void ownTimersReachThePlayersTheyAreFor() throws Exception {
        // Each announcement runs its own timer. Wait 6 gives 3 sends at interval 2 and 2 sends at
        // interval 3, while interval 0 sends nothing.
        announcements("vip 2 permission: news.vip", "vipworld 2 worlds: [world_nether]", "never 0",
                "all 3 sound: UI_BUTTON_CLICK");
        start();
        run("join Steve", "join Alex world_nether", "perm Alex news.vip", "join Eve", "join Sam", "wait 1",
                "Eve /ia toggle announcement", "Sam /ia toggle sound");
        String out = run("wait 6");
        assertEquals(3, count(out, "[Alex] vip news"), out);
        // The totals match the counts of Alex's lines. So only Alex, who has news.vip and is in
        // world_nether, gets vip and vipworld.
        assertEquals(3, count(out, "vip news"), out);
        assertEquals(3, count(out, "[Alex] vipworld news"), out);
        assertEquals(3, count(out, "vipworld news"), out);
        assertFalse(out.contains("never news"), out);
        assertEquals(6, count(out, "all news"), out);
        assertFalse(out.contains("[Eve]"), out);
        // Sam turned sound off, so only the other players hear the sound: 2 plays for Steve.
        assertEquals(2, count(out, "[Steve sound] UI_BUTTON_CLICK"), out);
        assertFalse(out.contains("[Sam sound]"), out);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void rotationSendsOneAnnouncementEachInterval(boolean random) throws Exception {
        write("config.yml", String.format(ROTATION, random));
        // z (interval 0) and vip (a permission Steve lacks) are kept out of the rotation output
        // below.
        announcements("a 1", "b 5", "z 0", "vip 1 permission: news.vip");
        start();
        run("join Steve");
        String out = run("wait 12");
        assertFalse(out.contains("z news"), out);
        assertFalse(out.contains("vip news"), out);
        if (random) {
            // In random mode which ones are picked is unknown, but the count is fixed. Once Steve
            // has news.vip, 12 units at interval 2 give exactly 6 " news" lines.
            assertEquals(6, count(out, "vip news") + count(run("perm Steve news.vip", "wait 12"), " news"));
        } else {
            // The order follows the file, and a and b alternate whatever their own intervals of 1
            // and 5.
            assertTrue(out.contains("[Steve] a news\n[Steve] b news\n[Steve] a news\n[Steve] b news\n"), out);
        }
    }

    @Test
    void deletedAnnouncementLeavesTheRotation() throws Exception {
        write("config.yml", String.format(ROTATION, false));
        announcements("a 1", "b 1");
        start();
        run("join Steve");
        // The delete happens after start, so the running rotation must drop "a" at once. Wait 8
        // gives 4 sends, all of them b.
        announcement(0).deleteAnnouncement();
        String out = run("wait 8");
        assertEquals(4, count(out, "[Steve] b news"), out);
        assertFalse(out.contains("a news"), out);
    }

    @Test
    void setIntervalStartsATimerOnlyUnderTheConstructorsRule() throws Exception {
        write("config.yml", String.format(ROTATION, false));
        announcements("a 1");
        start();
        run("join Steve");
        // With rotation on, a stays at rotation's 3 per 6 units. An extra timer at interval 1
        // would have added more.
        announcement(0).setInterval(1);
        assertEquals(3, count(run("wait 6"), "a news"));
        // random is already false, so the only line this changes is "enable: true".
        write("config.yml", String.format(ROTATION, false).replace("true", "false"));
        run("/ia reload");
        // Interval 0 starts no timer, so nothing is sent.
        announcement(0).setInterval(0);
        assertFalse(run("wait 6").contains("a news"));
        // Now a timer does run: interval 2 over 6 units gives 3.
        announcement(0).setInterval(2);
        assertEquals(3, count(run("wait 6"), "a news"));
    }

    @Test
    void formatsColoursCentringAndPlaceholders() throws Exception {
        write("announcements.yml", "Announcements:\n  f:\n    interval: 0\n    lines:\n      - \"&#FF0000Red &aand green\"\n"
                + "      - \"<center>abc</center>\"\n      - \"Click %%toggle%% &enow %infiniteannouncements_toggle_sound%\"\n"
                + "      - \"%%site%% &#FF5500today\"\n");
        write("placeholders.yml", new String(getClass().getResourceAsStream("/placeholders.yml").readAllBytes())
                + "  site:\n    Text: \"&#00AAFF[site]\"\n");
        start();
        run("join Steve");
        String out = run("/ia send Steve f");
        // On the default version, hex colours come out in the §x§R§R§G§G§B§B form.
        assertTrue(out.contains("[Steve] §x§F§F§0§0§0§0Red §aand green\n"), out);
        // For "abc", each letter is 5 pixels wide plus 1 of spacing, so the width is 18. That
        // gives 154 - 9 = 145 pixels to make up, and (145 + 3) / 4 = 37 spaces.
        assertTrue(out.contains("[Steve] " + " ".repeat(37) + "abc\n"), out);
        assertTrue(out.contains("§e[here]§f §f§e§enow§f §f§e%infiniteannouncements_toggle_sound%§f "), out);
        assertTrue(out.contains("{hover: §f§7Turns announcements off} {click: RUN_COMMAND /ia toggle announcement}"), out);
        // A placeholder's own hex colour is kept, and the line's later hex colour still applies to
        // "today".
        assertTrue(out.contains("§x§0§0§A§A§F§F[site]§f §f §x§F§F§5§5§0§0§x§F§F§5§5§0§0today"), out);
        server.stop();
        // Restarted as 1.8.8, hex colours fall back to the nearest legacy colour, so FF0000
        // becomes §4.
        start("1.8.8", true);
        run("join Steve");
        out = run("/ia send Steve f");
        assertTrue(out.contains("[Steve] §4Red §aand green\n"), out);
        // In this start, unlike at 611, the %infiniteannouncements_toggle_sound% placeholder is
        // replaced, here with §cNo.
        assertTrue(out.contains("[Steve] §fClick §e[here] §enow §cNo {hover: §f§7Turns announcements off}"), out);
    }

    @Test
    void expansionGivesThePlayersToggles() throws Exception {
        write("announcements.yml", "Announcements:\n  p:\n    interval: 0\n    lines:\n"
                + "      - \"%infiniteannouncements_toggle_announcement% %infiniteannouncements_toggle_sound%\"\n");
        start(null, true);
        run("join Steve", "wait 1");
        // Before toggling, both placeholders read "§cNo". After the toggles at 634, both read
        // "§aYes".
        assertTrue(run("/ia send Steve p").contains("[Steve] §cNo §cNo"));
        run("Steve /ia toggle sound", "Steve /ia toggle announcement");
        assertTrue(run("/ia send Steve p").contains("[Steve] §aYes §aYes"));
    }

    @Test
    void joinLoadsTogglesAndQuitForgetsThem() {
        // Steve joins before the plugin loads and Alex joins after it. Both must still end up with
        // toggles stored.
        server = new StandInServer(folder, null, false);
        run("join Steve");
        server.loadPlugin(getClass().getClassLoader());
        server.enablePlugins();
        run("join Alex", "wait 1");
        for (String name : new String[] {"Steve", "Alex"}) {
            Player player = Bukkit.getPlayer(name);
            // Both toggle maps start each player at false, and quitting removes the player's key
            // from each map.
            assertEquals(false, PlayerJoinQuitEvent.playerToggle.get(player));
            assertEquals(false, PlayerJoinQuitEvent.playerSoundToggle.get(player));
            run("quit " + name);
            assertFalse(PlayerJoinQuitEvent.playerToggle.containsKey(player));
            assertFalse(PlayerJoinQuitEvent.playerSoundToggle.containsKey(player));
        }
    }

    @Test
    void filesWithMistakesAreMendedOrLogged() throws Exception {
        // The config has no announcement section. Starting adds the missing keys back, such as
        // "random: false".
        write("config.yml", "system:\n  locale: en_US\n");
        announcements("a 0 sound: NOPE");
        start();
        assertTrue(read("config.yml").contains("random: false"));
        // An unknown sound is logged at start. The announcement is still sent, just with no sound.
        assertTrue(started.contains("Sound: NOPE doesn't exists in announcement a."), started);
        run("join Steve");
        String out = run("/ia send Steve a");
        assertTrue(out.contains("[Steve] a news"), out);
        assertFalse(out.contains("sound"), out);
        // The YAML is broken. Reload still reports success and keeps the announcement loaded
        // before.
        write("announcements.yml", "Announcements: [\n");
        assertTrue(run("/ia reload").contains("reloaded"));
        assertTrue(run("/ia send Steve a").contains("[Steve] a news"));
    }
}
