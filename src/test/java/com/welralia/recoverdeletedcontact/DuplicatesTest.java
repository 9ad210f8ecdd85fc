package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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

        assertEquals(4, list.getChildCount());
        assertEquals("Anna", Device.text(list.getChildAt(0), R.id.txtContactName));
        assertEquals("Carl", Device.text(list.getChildAt(3), R.id.txtContactName));
        assertEquals("5550104 ", Device.text(list.getChildAt(3), R.id.txtContactNumber));
        assertEquals(R.drawable.sim, icon(list.getChildAt(3)));
        assertEquals(R.drawable.phone, icon(list.getChildAt(0)));

        // Nothing checked: delete removes nothing.
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, Device.phoneContacts());

        ((CheckBox) list.getChildAt(1).findViewById(R.id.cbErase)).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(2, Device.phoneContacts());
        assertEquals(1, Device.count(android.provider.ContactsContract.RawContacts.CONTENT_URI, "deleted"));
    }

    @Test
    public void withNoPhoneContactsDeleteRemovesTheSimContact() throws Exception {
        Device.start();
        Device.addSimContact("Carl", "5550104");
        Activity screen = Device.tap(Device.launch(), R.id.lin_duplicate);
        ListView list = list(screen);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cbErase)).performClick();
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, Device.count(Device.SIM, null));
    }

    /** The list is the root view of the fragment the screen's layout declares. */
    private static ListView list(Activity screen) {
        return (ListView) ((welralia_MainActivity1) screen).getSupportFragmentManager().findFragmentByTag("contactList").getView();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.img_sim)).getDrawable()).getCreatedFromResId();
    }
}
