package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.View;

import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ContactHelper;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ContactInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import device.ContactsStandIn;
import device.SimCardStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device the app runs on in the start and the tests: the contacts provider and SIM card
 * stand-ins of stubs/device registered with Robolectric, and a way through the app from its start.
 */
public class Device {
    public static final Uri SIM = Uri.parse("content://icc/adn");

    /** Registers the stand-ins, and runs AsyncTasks on the main thread so a test can wait for them. */
    public static void start() {
        startWithoutSimCard();
        Robolectric.setupContentProvider(SimCardStandIn.class, "icc");
        Robolectric.setupContentProvider(SimCardStandIn.class, "sim");
    }

    /** A device with no SIM provider: its queries give null. */
    public static void startWithoutSimCard() {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void addPhoneContact(String name, String number) {
        welralia_ContactHelper.addContact(context(), new welralia_ContactInfo(name, number));
    }

    public static void addSimContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("tag", name);
        values.put("number", number);
        context().getContentResolver().insert(SIM, values);
    }

    public static int count(Uri uri, String selection) {
        try (Cursor cursor = context().getContentResolver().query(uri, null, selection, null, null)) {
            return cursor.getCount();
        }
    }

    public static int phoneContacts() {
        return count(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null);
    }

    /** Launches the manifest's launcher activity, as the host does. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return open(intent);
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks a view of the screen and opens the screen it starts. */
    public static Activity tap(Activity from, int viewId) throws ClassNotFoundException {
        from.findViewById(viewId).performClick();
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** Lets the main thread run what is due within the given seconds (the screens' 2 s spinners). */
    public static void wait(int seconds) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The export's backup folder, created. */
    public static File backups() {
        File folder = new File(Environment.getExternalStorageDirectory(), "ContactsBackup");
        folder.mkdirs();
        return folder;
    }

    public static File write(File file, String text) throws IOException {
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    public static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
