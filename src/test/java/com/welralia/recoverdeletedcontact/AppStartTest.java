/*
 * Checks the launcher screen end to end. With three phone contacts and one SIM contact on the
 * device, its counters read 3 and 1, and each tile starts the expected screen. The two "Anna"
 * entries count as two, so the phone counter counts entries, not distinct names.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ExportActivity;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ExportShareActivity;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_FileSelectActivity;
import com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact.welralia_DeletedContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher activity on a device with three phone contacts and one SIM
 * contact shows their counts, and its tiles open the app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void homeShowsTheDevicesCountsAndOpensEachScreen() throws Exception {
        Device.start();
        Device.addPhoneContact("Anna", "5550101");
        Device.addPhoneContact("Anna", "5550102");
        Device.addPhoneContact("Bob", "5550103");
        Device.addSimContact("Carl", "5550104");

        Activity home = Device.launch();
        // Printed before the asserts so the actual counter texts appear in the test output even
        // when an assertion fails.
        System.out.println(Device.text(home.getWindow().getDecorView(), R.id.txtPhoneContact));
        System.out.println(Device.text(home.getWindow().getDecorView(), R.id.txtSimContact));
        assertEquals(welralia_MainActivity.class, home.getClass());
        assertEquals("PHONE CONTACTS : 3", Device.text(home.getWindow().getDecorView(), R.id.txtPhoneContact));
        assertEquals("SIM CONTACTS : 1", Device.text(home.getWindow().getDecorView(), R.id.txtSimContact));

        // Tiles and expected screens pair by index, so both arrays must keep the same order and
        // length.
        int[] tiles = {R.id.lin_import, R.id.lin_export, R.id.lin_recover, R.id.lin_duplicate, R.id.lin_share};
        Class<?>[] screens = {welralia_FileSelectActivity.class, welralia_ExportActivity.class,
                welralia_DeletedContacts.class, welralia_MainActivity1.class, welralia_ExportShareActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the oldest started intent off the queue, so each pass
            // checks the screen started by its own click.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The add tile starts no screen of the app; it starts an insert intent on the system
        // contacts URI.
        home.findViewById(R.id.lin_add).performClick();
        Intent add = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
    }
}
