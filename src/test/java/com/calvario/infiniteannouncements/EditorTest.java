/*
 * Tests the in-game editors by clicking menu slots as op Steve and answering chat prompts. The
 * output lists each inventory as "slot: name | lore" lines, so the assertions read the slots that
 * were clicked. The tests also check the YAML files the editors save.
 */
package com.calvario.infiniteannouncements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditorTest extends ServerTest {

    @BeforeEach
    void operator() {
        start();
        run("join Steve", "join Alex", "op Steve", "wait 1");
    }

    /** Steve's command ("/…"), chat ("> …") or click ("SLOT [drop]"), each followed by a tick. */
    String act(String... lines) {
        // Each action adds a 0.05 wait, so the click or chat is handled before the next one.
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            // Anything that is neither a command nor chat, such as "11 drop", goes through as a
            // click with its drop flag.
            out.append(run(line.startsWith("/") ? "Steve " + line : line.startsWith("> ") ? "Steve " + line.substring(2) : "click Steve " + line, "wait 0.05"));
        }
        return out.toString();
    }

    @Test
    void editorCreatesOpensAndDeletesAnnouncements() throws Exception {
        // Slot 8 creates an announcement. The list shows welcome at slot 9 and the new one at slot
        // 11.
        String out = act("/ia editor", "8");
        assertTrue(out.contains("  9: §fwelcome | §7Content:  | §7Welcome to the server!"), out);
        // The 36 characters after "  11: §f" are the created announcement's name.
        String created = out.substring(out.lastIndexOf("  11: §f") + 8, out.lastIndexOf("  11: §f") + 44);
        assertTrue(read("announcements.yml").contains(created + ":\n    interval: 60"));
        // A drop click on an entry deletes it from both the menu and the file.
        out = act("11 drop");
        assertFalse(out.substring(out.lastIndexOf("[Steve inventory]")).contains("11: "), out);
        assertFalse(read("announcements.yml").contains(created));
        assertTrue(act("0").contains("[Steve inventory] §7Placeholder editor"));
        assertTrue(act("0", "1").contains("[Steve inventory] §7Config editor"));
        // Slot 22 returns to the announcement list, and slot 9 opens welcome's sub-editor.
        assertTrue(act("22", "9").contains("[Steve inventory] §7Sub-editor announcement: welcome"));
    }

    @Test
    void announcementSubEditorChangesEachPart() throws Exception {
        act("/ia editor", "9");
        // In the sub-editor, slot 0 sends the announcement to Steve as a preview.
        assertTrue(act("0").contains("[Steve] §7Welcome to the server!"));
        // Slots 11 to 15 edit the interval, sound, worlds, permission and lines, as listed at 934.
        // "> 5" answers the interval prompt.
        String out = act("/ia editor", "9", "11", "> 5");
        assertTrue(out.contains("Current interval: 5"), out);
        // The new interval of 5 applies at once: 2 sends to Alex in 10 units.
        assertEquals(2, count(run("wait 10"), "[Alex] §7Welcome"));
        assertTrue(act("12", "3").contains("Current sound: ENTITY_PLAYER_LEVELUP"));
        // Slot 7 in the sound menu clears the sound.
        assertTrue(act("12", "7").contains("Current sound: none"));
        assertTrue(act("13", "10").contains("10: §fworld_nether | §7Status: §atrue"));
        assertTrue(act("0", "14", "> news.vip").contains("Current permission: news.vip"));
        // Slot 8 in the lines menu adds a line, which then shows at slot 10.
        out = act("15", "8", "> &aSecond line");
        assertTrue(out.contains("10: §aSecond line"), out);
        // A drop on slot 9 removes the first line.
        assertFalse(act("9 drop").contains("Welcome to the server"));
        assertTrue(act("0", "22").contains("[Steve inventory] §7Announcement editor"));
        String file = read("announcements.yml");
        for (String part : new String[] {"interval: 5", "- world_nether", "permission: news.vip", "- '&aSecond line'"}) {
            assertTrue(file.contains(part), file);
        }
        assertFalse(file.contains("Welcome to the server"), file);
    }

    @Test
    void placeholderEditorCreatesAndEditsPlaceholders() throws Exception {
        // The name "My Link" is saved as my_link, with default text, hover and a RUN_COMMAND
        // click.
        String out = act("/ia editor", "0", "8", "> My Link");
        assertTrue(out.contains("10: §fmy_link | §7Text: Text | §7Hover: Hover | §7Click: | §7- Type: RUN_COMMAND | §7- Content: command"), out);
        assertTrue(read("placeholders.yml").contains("my_link:\n    Text: Text"));
        act("10");
        assertTrue(act("0").contains("[Steve] §fText"));
        act("/ia editor", "0", "10");
        assertTrue(act("11", "> &bSite").contains("Current: §bSite"));
        assertTrue(act("12", "> Open it").contains("Current: Open it"));
        assertTrue(act("15", "> https://example.org").contains("Current: https://example.org"));
        // Each click on slot 14 moves to the next click type: run, then suggest, then open url,
        // then back to run.
        assertTrue(act("14").contains("§a§l> §7Suggest command"));
        assertTrue(act("14").contains("§a§l> §7Open url"));
        out = act("14");
        assertTrue(out.contains("§a§l> §7Run command"), out);
        assertTrue(read("placeholders.yml").contains("Text: '&bSite'\n    Hover: Open it\n    Click:\n      Type: RUN_COMMAND\n      Content: https://example.org"));
        out = act("/ia editor", "0", "10 drop");
        assertFalse(out.substring(out.lastIndexOf("[Steve inventory]")).contains("my_link"), out);
        assertFalse(read("placeholders.yml").contains("my_link"));
    }

    @Test
    void placeholderWithoutClickOpensAndGetsAType() throws Exception {
        // This placeholder has no Click section. Cycling the type creates one.
        write("placeholders.yml", "Placeholders:\n  plain:\n    Text: \"&aPlain\"\n");
        run("/ia reload");
        String out = act("/ia editor", "0", "9");
        assertTrue(out.contains("[Steve inventory] §7Sub-editor placeholder: plain"), out);
        assertTrue(act("14").contains("§a§l> §7Run command"));
        assertTrue(read("placeholders.yml").contains("Type: RUN_COMMAND"));
    }

    @Test
    void configEditorFlipsAndSetsTheSettings() throws Exception {
        act("/ia editor", "1");
        // Slots 12, 13 and 14 switch rotation on, switch random on and set the rotation interval.
        assertTrue(act("12").contains("12: §fAnnouncement | §7If enable it's will send one announcement at each interval | §7set instead of use interval in announcement config. | §aEnable"));
        assertTrue(act("13").contains("§aRandom"));
        assertTrue(act("14", "> 3").contains("§7Interval: 3"));
        String file = read("config.yml");
        assertTrue(file.contains("enable: true") && file.contains("random: true") && file.contains("interval: 3"), file);
        // With rotation every 3 units, Alex gets exactly one announcement in 3 units.
        assertEquals(1, count(run("wait 3"), "[Alex]"));
    }

    @Test
    void menusKeepTheirItemsAndPromptsStayPrivate() {
        // "4 drop" on a menu item, and "abc" as an interval, must neither move items nor echo the
        // prompt answer. The interval stays at 60.
        String out = act("/ia editor", "4", "4 drop", "4", "9", "11", "> abc");
        assertFalse(out.contains("cursor"), out);
        assertFalse(out.contains("abc"), out);
        assertTrue(out.endsWith("Current interval: 60\n  12: §eSound | §7Click to edit sound. |  | §7Current sound: none\n"
                + "  13: §eWorlds | §7Click to edit worlds. |  | §7Current worlds: \n"
                + "  14: §ePermission | §7Click to edit permission. |  | §7Current permission: none\n"
                + "  15: §eLines | §7Click to edit lines. |  | §7Current lines:  | §7Welcome to the server!\n"
                + "  22: §cReturn | §7Click to return to announcement overview.\n"), out);
    }

    @Test
    void editorPagesReachEveryAnnouncement() throws Exception {
        StringBuilder yaml = new StringBuilder("Announcements:\n");
        // 30 entries fill more than one page. The first page shows n0 to n26 in slots 9 to 35.
        for (int i = 0; i < 30; i++) {
            yaml.append("  n").append(i).append(":\n    interval: 0\n    lines: [x]\n");
        }
        write("announcements.yml", yaml.toString());
        run("/ia reload");
        String out = act("/ia editor");
        assertTrue(out.contains("35: §fn26") && out.contains("44: §aNext page") && !out.contains("n27"), out);
        out = act("44");
        // The second page starts at slot 0 with n27, and slot 36 goes back.
        assertTrue(out.contains("0: §fn27") && out.contains("2: §fn29") && out.contains("36: §aPrevious page"), out);
        assertTrue(act("0").contains("[Steve inventory] §7Sub-editor announcement: n27"));
        // Returning from a sub-editor and paging forward then back reaches n26 again.
        assertTrue(act("22", "44", "36").contains("35: §fn26"));
    }
}
