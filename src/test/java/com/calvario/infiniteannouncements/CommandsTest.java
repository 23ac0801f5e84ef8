/*
 * Tests each /ia subcommand, its tab completion, its permission checks and its error messages.
 * They run from the console, from op Steve and from plain Alex against the default files. The
 * default files hold the announcements welcome and toggle.
 */
package com.calvario.infiniteannouncements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    @BeforeEach
    void players() {
        start();
        // Only Steve is an operator, so the outputs for Steve and Alex show which subcommands need
        // a permission.
        run("join Steve", "join Alex", "op Steve", "wait 1");
    }

    @Test
    void listsTheSubCommandsTheSenderMayUse() {
        // An unknown subcommand answers with the list of subcommands the sender may use.
        String alex = run("Alex /ia unknown");
        assertTrue(alex.contains("/ia toggle"), alex);
        assertFalse(alex.contains("/ia reload"), alex);
        String console = run("/ia");
        // The console sees send but not editor, since editor needs a player.
        assertTrue(console.contains("[console] §e/ia send"), console);
        assertFalse(console.contains("/ia editor"), console);
    }

    @Test
    void toggleTurnsAnnouncementsAndSoundOffAndOn() {
        assertTrue(run("Alex /ia toggle announcement").contains("Announcements are now off."));
        // Within 60 units the default welcome announcement would normally reach Alex.
        assertFalse(run("wait 60").contains("[Alex] §7Welcome"));
        assertTrue(run("Alex /ia toggle announcement").contains("Announcements are now on."));
        assertTrue(run("wait 60").contains("[Alex] §7Welcome"));
        // The toggle argument is matched regardless of case.
        assertTrue(run("Alex /ia toggle SOUND").contains("Announcement sounds are now off."));
        assertFalse(run("/ia send Alex toggle").contains("[Alex sound]"));
        assertTrue(run("Alex /ia toggle sound").contains("Announcement sounds are now on."));
        assertTrue(run("/ia send Alex toggle").contains("[Alex sound]"));
    }

    @Test
    void sendReachesOnePlayerOrEveryone() {
        // Both the player name and the announcement name are matched regardless of case ("alex",
        // "WELCOME").
        String one = run("Steve /ia send alex WELCOME");
        assertEquals(1, count(one, "Welcome to the server!"), one);
        assertTrue(one.contains("[Alex] §7Welcome"), one);
        // "*" sends to both online players, so the text appears twice.
        assertEquals(2, count(run("/ia send * welcome"), "Welcome to the server!"));
    }

    @Test
    void reloadReadsTheFilesAgain() throws Exception {
        write("announcements.yml", "Announcements:\n  news:\n    interval: 5\n    lines:\n      - \"&aNews\"\n");
        // With an empty prefix, messages in the French locale show the bare text "Recharge".
        write("locales/fr_FR.yml", "prefix: \"\"\ncommand:\n  reload: \"Recharge\"\n");
        write("config.yml", read("config.yml").replace("en_US", "fr_FR"));
        String out = run("Steve /ia reload", "wait 5");
        assertTrue(out.contains("[Steve] Recharge"), out);
        assertEquals(2, count(out, "§aNews"), out);
        // After reload, welcome is no longer in the file, so it is no longer sent.
        assertFalse(run("wait 60").contains("Welcome"));
        // A locale with no file keeps the current one.
        write("config.yml", read("config.yml").replace("fr_FR", "xx_XX"));
        assertTrue(run("Steve /ia reload").contains("[Steve] Recharge"));
    }

    @Test
    void editorOpensForAPlayer() {
        assertTrue(run("Steve /ia editor").contains("[Steve inventory] §7Announcement editor"));
        assertTrue(run("/ia editor").contains("Only a player can use this command."));
    }

    @Test
    void tabCompletesWhatTheSenderMayUse() {
        assertTrue(run("tab Steve /ia ").contains("[Steve tab] toggle, editor, reload, send"));
        assertTrue(run("tab Alex /ia ").contains("[Alex tab] toggle\n"));
        assertTrue(run("tab Steve /ia send ").contains("[Steve tab] Steve, Alex, *"));
        // The third word offers announcement names, even when the player name is unknown.
        assertTrue(run("tab Steve /ia send x ").contains("[Steve tab] welcome, toggle"));
        assertTrue(run("tab Alex /ia toggle ").contains("[Alex tab] announcement, sound"));
    }

    @Test
    void debugCommandTellsTheVersions() {
        String out = run("Alex /iadebug");
        // Each part must appear in the /iadebug output, including the running Java version.
        for (String part : new String[] {"InfiniteAnnouncements 1.0.0", "0.7.25", "StandIn", System.getProperty("java.version")}) {
            assertTrue(out.contains(part), out);
        }
    }

    @Test
    void answersMistakes() {
        assertTrue(run("Alex /ia toggle").contains("Usage: §7/ia toggle <announcement/sound>"));
        assertTrue(run("Alex /ia toggle foo").contains("That didn't work"));
        assertTrue(run("/ia toggle sound").contains("Only a player can use this command."));
        assertTrue(run("Alex /ia reload").contains("You don't have permission"));
        // An unknown announcement name gets the generic failure message.
        assertTrue(run("/ia send Alex nothing").contains("That didn't work"));
        assertTrue(run("/ia send Bob welcome").contains("That player is not online."));
        // Missing the announcement name gives the usage line.
        assertTrue(run("/ia send Alex").contains("Usage: §7/ia send"));
    }
}
