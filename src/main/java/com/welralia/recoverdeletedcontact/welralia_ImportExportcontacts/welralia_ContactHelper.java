package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.ArrayList;

/**
 * Reads and adds phone contacts through the contacts provider.
 */
public class welralia_ContactHelper {

    /**
     * Every phone contact's name and number, one entry per number. Null when the provider gives
     * no cursor.
     */
    public static ArrayList<welralia_ContactInfo> fetchContacts(Context context) {
        Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (phones == null) return null;
        ArrayList<welralia_ContactInfo> contacts = new ArrayList<>();
        while (phones.moveToNext()) {
            contacts.add(new welralia_ContactInfo(phones.getString(0), phones.getString(1)));
        }
        phones.close();
        return contacts;
    }

    /**
     * Adds a phone contact: a raw contact with no account, holding the name and a mobile number.
     */
    public static void addContact(Context context, welralia_ContactInfo contact) {
        ContentResolver cr = context.getContentResolver();
        long rawContactId = ContentUris.parseId(cr.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        values.put(StructuredName.DISPLAY_NAME, contact.getName());
        cr.insert(ContactsContract.Data.CONTENT_URI, values);

        // Phone.NUMBER is data1 too, so the number takes the name's place in the same values.
        values.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, contact.getNumber());
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        cr.insert(ContactsContract.Data.CONTENT_URI, values);
    }
}
