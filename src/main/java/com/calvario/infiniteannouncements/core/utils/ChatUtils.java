/*
 * Turns "&" colour codes, and "&#RRGGBB" hex colours, into chat formatting. It also splits text
 * into hex-coloured chat components, and finds the colour that is in effect at the end of a
 * string. Both regex patterns are compiled once and shared by all callers. The server version is
 * read on every call to color(), so one text can come out differently on different servers.
 */
package com.calvario.infiniteannouncements.core.utils;

import com.calvario.infiniteannouncements.core.chat.ColorContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

/**
 * Chat colours: "&amp;" codes, and "&amp;#RRGGBB" hex colours on 1.16+ (the nearest chat colour below).
 */
public final class ChatUtils {

    /**
     * Group 1 holds the six hex digits that follow "&#", in either case.
     */
    private static final Pattern HEX = Pattern.compile("&#([0-9A-Fa-f]{6})");
    /**
     * Matches a single "&" or "§" code, for a colour (0-9, a-f) or a format (k-o, r), in either
     * case.
     */
    private static final Pattern CODE = Pattern.compile("[&\u00a7]([0-9a-fk-orA-FK-OR])");

    private ChatUtils() {
    }

    public static String color(String text) {
        if (text == null) {
            return null;
        }
        // Hex output needs 1.16 or later. On older servers each hex colour is swapped for the
        // nearest legacy colour code.
        boolean hex = ServerVersion.isServerVersionAtLeast(ServerVersion.V1_16);
        Matcher matcher = HEX.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String color = hex ? ChatColor.of("#" + matcher.group(1)).toString()
                    : "&" + new ColorContainer(matcher.group(1), true).getColor().getCode();
            // quoteReplacement makes any "$" or "\" in the colour string literal, so it is not
            // read as a group reference.
            matcher.appendReplacement(result, Matcher.quoteReplacement(color));
        }
        matcher.appendTail(result);
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }

    public static boolean containsHexColor(String text) {
        // A null text gives false instead of throwing.
        return text != null && HEX.matcher(text).find();
    }

    /** The text cut at each hex colour, each part a component in that colour. */
    public static List<BaseComponent> parseHexColorsBaseComponents(String text) {
        List<BaseComponent> components = new ArrayList<>();
        Matcher matcher = HEX.matcher(text);
        // Text before the first hex code is coloured white.
        ChatColor color = ChatColor.WHITE;
        int start = 0;
        while (matcher.find()) {
            // addPart drops empty pieces, so "&#FF0000Hi" yields one component, not an empty white
            // one first.
            addPart(components, text.substring(start, matcher.start()), color);
            color = ChatColor.of("#" + matcher.group(1));
            start = matcher.end();
        }
        // The tail after the last match, or the whole text if there is no match, carries the last
        // colour found.
        addPart(components, text.substring(start), color);
        return components;
    }

    private static void addPart(List<BaseComponent> components, String part, ChatColor color) {
        if (!part.isEmpty()) {
            // "&" codes in the piece become legacy child components. The hex colour set on the
            // wrapping component applies to children that have no colour of their own.
            TextComponent component = new TextComponent(TextComponent.fromLegacyText(color(part)));
            component.setColor(color);
            components.add(component);
        }
    }

    /**
     * The last colour code in the text with the format codes after it (e.g. "&amp;a" or "&amp;a&amp;l"),
     * written with "&amp;"; null when there is none.
     */
    public static String getColor(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder last = new StringBuilder();
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            // Lowercasing makes "&A" and "&a" count as the same code.
            char code = Character.toLowerCase(matcher.group(1).charAt(0));
            // Colour codes (all below 'k') and reset 'r' start the result over, and format codes
            // k-o add to it. For example, "&aHi &lthere &cbye &o" goes "&a", then "&a&l", then
            // "&c", ending as "&c&o".
            if (code < 'k' || code == 'r') {
                last.setLength(0);
            }
            // The result always uses "&", even when the text used "§".
            last.append('&').append(code);
        }
        return last.length() == 0 ? null : last.toString();
    }
}
