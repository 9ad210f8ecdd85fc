// Stand-in for the device's contacts provider (authority com.android.contacts), on SQLite; the
// start and the tests register it with Robolectric. One contact per raw contact: a contact's _id
// and lookup key are its raw contact's _id, and a StructuredName row sets the display name.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

public class ContactsStandIn extends ContentProvider {
    private static final String[] TABLES = {"phones", "contacts", "contacts", "raw_contacts", "raw_contact_entities", "data"};
    private static final int PHONES = 0, CONTACTS = 1, LOOKUP = 2, RAW_CONTACTS = 3, ENTITIES = 4, DATA = 5;
    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        matcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/lookup/*", LOOKUP);
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contact_entities", ENTITIES);
        matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
        helper = new SQLiteOpenHelper(getContext(), "contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, display_name TEXT, deleted INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT)");
                db.execSQL("CREATE VIEW phones AS SELECT d._id, r._id AS contact_id, r._id AS raw_contact_id, r.display_name, d.data1, d.data2"
                        + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id WHERE r.deleted = 0 AND d.mimetype = 'vnd.android.cursor.item/phone_v2'");
                db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, _id AS lookup FROM raw_contacts WHERE deleted = 0");
                db.execSQL("CREATE VIEW raw_contact_entities AS SELECT r._id, r.deleted, d._id AS data_id, d.mimetype, d.data1, d.data2"
                        + " FROM raw_contacts r LEFT JOIN data d ON d.raw_contact_id = r._id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A lookup URI is not filtered by its key here; every non-deleted contact comes back,
        // whereas Android's provider returns only the contact the key names.
        return helper.getReadableDatabase().query(TABLES[matcher.match(uri)], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // A StructuredName row is not stored here, only copied into the raw contact's display
        // name, so no data query returns it, unlike Android's provider, which keeps the row.
        if (matcher.match(uri) == DATA && StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
            ContentValues name = new ContentValues();
            name.put("display_name", values.getAsString(StructuredName.DISPLAY_NAME));
            db.update("raw_contacts", name, "_id = ?", new String[]{values.getAsString(ContactsContract.Data.RAW_CONTACT_ID)});
            return uri;
        }
        return ContentUris.withAppendedId(uri, db.insert(TABLES[matcher.match(uri)], "display_name", values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLES[matcher.match(uri)], values, selection, selectionArgs);
    }

    /** Deleting a contact by its lookup key flags its raw contact deleted, as a synced account does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != LOOKUP) {
            throw new UnsupportedOperationException(uri.toString());
        }
        ContentValues deleted = new ContentValues();
        deleted.put("deleted", 1);
        return helper.getWritableDatabase().update("raw_contacts", deleted, "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type, where Android's contacts provider returns one for its URIs.
        return null;
    }
}
