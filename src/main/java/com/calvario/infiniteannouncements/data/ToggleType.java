/*
 * Lists the two player preference toggles, each tied to its column name in the player_preference
 * table.
 */
package com.calvario.infiniteannouncements.data;

public enum ToggleType {
    ANNOUNCEMENT("toggle"),
    SOUND("toggle_sound");

    String columnName;

    ToggleType(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnName() {
        return this.columnName;
    }

}
