package com.calvario.infiniteannouncements.data;

/**
 * Each constant holds the name of its column in the player_preference table.
 */
public enum ToggleType {
    ANNOUNCEMENT("toggle"),
    SOUND("toggle_sound");

    String tableName;

    ToggleType(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return this.tableName;
    }

}
