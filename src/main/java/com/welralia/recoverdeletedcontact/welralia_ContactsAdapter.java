/*
 * Backs a list of phone and SIM contacts with one check box per row, and deletes the checked ones
 * from the device. The constructor builds a parallel list of check flags, one false per contact.
 * getView reads those flags and the check-box listener writes them by row position.
 * deleteSelectedItems walks both lists together, calls deleteContact for each checked row and then
 * drops the rows whose deletion succeeded. A SIM entry is known by a "sim" suffix on its number:
 * getView uses it to pick the icon and hides it for display, and deleteContact strips it before
 * matching the SIM row.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welralia.recoverdeletedcontact.welralia_utils.welralia_Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class welralia_ContactsAdapter extends BaseAdapter {

    /**
     * Contacts shown, held in the caller's own list object; getView sorts it in place and
     * deleteSelectedItems removes from it.
     */
    private List<welralia_Contact> items;
    /**
     * One flag per entry of items at the same index; the constructor and deleteSelectedItems keep
     * both lists the same size.
     */
    private List<Boolean> checkedItems = new ArrayList<Boolean>();
    private List<welralia_Contact> itemsBackup;
    /**
     * Supplies the layout inflater in getView and the context passed to deleteContact.
     */
    public Activity activity;

    public welralia_ContactsAdapter(List<welralia_Contact> items, Activity localActivity) {
        this.items = items;
        activity = localActivity;
        // Starts every row unchecked; an empty contact list gives an empty flag list.
        for (welralia_Contact item : items) {
            checkedItems.add(false);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public welralia_Contact getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the four child views of a row so a recycled row skips the findViewById lookups.
     */
    static class ViewHolderLista {
        public TextView contactName;
        public TextView contactNumber;
        public ImageView img_sim;
        public CheckBox cbErase;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderLista holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A fresh row is inflated and its holder stored as the tag; a recycled row gives back the
        // holder stored here earlier.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.welralia_item_lista_contactos, null);
            holder = new ViewHolderLista();
            holder.contactName = convertView.findViewById(R.id.txtContactName);
            holder.contactNumber = convertView.findViewById(R.id.txtContactNumber);
            holder.img_sim = convertView.findViewById(R.id.img_sim);
            holder.cbErase = convertView.findViewById(R.id.cbErase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderLista) convertView.getTag();
        }

        // Sorts the shared list by display name, ignoring case, on every call, so position refers
        // to the sorted order; for example "bob" comes before "Carl".
        Collections.sort(items, new Comparator<welralia_Contact>() {
            @Override
            public int compare(welralia_Contact o1, welralia_Contact o2) {
                return o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
            }
        });

        welralia_Contact row = items.get(position);
        holder.contactName.setText(row.getDisplayName());
        // A number ending in "sim" marks a SIM entry and gets the SIM icon; any exception here,
        // such as one from a null number, leaves the icon as it was.
        try {
            if (row.getNumber().endsWith("sim")) {
                holder.img_sim.setImageResource(R.drawable.sim);
            } else {
                holder.img_sim.setImageResource(R.drawable.phone);
            }
        } catch (Exception e) {

        }

        // The "sim" marker is shown as a space, so "555sim" displays as "555 ".
        holder.contactNumber.setText(row.getNumber().replace("sim", " "));
        // The listener is attached before setChecked, so the setChecked call on a recycled row
        // fires this row's listener and writes the stored flag back to the same position, not to
        // the row's previous position.
        holder.cbErase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedItems.set(position, isChecked);
            }
        });
        holder.cbErase.setChecked(checkedItems.get(position));
        convertView.setTag(holder);

        return convertView;
    }

    public void deleteSelectedItems() {
        List<welralia_Contact> newItems = new ArrayList<welralia_Contact>(items);
        List<Boolean> newCheckedItems = new ArrayList<Boolean>(checkedItems);
        List<Integer> removedIndices = new ArrayList<Integer>();
        // Deletes on the device first and only records the indices that succeeded, leaving both
        // lists untouched during the scan so every index stays valid.
        for (int i = 0; i < checkedItems.size(); i++) {
            // A row whose contact could not be deleted stays listed.
            if (checkedItems.get(i) && deleteContact(activity, items.get(i).getNumber(), items.get(i).getDisplayName())) {
                removedIndices.add(i);
            }
        }
        // Removing from the highest index down keeps lower indices valid; removing 1 then 3 would
        // shift the old row 3 to index 2, but removing 3 then 1 does not.
        Collections.sort(removedIndices, Collections.reverseOrder());
        for (Integer index : removedIndices) {
            // The int cast selects remove(int index); remove(Object) would look for an Integer
            // element instead.
            items.remove((int) index);
            checkedItems.remove((int) index);
        }
        // Redraws the list from the shortened lists.
        notifyDataSetChanged();
    }

    // Removes the phone contact with the given name, or else the SIM entry with that name and number
    public static boolean deleteContact(Context ctx, String phone, String name) {
        Cursor simCursor;
        // All phone contacts, scanned below for a display name matching the given name.
        Cursor contactCursor = ctx.getContentResolver()
                .query(ContactsContract.Contacts.CONTENT_URI, null, null,
                        null, null);
        boolean res = false;
        Cursor cur = ctx.getContentResolver().query(
                Uri.parse("content://icc/adn"), null, "name=?",
                new String[]{name}, null);

        Uri simUri = Uri.parse("content://icc/adn/");
        ContentResolver cr = ctx.getContentResolver();
        // Queried to learn whether the SIM provider has any rows before a delete is sent to it.
        simCursor = cr.query(simUri, null, null, null, null);
        try {
            // Scans forward to the first display name equal to the name, ignoring case, then
            // deletes that contact by its lookup key; a name no phone contact has goes on to the SIM.
            boolean found = contactCursor.moveToFirst();
            while (found && !contactCursor
                        .getString(contactCursor
                                .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                        .equalsIgnoreCase(name)) {
                found = contactCursor.moveToNext();
            }
            if (found) {
                ctx.getContentResolver()
                        .delete(Uri.withAppendedPath(
                                ContactsContract.Contacts.CONTENT_LOOKUP_URI,
                                contactCursor.getString(contactCursor
                                        .getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY))),
                                null, null);

                return true;
            }
            // The SIM entry is matched by name and by number, whose "sim" marker the list added.
            if (simCursor.moveToFirst()) {
                res = cr.delete(simUri,
                        "tag='" + name + "' AND " + "number='" + phone.replace("sim", "") + "'", null) > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Swallowed; the cursors are closed below.
        } finally {
            if (contactCursor != null) contactCursor.close();
            if (cur != null) cur.close();
            if (simCursor != null) simCursor.close();
        }
        // True once a phone contact is deleted or a SIM entry removed; false otherwise or on an
        // exception.
        return res;
    }

}
