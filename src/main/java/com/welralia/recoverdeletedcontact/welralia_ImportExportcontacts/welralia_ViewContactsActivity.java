/*
 * Reads the workbook at the path in the intent's extra and shows each contact as one row of a
 * ListView built in code, using the contact's toString as the text.
 */
package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

/**
 * Lists the contacts of the backup whose path comes in the "fileSelected" extra.
 */
public class welralia_ViewContactsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        // A missing extra, a missing file or a non-.xls file all land in the catch, which leaves
        // an empty list and shows a toast.
        try {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    welralia_ExcelUtitlity.readExcelFile(new File(getIntent().getStringExtra("fileSelected")))));
        } catch (Exception e) {
            Toast.makeText(this, "This file cannot be read as a contacts backup", Toast.LENGTH_LONG).show();
        }
    }
}
