package com.welralia.recoverdeletedcontact.welralia_utils;

/**
 * One row of the duplicates list: a phone contact's number, or a SIM contact's number with "sim"
 * appended.
 */
public class welralia_Contact {
    private String displayName;
    private String number;
    private String id;

    public welralia_Contact(String displayName, String number, String id) {
        this.displayName = displayName;
        this.number = number;
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return id + ": " + displayName + " " + number;
    }
}
