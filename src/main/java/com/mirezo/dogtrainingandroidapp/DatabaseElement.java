/*
 * Holds one widget id, kept as text, in an immutable value read back from the database.
 */
package com.mirezo.dogtrainingandroidapp;

/**
 * One stored home-screen widget.
 */
public class DatabaseElement {

    private final String widgetID;

    public DatabaseElement(String widgetID) {
        this.widgetID = widgetID;
    }

    public String getWidgetID() {
        return widgetID;
    }
}
