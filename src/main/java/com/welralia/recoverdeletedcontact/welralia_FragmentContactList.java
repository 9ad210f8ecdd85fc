/*
 * Shows the device's phone and SIM contacts in a list where the user can check entries and delete
 * them. onCreateView fills the list at once by reading both contact sources on the main thread. It
 * also registers the fragment with the other activity to receive that activity's delete action,
 * then starts AsyncGetPhoneContacts. That task reads the same sources off the main thread and
 * replaces the adapter when it returns a non-empty list. Both readers put SIM rows after phone
 * rows and add a "sim" suffix to each SIM number, which the adapter uses to tell the two kinds
 * apart.
 */
package com.welralia.recoverdeletedcontact;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welralia.recoverdeletedcontact.welralia_utils.welralia_Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 */
public class welralia_FragmentContactList extends Fragment implements welralia_MainActivity1.ActionDeleteCallback {

    /**
     * Set in onCreateView and reused by displayContacts.
     */
    private ListView mListView;
    /**
     * Replaced when the background load finishes; actionDeleteClicked acts on whichever adapter is
     * current.
     */
    private welralia_ContactsAdapter mAdapter;

    public welralia_FragmentContactList() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the phone data table, which has one row per phone number, so a contact with two
     * numbers gives two entries; then appends the SIM rows.
     */
    public List<welralia_Contact> getAllContacts() {
        List<welralia_Contact> nameList = new ArrayList<>();

        // Get Contact list from Phone

        Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // Reads until the cursor passes the last row; the phone cursor is closed before the SIM
        // query starts.
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
            welralia_Contact cont = new welralia_Contact(name, phoneNumber, id);
            nameList.add(cont);
            Log.d("contacts", "recoverdeletedcontact added " + name);

        }
        phones.close();


        //get contacts from sim

        Cursor c = getActivity().getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);

        // A device without a SIM provider gives no cursor, and the list keeps the phone contacts.
        while (c != null && c.moveToNext()) {
            String name = "";
            String phoneNumber = "";
            try {
                // A SIM row whose columns cannot be read is skipped through the catch below, and
                // the loop goes on to the next row.
                name = c.getString(c.getColumnIndex("name"));
                phoneNumber = c.getString(c.getColumnIndex("number"));
                phoneNumber.replaceAll("\\D", "");
                phoneNumber.replaceAll("&", "");

                // Reads the raw number again and appends "sim", so "5551234" is stored as
                // "5551234sim".
                phoneNumber = c.getString(c.getColumnIndex("number")) + "sim";
                String id = c.getString(c.getColumnIndex("_id"));
                // Vertical bars are removed from SIM names, so "A|nn" becomes "Ann".
                welralia_Contact cont = new welralia_Contact(name.replace("|", ""), phoneNumber, id);
                nameList.add(cont);
            } catch (Exception e) {

                e.printStackTrace();

            }
        }
        if (c != null) c.close();
        return nameList;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.welralia_fragment_item_list, container, false);

        // Registers this fragment to receive the activity's delete action, but only if that
        // activity currently has an instance.
        if (welralia_MainActivity1.getInstance() != null) {
            welralia_MainActivity1.getInstance().setInterfaz(this);
        }
        // Set the adapter - this adapter will display the phone and SIM contacts
        mListView = view.findViewById(R.id.contactslist);
        // Fills the list synchronously first, so contacts are visible before the background load
        // returns.
        mAdapter = new welralia_ContactsAdapter(getAllContacts(), getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new ItemClickLogger());
        // Passes an empty String array, which doInBackground hands on as the selection;
        // loadContactsInBackground does not read it.
        new AsyncGetPhoneContacts().execute(new String[0]);

        return view;
    }

    @Override
    public void actionDeleteClicked() {
        // A delete that arrives before onCreateView has built the adapter does nothing.
        if (mAdapter != null) {
            mAdapter.deleteSelectedItems();
        }
    }


    /**
     * Log all item clicks
     */
    class ItemClickLogger implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Logs the clicked contact through its toString.
            Log.i("itemclick", mAdapter.getItem(position).toString());
        }

    }

    /**
     * Loads contacts on a worker thread and passes them to displayContacts on the main thread; the
     * raw AsyncTask type is why doInBackground and onPostExecute cast their arguments.
     */
    public class AsyncGetPhoneContacts extends AsyncTask {
        /**
         * Taken when the task is made, so the load still runs if the fragment is detached first.
         */
        private final ContentResolver resolver = getActivity().getContentResolver();

        @Override
        protected Object doInBackground(Object[] objects) {
            // The params array here is the String array passed to execute, so the cast to String[]
            // holds.
            return loadContactsInBackground((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            displayContacts((List<welralia_Contact>) result);
        }

        /**
         * Does the same reads as getAllContacts, but through the resolver captured at
         * construction, so it never reaches the fragment's activity from the worker thread.
         */
        protected List<welralia_Contact> loadContactsInBackground(String... stringSelection) {

            List<welralia_Contact> nameList = new ArrayList<>();

            // Get Contact list from Phone

            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (phones.moveToNext()) {
                String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                welralia_Contact cont = new welralia_Contact(name, phoneNumber, id);
                nameList.add(cont);
                Log.d("contacts", "recoverdeletedcontact added " + name);

            }
            phones.close();


            //get contacts from sim

            Cursor c = resolver.query(Uri.parse("content://icc/adn"), null, null, null, null);

            while (c != null && c.moveToNext()) {
                String name = "";
                String phoneNumber = "";
                try {
                    name = c.getString(c.getColumnIndex("name"));
                    phoneNumber = c.getString(c.getColumnIndex("number"));
                    phoneNumber.replaceAll("\\D", "");
                    phoneNumber.replaceAll("&", "");

                    phoneNumber = c.getString(c.getColumnIndex("number")) + "sim";
                    String id = c.getString(c.getColumnIndex("_id"));
                    welralia_Contact cont = new welralia_Contact(name.replace("|", ""), phoneNumber, id);
                    nameList.add(cont);
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }
            if (c != null) c.close();
            return nameList;

        }

        /**
         * A null or empty result keeps the current adapter, and so does a fragment that has been
         * detached meanwhile. The list view is looked up again only if the field was never set.
         */
        protected void displayContacts(List<welralia_Contact> result) {
            super.onPostExecute(result);
            if (result != null && result.size() > 0 && isAdded()) {
                if (getView() != null && mListView == null) {
                    mListView = getView().findViewById(R.id.contactslist);
                }
                // A new adapter starts with every row unchecked.
                mAdapter = new welralia_ContactsAdapter(result, getActivity());
                mListView.setAdapter(mAdapter);
            }

        }
    }


}
