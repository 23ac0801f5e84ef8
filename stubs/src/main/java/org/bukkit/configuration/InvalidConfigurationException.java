package org.bukkit.configuration;

/** Stand-in for Bukkit's InvalidConfigurationException: a configuration text that does not parse. */
public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
