package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import java.util.Comparator;

/**
 * A contact's name and number as exported to, and read from, an Excel backup.
 */
public class welralia_ContactInfo {
    private String name;
    private String number;

    /**
     * Orders by name, ignoring case.
     */
    public static Comparator<welralia_ContactInfo> ContactComparator = new Comparator<welralia_ContactInfo>() {
        @Override
        public int compare(welralia_ContactInfo o1, welralia_ContactInfo o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };

    public welralia_ContactInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Name above number, as a list row shows it.
     */
    @Override
    public String toString() {
        return name + "\n" + number;
    }
}
