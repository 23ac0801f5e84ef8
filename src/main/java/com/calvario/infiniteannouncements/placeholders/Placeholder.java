/*
 * Holds one named placeholder read from a configuration section: display text, optional hover text
 * and an optional click action type with content. The constructor reads these values and, when
 * PlaceholderAPI is enabled, resolves placeholders that need no player once. getComponentBuilder
 * then resolves player placeholders, colours the strings and assembles a chat component with hover
 * and click events. Each setter updates its field and writes the value back under
 * Placeholders.<name> in the placeholders config, saving placeholders.yml on every call.
 */
package com.calvario.infiniteannouncements.placeholders;

import com.calvario.infiniteannouncements.Infiniteannouncements;
import com.calvario.infiniteannouncements.core.utils.ChatUtils;
import com.calvario.infiniteannouncements.core.utils.ServerVersion;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class Placeholder {
  private String name;
  /**
   * Replaced on every getComponentBuilder call, so it only ever holds the most recently built
   * component.
   */
  private ComponentBuilder componentBuilder;
  private String text;
  private String hover;
  private String type;
  private String content;

  public Placeholder(String name, ConfigurationSection configurationSection) {
    this.name = name;
    this.text = configurationSection.getString("Text");
    if (configurationSection.get("Hover") != null) {
      this.hover = configurationSection.getString("Hover");
    }
    // Type and content are stored only when both keys exist; with just one of them present,
    // neither is kept and no click event is ever added.
    if (configurationSection.get("Click.Type") != null && configurationSection.get("Click.Content") != null) {
      this.type = configurationSection.getString("Click.Type").toUpperCase();
      this.content = configurationSection.getString("Click.Content");
    }
    if (Infiniteannouncements.getInstance().getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
      // Passing a null player resolves only placeholders that need no player; a missing key stays
      // null.
      this.text = (text != null) ? me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(null, text) : null;
      this.hover = (hover != null) ? me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(null, hover) : null;
      this.content = (content != null) ? me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(null, content) : null;
    }
  }

  public String getName() {
    return name;
  }
  public String getIdentifier() {
    // For a placeholder named rules this returns %%rules%%.
    return "%%" + name + "%%";
  }

  public ComponentBuilder getComponentBuilder(Player player) {
    // Each string is resolved again for the given player when PlaceholderAPI is enabled; with no
    // player or no plugin, the stored value is used as is.
    String sText = Infiniteannouncements.getInstance().getServer().getPluginManager().isPluginEnabled("PlaceholderAPI") && player != null && text != null ? me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, text) : text;
    String sHover = Infiniteannouncements.getInstance().getServer().getPluginManager().isPluginEnabled("PlaceholderAPI") && player != null && hover != null ? me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, hover) : hover;
    String sContent = Infiniteannouncements.getInstance().getServer().getPluginManager().isPluginEnabled("PlaceholderAPI") && player != null && content != null ? me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(player, content) : content;

    // The hex check looks only at the text, so the hover text follows the same branch as the text.
    // Hex parsing is used only on 1.16 or later; otherwise legacy colour codes are applied.
    if (ChatUtils.containsHexColor(sText) && ServerVersion.isServerVersionAtLeast(ServerVersion.V1_16)) {
      componentBuilder = new ComponentBuilder(getTextComponent(sText));
      if (sHover != null) {
        componentBuilder.event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(getTextComponent(sHover)).create()));
      }
    } else {
      componentBuilder = new ComponentBuilder(ChatUtils.color(sText));
      if (sHover != null) {
        componentBuilder.event(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(ChatUtils.color(sHover)).create()));
      }
    }
    // The click content is coloured like the other strings before it is attached.
    if (type != null && sContent != null) {
      // valueOf throws IllegalArgumentException if type is not a ClickEvent.Action name. The
      // constructor and setType upper-case it for this.
      componentBuilder.event(new ClickEvent(ClickEvent.Action.valueOf(type), ChatUtils.color(sContent)));
    }

    return componentBuilder;
  }

  /**
   * Splits on single spaces and appends a space after every word, including the last one, so "one
   * two" becomes one, space, two, space. Consecutive spaces give empty words, which keeps the gap.
   * Words without hex colours get legacy colouring; the others become parsed components.
   */
  private TextComponent getTextComponent(String input) {
    final TextComponent textComponent = new TextComponent();
    final String[] words = input.split(" ");
    for (String word : words) {
      if (!ChatUtils.containsHexColor(word)) {

        textComponent.addExtra(ChatUtils.color(word));

      } else {
        for (BaseComponent baseComponent : ChatUtils.parseHexColorsBaseComponents(word)) {

          textComponent.addExtra(baseComponent);

        }
      }
      textComponent.addExtra(" ");
    }

    return textComponent;
  }

  public String getText() {
    return text;
  }
  public void setText(String text) {
    this.text = text;
    editConfig("Text", text);
  }
  public String getHover() {
    return hover;
  }
  public void setHover(String hover) {
    this.hover = hover;
    editConfig("Hover", hover);
  }
  public String getType() {
    return type;
  }
  public void setType(String type) {
    // Stored upper-cased so that ClickEvent.Action.valueOf in getComponentBuilder can match it.
    this.type = type.toUpperCase();
    editConfig("Click.Type", this.type);
  }
  public String getContent() {
    return content;
  }
  public void setContent(String content) {
    this.content = content;
    editConfig("Click.Content", content);
  }
  /**
   * The path is relative to this placeholder's section. The whole config file is saved each time,
   * and an IOException is only printed, leaving the in-memory value changed.
   */
  public void editConfig(String path, Object object) {
    Infiniteannouncements.getInstance().getPlaceholdersConfig().set("Placeholders." + name + "." + path, object);
    try {
      Infiniteannouncements.getInstance().getPlaceholdersConfig().save(Infiniteannouncements.getInstance().getDataFolder() + File.separator + "placeholders.yml");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
