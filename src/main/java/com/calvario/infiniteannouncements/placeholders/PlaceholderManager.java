/*
 * Keeps the in-memory list of Placeholder objects, building one per entry under Placeholders in
 * the placeholders config when constructed. Adding and removing change only the list, not the
 * config file, and getPlaceholders returns the live list itself.
 */
package com.calvario.infiniteannouncements.placeholders;

import com.calvario.infiniteannouncements.Infiniteannouncements;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;

public class PlaceholderManager {
  private Infiniteannouncements instance;
  private List<Placeholder> placeholders;

  public PlaceholderManager(Infiniteannouncements instance) {
    this.instance = instance;
    placeholders = new ArrayList<>();
    loadPlaceholders();
  }

  private void loadPlaceholders() {
    // Requires a Placeholders section in the config, because getConfigurationSection returns null
    // otherwise. Only direct child keys are read, and keys whose value is not a section are
    // skipped below.
    for (String id : instance.getPlaceholdersConfig().getConfigurationSection("Placeholders").getKeys(false)) {
      ConfigurationSection section = instance.getPlaceholdersConfig().getConfigurationSection("Placeholders." + id);
      if (section != null) {
        placeholders.add(new Placeholder(id, section));
      }
    }
  }

  public List<Placeholder> getPlaceholders() {
    return placeholders;
  }

  public void addPlaceholder(Placeholder placeholder) {
    placeholders.add(placeholder);
  }

  public void removePlaceholder(Placeholder placeholder) {
    // Placeholder does not override equals, so this removes only the same instance.
    placeholders.remove(placeholder);
  }
}
