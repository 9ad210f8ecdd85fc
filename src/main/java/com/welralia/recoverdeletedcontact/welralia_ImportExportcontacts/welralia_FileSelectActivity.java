/*
 * Lets the user walk external storage and import contacts from a picked workbook. fill rebuilds
 * the whole list for one folder at each call; onListItemClick reads the path stored in the tapped
 * welralia_Option and either refills with that folder or hands the file to importContacts.
 * importContacts reads the file with welralia_ExcelUtitlity.readExcelFile and adds each row with
 * welralia_ContactHelper.addContact. root is set once in onCreate and decides whether a ".." row
 * is shown.
 */
package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welralia.recoverdeletedcontact.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses external storage for backups: folders first, then .xls and .xlsx files, with a "Go Back"
 * row to the parent below the storage root. Picking an .xls file adds its contacts to the phone's
 * contacts.
 */
public class welralia_FileSelectActivity extends ListActivity {
    private File root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = Environment.getExternalStorageDirectory();
        fill(root);
    }

    /**
     * Folders and matching files are collected apart and joined after the loop, so every folder
     * lists above every file while each group keeps the sorted order. For example "0.xls",
     * "ContactsBackup" and "Music" show as ContactsBackup, Music, 0.xls. A null listFiles result
     * leaves only the ".." row, or nothing at the root.
     */
    private void fill(File folder) {
        List<welralia_Option> rows = new ArrayList<>();
        List<welralia_Option> files = new ArrayList<>();
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                String name = child.getName().toLowerCase();
                if (child.isDirectory()) {
                    rows.add(new welralia_Option(child.getName(), "Folder", child.getPath()));
                } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) {
                    files.add(new welralia_Option(child.getName(), "File Size: " + child.length(), child.getPath()));
                }
            }
        }
        rows.addAll(files);
        // Inserted at index 0 after the join, so it stays above the folders.
        if (!folder.equals(root)) {
            rows.add(0, new welralia_Option("..", "Go Back", folder.getParent()));
        }
        setListAdapter(new welralia_FileArrayAdapter(this, R.layout.welralia_file_view, rows));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        File file = new File(((welralia_Option) getListAdapter().getItem(position)).getPath());
        if (file.isDirectory()) {
            fill(file);
        } else {
            importContacts(file);
        }
    }

    /**
     * Contacts go in one by one, so a failure part-way leaves the earlier ones added, while a read
     * failure adds none. A workbook with only a header row reports 0 contacts imported.
     */
    private void importContacts(File file) {
        try {
            ArrayList<welralia_ContactInfo> contacts = welralia_ExcelUtitlity.readExcelFile(file);
            for (welralia_ContactInfo contact : contacts) {
                welralia_ContactHelper.addContact(this, contact);
            }
            Toast.makeText(this, contacts.size() + " contacts imported", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, file.getName() + " cannot be read as an .xls workbook", Toast.LENGTH_LONG).show();
        }
    }
}
