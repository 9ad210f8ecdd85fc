/*
 * Robolectric tests of the deleted-contacts screen. Each test seeds three phone contacts and flags
 * some of them deleted through the contacts provider. It then checks the rows shown, search
 * filtering, restoring one row or all rows, the empty state and refresh. It also checks that the
 * list survives the screen being stopped or recreated while a spinner is pending. The ids 1, 2 and
 * 3 stand for Anna, Bob and Dana in insertion order, and the name assertions rely on that.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact.welralia_DeletedContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecoverDeletedTest {

    @Before
    public void setUp() {
        Device.start();
        Device.addPhoneContact("Anna", "5550101");
        Device.addPhoneContact("Bob", "5550102");
        Device.addPhoneContact("Dana", "5550103");
    }

    /** Deletes a contact the way the duplicates screen does: by its lookup key. */
    private static void delete(int contactId) {
        Device.context().getContentResolver().delete(
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, String.valueOf(contactId)), null, null);
    }

    private static Activity open() throws Exception {
        // The deleted-contacts screen is reached by tapping its entry on the launched main screen,
        // and the tapped-to screen is what gets returned.
        Activity screen = Device.tap(Device.launch(), R.id.lin_recover);
        Device.wait(2);
        return screen;
    }

    @Test
    public void listsFiltersAndRestoresDeletedContacts() throws Exception {
        // Anna and Dana are deleted and Bob stays, so the list should hold two rows with Anna
        // first.
        delete(1);
        delete(3);
        Activity screen = open();
        ListView list = screen.findViewById(R.id.lvDeletedContacts);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anna", Device.text(row, R.id.tvName));
        assertEquals("5550101", Device.text(row, R.id.tvNumber));

        EditText search = screen.findViewById(R.id.etSearch);
        // Matching ignores case: "AN" hits both Anna and Dana (2 rows), while "nn" hits only Anna
        // (1 row).
        search.setText("AN");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("nn");
        assertEquals(1, list.getAdapter().getCount());
        // Clearing the filter makes index 1 below Dana's row in the full list again, not a row of
        // the filtered one.
        search.setText("");

        // A tap restores the contact after the spinner.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Device.wait(2);
        // Dana restored: one deleted row (Anna) is left, and the phone list is Bob plus Dana, 2.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, Device.phoneContacts());

        shadowOf(screen).clickMenuItem(R.id.restore_all);
        Device.wait(2);
        assertEquals(0, list.getAdapter().getCount());
        // After restore all, no rows remain, all 3 contacts are back, and the empty-state text
        // shows.
        assertEquals(3, Device.phoneContacts());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvshow).getVisibility());
    }

    @Test
    public void screenLeftOrTurnedDuringASpinnerStillListsTheContacts() throws Exception {
        delete(1);
        // Home pressed during the first spinner: the list is there on return.
        ActivityController<welralia_DeletedContacts> left = Robolectric.buildActivity(welralia_DeletedContacts.class).setup();
        left.pause().stop().saveInstanceState(new Bundle());
        Device.wait(2);
        left.restart().resume();
        // Only Anna was deleted, so the returned screen must show exactly one row.
        assertEquals(1, ((ListView) left.get().findViewById(R.id.lvDeletedContacts)).getAdapter().getCount());

        // Turned during the first spinner, and again during a restore's spinner.
        ActivityController<welralia_DeletedContacts> turned = Robolectric.buildActivity(welralia_DeletedContacts.class).setup();
        turned.recreate();
        Device.wait(2);
        ListView list = turned.get().findViewById(R.id.lvDeletedContacts);
        // Starts a restore of Anna, whose spinner is still running when the screen is recreated
        // next.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        turned.recreate();
        Device.wait(2);
        // The restore still pending went with the old screen; the row is there to tap again.
        list = turned.get().findViewById(R.id.lvDeletedContacts);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void showsTheEmptyStateWithNothingDeletedAndRefreshReloads() throws Exception {
        // Nothing is deleted yet, so the empty text shows and the list container is hidden.
        Activity screen = open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvshow).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lin).getVisibility());
        // The tap hint slides away.
        Device.wait(1);
        assertEquals(View.GONE, screen.findViewById(R.id.tvTap).getVisibility());

        // Deleting after the screen has loaded is not seen until the refresh item reloads the
        // list.
        delete(2);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        Device.wait(2);
        ListView list = screen.findViewById(R.id.lvDeletedContacts);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lin).getVisibility());
        assertEquals("Bob", Device.text(list.getAdapter().getView(0, null, list), R.id.tvName));
    }
}
