/*
 * Carries one deleted raw contact's id, name and number as strings; each field stays null until
 * its setter is called.
 */
package com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact.welralia_entity;

/**
 * A raw contact flagged deleted: its raw contact id, name and number.
 */
public class welralia_ContactEntity {
    private String id;
    private String name;
    private String number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
