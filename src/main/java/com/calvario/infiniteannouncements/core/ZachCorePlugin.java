/*
 * Abstract base for the plugin. It builds a logger and helper utilities at construction, publishes
 * itself through the static z() accessor in preEnable, and manages the active Locale. preEnable
 * loads the default en_US locale, sets the static plugin reference, prints a console banner with
 * the plugin and core versions, and registers a DebugCommand. Subclasses must implement
 * onDataLoad, and they switch or reload languages through setLocale.
 */
package com.calvario.infiniteannouncements.core;

import com.calvario.infiniteannouncements.core.commands.DebugCommand;
import com.calvario.infiniteannouncements.core.locale.Locale;
import com.calvario.infiniteannouncements.core.utils.ChatUtils;
import com.calvario.infiniteannouncements.core.utils.ConsoleUtils;
import com.calvario.infiniteannouncements.core.utils.Logger;
import com.calvario.infiniteannouncements.core.utils.ZachUtils;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class ZachCorePlugin extends JavaPlugin {

	public static ZachCorePlugin instance;
	/**
	 * This reference stays null until preEnable runs, so z() returns null before then.
	 */
	private static ZachCorePlugin plugin;

	public static ZachCorePlugin z() {
		return plugin;
	}

	/**
	 * These initializers run while the plugin object is being constructed, and they take the full
	 * name from the plugin description.
	 */
	private final Logger log = new Logger(getDescription().getFullName());
	private final ConsoleUtils consoleUtils = new ConsoleUtils(getDescription().getFullName());
	private final ZachUtils zachUtils = new ZachUtils();

	protected Locale locale;
	protected ConsoleCommandSender console = Bukkit.getConsoleSender();

	protected boolean preEnable(Plugin plugin) {

		Locale.loadDefaultLocale(this, "en_US");
		// z() hands out the plugin from here on.
		ZachCorePlugin.plugin = this;

		console.sendMessage(" ");
		console.sendMessage(ChatUtils.color("===================================="));
		console.sendMessage(ChatUtils.color("&6Plugin name: &e" + getDescription().getName()));
		console.sendMessage(ChatUtils.color("&6Version: &e" + getDescription().getVersion()));
		console.sendMessage(ChatUtils.color("&6Core version: &e" + ZachCore.getCoreVersion()));
		// Here plugin is the method parameter, which shadows the static field, so DebugCommand
		// receives whatever the caller passed in.
		new DebugCommand(plugin);
		console.sendMessage(ChatUtils.color("===================================="));
		console.sendMessage(" ");

		return true;
	}

	public abstract void onDataLoad();

	public ConsoleUtils getConsoleUtils() {
		return consoleUtils;
	}

	public ZachUtils getZachUtils() {
		return zachUtils;
	}

	public Logger getLog() {
		return log;
	}

	public Locale getLocale() {
		return locale;
	}

	/**
	 * If the requested name differs from the current locale, or no locale exists yet, the new
	 * locale is loaded. A failed load returns false and keeps the old locale. If the name is
	 * already active, reload=true returns the result of reloadMessages, and reload=false returns
	 * true without doing anything. For example, with en_US active, setLocale("en_US", false) is a
	 * no-op returning true.
	 */
	public boolean setLocale(String localeName, boolean reload) {
		if (locale == null || !locale.getName().equals(localeName)) {
			Locale loaded = Locale.loadLocale(this, localeName);
			if (loaded != null) {
				locale = loaded;
			} else {
				return false;
			}
		} else if (reload) {
			return locale.reloadMessages();
		}
		return true;
	}
}
