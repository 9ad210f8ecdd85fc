/*
 * Drives the two ways a backup is read: the export screen's view action, which opens the contact
 * list screen, and the import browser, which adds a picked backup's rows to the phone. setUp
 * leaves one phone contact and, in ContactsBackup, a real two-contact workbook plus a text file
 * named like a backup, so both the success path and the failure path run.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ContactInfo;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ExcelUtitlity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Viewing and importing a backup that the export wrote, and a file that is not a workbook.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.addPhoneContact("Anna", "5550101");
        welralia_ExcelUtitlity.saveExcelFile(new File(Device.backups(), "Contacts02_Feb_2021__10_00_00.xls"), new ArrayList<>(Arrays.asList(
                new welralia_ContactInfo("Bob", "5550102"), new welralia_ContactInfo("Carl", "5550103"))));
        // Gives the broken file a fixed modification time; the view test expects the real workbook
        // in row 0 and this file in row 1.
        Device.write(new File(Device.backups(), "Contacts01_Jan_2020__10_00_00.xls"), "not a workbook").setLastModified(1577872800000L);
    }

    @Test
    public void viewListsTheContactsOfTheOpenedBackup() throws Exception {
        Activity backups = Device.tap(Device.launch(), R.id.lin_export);
        RecyclerView rows = backups.findViewById(R.id.rv_mycreation);
        rows.getChildAt(0).findViewById(R.id.iv_creationimage).performClick();
        Activity view = Device.open(shadowOf(backups).getNextStartedActivity());
        // The view screen sets a bare ListView as its content, so it is the only child of the
        // content frame.
        ListView contacts = (ListView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
        // Two rows, not three, because reading skips the header row.
        assertEquals(2, contacts.getAdapter().getCount());
        assertEquals("Bob\n5550102", contacts.getAdapter().getItem(0).toString());
        assertEquals("Carl\n5550103", contacts.getAdapter().getItem(1).toString());

        rows.getChildAt(1).findViewById(R.id.iv_creationimage).performClick();
        Device.open(shadowOf(backups).getNextStartedActivity());
        assertEquals("This file cannot be read as a contacts backup", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void importBrowsesFoldersAndAddsThePickedBackupsContacts() throws Exception {
        Device.write(new File(Device.backups(), "notes.txt"), "not a backup");
        Device.write(new File(Environment.getExternalStorageDirectory(), "0.xls"), "not a workbook");
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        ListActivity screen = (ListActivity) Device.tap(Device.launch(), R.id.lin_import);
        ListView list = screen.getListView();
        // At the root, the folders come first in sorted order and the file follows them.
        assertRows(list, "ContactsBackup", "Music", "0.xls");

        list.performItemClick(null, 0, 0);
        // Inside ContactsBackup the back row leads, followed by the two .xls files in name order;
        // notes.txt is not listed.
        assertRows(list, "..", "Contacts01_Jan_2020__10_00_00.xls", "Contacts02_Feb_2021__10_00_00.xls");
        assertEquals("Go Back", Device.text(list.getChildAt(0), R.id.TextView02));

        list.performItemClick(null, 1, 1);
        assertEquals("Contacts01_Jan_2020__10_00_00.xls cannot be read as an .xls workbook", ShadowToast.getTextOfLatestToast());
        // The failed import added nothing, so Anna is still the only phone contact.
        assertEquals(1, Device.phoneContacts());

        list.performItemClick(null, 2, 2);
        assertEquals("2 contacts imported", ShadowToast.getTextOfLatestToast());
        // Anna plus the imported Bob and Carl make 3 on a freshly launched home screen.
        assertEquals("PHONE CONTACTS : 3", Device.text(Device.launch().findViewById(R.id.gradiant), R.id.txtPhoneContact));

        list.performItemClick(null, 0, 0);
        assertRows(list, "ContactsBackup", "Music", "0.xls");
    }

    private static void assertRows(ListView list, String... names) {
        // Runs pending main-looper work so the list has laid out the rows of the adapter that fill
        // just set before they are counted.
        Device.wait(0);
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], Device.text(list.getChildAt(i), R.id.TextView01));
        }
    }
}
