/*
 * Lists the raw contacts that the device contacts provider still holds with the deleted flag set,
 * and restores them by writing the flag back to 0, either for one tapped row or for all rows from
 * the menu. onCreateView sets up the toolbar and widgets and then calls showDeletedContats, which
 * loads through getDeletedContacts; that method also switches the screen between its list and
 * empty states. The restore and refresh actions show a spinner and run their work two seconds
 * later through the shared handler, and each closes the most recent progressDialog. The search box
 * filters the loaded deletedContacts by name into a fresh DeletedAdapter, leaving the loaded list
 * as it is.
 */
package com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welralia.recoverdeletedcontact.R;
import com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact.welralia_entity.welralia_ContactEntity;

import java.util.ArrayList;

public class welralia_DeletedContactFrag extends Fragment {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the contacts-read result;
     * on a grant the list is loaded again.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    EditText searchBox;
    ListView contactList;
    AppCompatActivity activity;
    TextView emptyMessage;
    DeletedAdapter adapter;
    TextView tapHintView;
    public ProgressDialog progressDialog;
    /**
     * Runs the actions' delayed steps; what is still pending when the fragment goes is dropped.
     */
    final Handler handler = new Handler();
    LinearLayout linearLayout;
    /**
     * Grows by one for each update call in restoreAll that changes at least one row, and keeps its
     * value across calls.
     */
    int restoredCount = 0;
    /**
     * The list from the last load. Search filters this list, the restore-all menu checks that it
     * is not empty, and showDeletedContats replaces it on every reload.
     */
    ArrayList<welralia_ContactEntity> deletedContacts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View deletedContactFragment = inflater.inflate(R.layout.welralia_fragment_deleted_contacts, container, false);
        // The cast requires the host to be an AppCompatActivity, which the toolbar setup below
        // relies on; any other host throws ClassCastException here.
        this.activity = (AppCompatActivity) getActivity();

        // ADJUST_PAN moves the window when the keyboard opens instead of resizing the layout, so
        // the list keeps its height while searching.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        linearLayout = deletedContactFragment.findViewById(R.id.lin);

        Toolbar toolbarMain = deletedContactFragment.findViewById(R.id.toolbarMain);

        toolbarMain.setBackgroundResource(R.color.colorPrimary1);
        // The toolbar becomes the action bar so that the up arrow and the options menu appear in
        // it; the title is hidden.
        activity.setSupportActionBar(toolbarMain);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow closes the whole host activity and does not pop back to an earlier
        // fragment.
        toolbarMain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // Widgets must be looked up before showDeletedContats, because the load writes to
        // searchBox, emptyMessage and tapHintView and sets the adapter on contactList.
        mappingWidgets(deletedContactFragment);
        showDeletedContats();
        contactList.setOnItemClickListener(new RestoreItemClickListener());
        searchBox.addTextChangedListener(new SearchTextWatcher());
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the
        // restore-all and refresh items would not appear.
        setHasOptionsMenu(true);

        return deletedContactFragment;
    }

    public void toolBarSetting() {
        activity.getSupportActionBar().setTitle(getResources().getString(R.string.deleted_contacts));
    }

    public void mappingWidgets(View deletedContactFragment) {

        searchBox = deletedContactFragment.findViewById(R.id.etSearch);
        emptyMessage = deletedContactFragment.findViewById(R.id.tvshow);
        contactList = deletedContactFragment.findViewById(R.id.lvDeletedContacts);
        tapHintView = deletedContactFragment.findViewById(R.id.tvTap);

    }

    /**
     * Each call queries the provider again and builds a new adapter over the returned list, so any
     * search filter in place is dropped.
     */
    public void showDeletedContats() {
        deletedContacts = getDeletedContacts();
        adapter = new DeletedAdapter(deletedContacts);
        contactList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == PERMISSIONS_REQUEST_READ_CONTACTS) {
                // Only the first requested permission is checked.
                if(grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    showDeletedContats();
                }
               else {
                Toast.makeText(activity, "Until you grant the permission, we cannot display contacts", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs on the main thread through the handler. The query selects rows whose deleted column is
     * nonzero. For each row whose value reads "1", it issues one bulk update of every row with
     * deleted=1. With three deleted rows, the first update returns 3 and restoredCount rises by
     * one, and the next two updates find no row with deleted=1 and return 0.
     */
    public void restoreAll() {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver cr = activity.getContentResolver();
        // The bare column name "deleted" as the selection keeps only rows where that flag is
        // nonzero.
        Cursor cur = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted", null, null);
        Log.i("count", "" + cur.getCount());
        // With no matching rows there is no toast and no reload, but the empty-state setup below
        // still runs.
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            do {
                int columnIndex = cur.getColumnIndex("deleted");
                String deleted = cur.getString(columnIndex);
                if (deleted.equals("1")) {
                    int update = cr.update(ContactsContract.RawContacts.CONTENT_URI, values, "deleted=1", null);
                    if (update > 0) {
                        restoredCount++;
                    }
                }
            } while (cur.moveToNext());
            cur.close();
            Toast.makeText(activity, "All Contacts Restored...", Toast.LENGTH_LONG).show();
            deletedContacts.clear();
            showDeletedContats();
        }
        // Whatever the update results, the screen then shows the no-contact state: emptyMessage is
        // visible, the tap hint slides away and the search box is disabled with the no_contact
        // hint.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        emptyMessage.setVisibility(View.VISIBLE);
        tapHintView.startAnimation(animation);
        // Hides the tap hint when the animation ends.
        animation.setAnimationListener(new RestoreAnimationListener());
        searchBox.setHintTextColor(getResources().getColor(R.color.colorAccent));
        emptyMessage.setBackgroundColor(getResources().getColor(R.color.white));
        searchBox.setHint(getResources().getString(R.string.no_contact));
        emptyMessage.setText(getResources().getString(R.string.no_contact));
        searchBox.setEnabled(false);
    }

    /**
     * Builds one entity per raw contact that has the deleted flag, with its id, display name and
     * one data value as the number, and sets the list or empty-state widgets to match the result.
     * Each entity is also appended to the current deletedContacts. showDeletedContats then
     * replaces that field with the returned list, so after a reload both hold the same contacts.
     */
    public ArrayList<welralia_ContactEntity> getDeletedContacts() {

        ArrayList<welralia_ContactEntity> list = new ArrayList<welralia_ContactEntity>();
        ContentResolver cr = activity.getContentResolver();
        // "deleted" indicates that we want deleted contacts
        Cursor cur = cr.query(ContactsContract.RawContacts.CONTENT_URI, null, "deleted", null, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            do {
                welralia_ContactEntity contactEntity = new welralia_ContactEntity();

                String rawContactId = cur.getString(cur.getColumnIndex(ContactsContract.RawContacts._ID));
                contactEntity.setId(rawContactId);

                // For RawContactsEntity, _ID is the raw contact id, so this reads that contact's
                // data rows. Only the first row's DATA1 is kept, and its meaning depends on that
                // row's MIME type.
                Cursor cursor = cr.query(ContactsContract.RawContactsEntity.CONTENT_URI, null, ContactsContract.RawContactsEntity._ID + " = " + rawContactId, null, null);
                // A contact with no data rows gets an empty number, and the adapter then hides the
                // number line for it.
                if (cursor != null && cursor.moveToFirst()) {
                    contactEntity.setNumber(cursor.getString(cursor.getColumnIndex(ContactsContract.RawContactsEntity.DATA1)));
                } else
                    contactEntity.setNumber("");

                cursor.close();
                // DISPLAY_NAME_PRIMARY can be null, and SearchTextWatcher skips contacts whose
                // name is null.
                String name = cur.getString(cur.getColumnIndex(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY));
                contactEntity.setName(name);
                list.add(contactEntity);

                deletedContacts.add(contactEntity);

            } while (cur.moveToNext());

        }
        cur.close();
        // Empty result: the list container and search box are hidden, the empty message is shown,
        // and the tap hint slides down and is hidden when its animation ends.
        if (list.size() <= 0) {
            linearLayout.setVisibility(View.GONE);
            emptyMessage.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            tapHintView.startAnimation(animation);
            // Hides the tap hint when the animation ends.
            animation.setAnimationListener(new EmptyStateAnimationListener());
            emptyMessage.setBackgroundColor(getResources().getColor(R.color.white));
            emptyMessage.setText(this.getResources().getString(R.string.no_contact));
            searchBox.setEnabled(false);
            searchBox.setHint(getResources().getString(R.string.no_contact));

        } else {
            // Non-empty result: these lines undo any earlier empty state, showing and enabling the
            // search box again with the search hint.
            linearLayout.setVisibility(View.VISIBLE);
            searchBox.setVisibility(View.VISIBLE);
            emptyMessage.setVisibility(View.GONE);
            searchBox.setEnabled(true);
            searchBox.setHint(getResources().getString(R.string.search_contact));
            searchBox.setHintTextColor(getResources().getColor(R.color.colorAccent));
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
            tapHintView.setVisibility(View.GONE);
            tapHintView.startAnimation(animation);
        }
        return list;
    }

    /**
     * Contacts._ID is the column name "_id", so on the RawContacts URI it matches the raw contact
     * id taken from the row tag; for a tag of "42" the filter is "_id=42". The toast and reload
     * happen only when a row changed. Clearing the search box runs SearchTextWatcher with empty
     * text in both cases, which lists every loaded contact that has a name.
     */
    public void restoreContact(String rowId) {
        Log.i("ID", "::" + rowId);
        String strFilter = ContactsContract.Contacts._ID + "=" + rowId;
        ContentValues values = new ContentValues();
        values.put(ContactsContract.RawContacts.DELETED, "0");
        ContentResolver cr = activity.getContentResolver();
        int rowsupdate = cr.update(ContactsContract.RawContacts.CONTENT_URI, values, strFilter, null);
        if (rowsupdate > 0) {
            Toast.makeText(activity, "Restored Successfully...", Toast.LENGTH_LONG).show();
            deletedContacts.clear();
            showDeletedContats();
        }
        searchBox.setText("");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflated through the activity's inflater into the menu that the fragment receives.
        activity.getMenuInflater().inflate(R.menu.deleted_contacts, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Restore-all runs only when the last load found contacts. The item is reported as handled
        // even when nothing runs.
        if (id == R.id.restore_all) {
            if (deletedContacts != null && deletedContacts.size() > 0) {
                showProgressDialog();
                // The work runs two seconds later on the main thread. onDestroy removes it if the
                // fragment is destroyed first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreAll();
                        progressDialog.dismiss();

                    }
                }, 2000);
            }
            return true;
        }
        // Refresh reloads after the same two-second spinner, then falls through to the superclass
        // result.
        if (id == R.id.refresh) {
            showProgressDialog();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showDeletedContats();
                    progressDialog.dismiss();

                }
            }, 2000);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restores the tapped row's raw contact, read from the view tag that DeletedAdapter.getView
     * sets, after the two-second spinner.
     */
    class RestoreItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
            showProgressDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreContact(v.getTag().toString());
                    progressDialog.dismiss();

                }
            }, 2000);
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Matching ignores case, and a name matches when it contains the typed text. Typing
            // "ann" keeps "Joanne". Empty text keeps every contact with a non-null name. The
            // length check only excludes names shorter than the query, which could not contain it
            // anyway.
            int textCount = charSequence.length();
            ArrayList<welralia_ContactEntity> filteredList = new ArrayList<welralia_ContactEntity>();
            for (welralia_ContactEntity contacts : deletedContacts) {
                if (contacts.getName() != null && textCount <= contacts.getName().length()) {
                    if (contacts.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filteredList.add(contacts);
                    }
                }
            }

            // The filtered list goes into a new adapter, and deletedContacts is left whole so that
            // later edits filter the full set again.
            adapter = new DeletedAdapter(filteredList);
            contactList.setAdapter(adapter);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * Used after restoreAll, so the tap hint is hidden once the slide-down has finished instead of
     * remaining on screen.
     */
    class RestoreAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            tapHintView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Does the same job for the empty state set in getDeletedContacts.
     */
    class EmptyStateAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            tapHintView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Shows a name and, when one exists, a number for each entity in the list it was given. It
     * holds that list by reference and does not copy it.
     */
    public class DeletedAdapter extends BaseAdapter {

        TextView nameView;
        TextView numberView;
        ArrayList<welralia_ContactEntity> contacts = new ArrayList<welralia_ContactEntity>();

        public DeletedAdapter(ArrayList<welralia_ContactEntity> contactsList) {
            contacts = contactsList;
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int i) {
            return contacts.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Item ids are list positions, and restoring uses the row tag instead of this id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View deletedConactView = view;
            welralia_ContactEntity contact = contacts.get(i);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (deletedConactView == null) {
                deletedConactView = inflater.inflate(R.layout.welralia_contact_row, null);
            }

            // nameView and numberView are overwritten on every call, so between calls they refer
            // to the views of the last row bound.
            nameView = deletedConactView.findViewById(R.id.tvName);
            numberView = deletedConactView.findViewById(R.id.tvNumber);
            nameView.setText(contact.getName());
            if (contact.getNumber() != null && !contact.getNumber().equals("")) {
                // a recycled row may have had its number hidden
                numberView.setVisibility(View.VISIBLE);
                numberView.setText(contact.getNumber());
            } else
                numberView.setVisibility(View.GONE);
            // The raw contact id stored here is what RestoreItemClickListener passes to
            // restoreContact.
            deletedConactView.setTag(contact.getId());
            return deletedConactView;
        }

    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending runnable on this handler, so no delayed restore or
        // reload can run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Each call creates a new dialog and overwrites the reference, so a delayed dismiss() acts only
     * on the most recent dialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity, R.style.CustomDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The transparent window background leaves only the spinner and message of the custom
        // style visible.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }
}
