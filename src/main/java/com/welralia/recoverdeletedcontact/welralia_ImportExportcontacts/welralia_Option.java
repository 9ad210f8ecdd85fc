package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

/**
 * A row of the file browser: the shown name, its kind ("Folder", "Go Back" or the file's size) and
 * the path it opens.
 */
public class welralia_Option {
    private String name;
    private String data;
    private String path;

    public welralia_Option(String name, String data, String path) {
        this.name = name;
        this.data = data;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getPath() {
        return path;
    }
}
