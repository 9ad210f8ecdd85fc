/*
 * Covers the duplicates screen, welralia_MainActivity1 with its welralia_FragmentContactList:
 * which rows it lists and how the toolbar delete acts on the checked ones. Deleting a phone row
 * leaves its raw contact flagged deleted, and deleting a SIM row removes it from the card. A
 * device without a SIM provider still lists phone contacts, and a load that ends after the screen
 * is destroyed keeps the list's adapter.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DuplicatesTest {

    @Test
    public void deletesTheCheckedTwinFromListAndPhone() throws Exception {
        Device.start();
        Device.addPhoneContact("Bob", "5550103");
        Device.addPhoneContact("Anna", "5550101");
        Device.addPhoneContact("anna", "5550102");
        Device.addSimContact("Carl", "5550104");
        Activity screen = Device.tap(Device.launch(), R.id.lin_duplicate);
        ListView list = list(screen);

        // Four rows for three phone contacts and one SIM contact, with the SIM row last.
        assertEquals(4, list.getChildCount());
        assertEquals("Anna", Device.text(list.getChildAt(0), R.id.txtContactName));
        assertEquals("Carl", Device.text(list.getChildAt(3), R.id.txtContactName));
        assertEquals("5550104 ", Device.text(list.getChildAt(3), R.id.txtContactNumber));
        // The row icon tells SIM rows from phone rows by the drawable resource it was created
        // from.
        assertEquals(R.drawable.sim, icon(list.getChildAt(3)));
        assertEquals(R.drawable.phone, icon(list.getChildAt(0)));

        // Nothing checked: delete removes nothing.
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, Device.phoneContacts());

        // Checking row 1 and deleting drops one row from the list and one number from the
        // provider.
        check(list, 1);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(2, Device.phoneContacts());
        // The deleted contact stays in RawContacts with its deleted flag set, which is what the
        // selection "deleted" counts.
        assertEquals(1, Device.count(android.provider.ContactsContract.RawContacts.CONTENT_URI, "deleted"));

        // A SIM contact no phone contact shares a name with goes from the card.
        check(list, 2);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(0, Device.count(Device.SIM, null));
    }

    @Test
    public void withNoPhoneContactsDeleteRemovesTheSimContact() throws Exception {
        Device.start();
        Device.addSimContact("Carl", "5550104");
        Device.addSimContact("Dora", "5550105");
        Activity screen = Device.tap(Device.launch(), R.id.lin_duplicate);
        ListView list = list(screen);
        // Row 1 is Dora, so after the delete only Carl is left on the card.
        check(list, 1);
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, Device.count(Device.SIM, "name = 'Carl'"));
        assertEquals(0, Device.count(Device.SIM, "name = 'Dora'"));
    }

    @Test
    public void withoutASimCardHomeAndListShowThePhoneContacts() throws Exception {
        Device.startWithoutSimCard();
        Device.addPhoneContact("Anna", "5550101");
        Activity home = Device.launch();
        assertEquals("SIM CONTACTS : 0", Device.text(home.getWindow().getDecorView(), R.id.txtSimContact));
        ListView list = list(Device.tap(home, R.id.lin_duplicate));
        // Reads the row through the adapter rather than from the list's laid-out children.
        assertEquals("Anna", Device.text(list.getAdapter().getView(0, null, list), R.id.txtContactName));
    }

    @Test
    public void loadThatEndsAfterTheScreenClosesLeavesItsListAlone() throws Exception {
        Device.start();
        Device.addPhoneContact("Anna", "5550101");
        ActivityController<welralia_MainActivity1> controller = Robolectric.buildActivity(welralia_MainActivity1.class).setup();
        ListView list = list(controller.get());
        ListAdapter shown = list.getAdapter();
        // An inner class of the fragment, so it is created through the fragment instance; it is
        // run only after the screen is destroyed.
        welralia_FragmentContactList.AsyncGetPhoneContacts load = fragment(controller.get()).new AsyncGetPhoneContacts();
        controller.pause().stop().destroy();
        load.execute(new String[0]);
        // The executor set in Device.start runs the task at once; wait(0) then lets the main
        // looper run what the task posted.
        Device.wait(0);
        assertSame(shown, list.getAdapter());
    }

    /**
     * The checkbox belongs to a newly made row view that is not shown in the list, so the later
     * delete sees the check only because the checked state is kept outside the view.
     */
    private static void check(ListView list, int row) {
        ((CheckBox) list.getAdapter().getView(row, null, list).findViewById(R.id.cbErase)).performClick();
    }

    /** The fragment the screen's layout declares. */
    private static welralia_FragmentContactList fragment(Activity screen) {
        return (welralia_FragmentContactList) ((welralia_MainActivity1) screen).getSupportFragmentManager().findFragmentByTag("contactList");
    }

    /** The list is the fragment's root view. */
    private static ListView list(Activity screen) {
        return (ListView) fragment(screen).getView();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_sim)).getDrawable()).getCreatedFromResId();
    }
}
