/*
 * Runs the start screen: it counts phone and SIM contacts for two labels, animates a gradient
 * background and opens other screens from six tiles. Every tile except add-contact starts its
 * screen and then shows an interstitial ad, but only if one has already loaded. The ad is created
 * in onCreate, loaded in onResume and loaded again after each dismissal, so a later tap has one to
 * show; onDestroy releases it. SIM contacts are counted from the icc/adn provider, and a device
 * where that query gives no cursor counts 0.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ExportActivity;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_ExportShareActivity;
import com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts.welralia_FileSelectActivity;
import com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact.welralia_DeletedContacts;

public class welralia_MainActivity extends AppCompatActivity {
    private Context context;
    private static final int PERMISSION_REQUEST_CODE = 1;
    private LinearLayout gradiant;
    private Activity activity;
    TextView simContactText, phoneContactText;
    /**
     * Counts shown in the two labels, set once in onCreate.
     */
    int simContactCount, phoneContactCount;
    LinearLayout importLayout, exportLayout, recoverLayout, duplicateLayout, addContactLayout, shareLayout;
    int pendingAction;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welralia_activity_main);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout adViewBanner = findViewById(R.id.llAd);
        allSIMContact();
        allSIMContact();
        getPhoneContacts();
        allPhoneContact();
        // Creates the ad before any tile can be tapped; onResume, which runs after onCreate, then
        // loads it.
        initFBInterstitial(this);


        // setStatusBarColor exists only from API 21, so older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the status bar background in the primary dark color
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }


        activity = this;
        context = getApplicationContext();
        gradiant = findViewById(R.id.gradiant);
        // The layout background must be an AnimationDrawable or this cast throws; each frame fades
        // in over 5000 ms and out over 2000 ms.
        AnimationDrawable animationDrawable = (AnimationDrawable) gradiant.getBackground();
        animationDrawable.setEnterFadeDuration(5000);
        animationDrawable.setExitFadeDuration(2000);
        animationDrawable.start();
        int color = Color.parseColor("#000000");
        simContactText = findViewById(R.id.txtSimContact);
        phoneContactText = findViewById(R.id.txtPhoneContact);
        // The counts are read after the text views are found, so they go straight into the labels.
        simContactCount = allSIMContact();
        phoneContactCount = allPhoneContact();
        // The count is made bold through HTML; a count of 42 shows the label text followed by a
        // bold 42.
        String phoneConactTextFormatted = "PHONE CONTACTS :   <b>" + phoneContactCount + "</b>";
        String simConactTextFormatted = "SIM CONTACTS :   <b>" + simContactCount + "</b>";
        phoneContactText.setText(Html.fromHtml(phoneConactTextFormatted));
        simContactText.setText(Html.fromHtml(simConactTextFormatted));
        addContactLayout = findViewById(R.id.lin_add);
        shareLayout = findViewById(R.id.lin_share);
        importLayout = findViewById(R.id.lin_import);
        exportLayout = findViewById(R.id.lin_export);
        recoverLayout = findViewById(R.id.lin_recover);
        duplicateLayout = findViewById(R.id.lin_duplicate);

        importLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 1;

                Intent intent = new Intent(welralia_MainActivity.this, welralia_FileSelectActivity.class);
                // If the target screen is already in the task, the screens above it are finished
                // rather than a second copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Called after startActivity, so the ad appears over the new screen; nothing shows
                // if no ad has loaded yet.
                showFBInterstitial();
            }
        });

        exportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(welralia_MainActivity.this, welralia_ExportActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                showFBInterstitial();

            }
        });
        recoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(welralia_MainActivity.this, welralia_DeletedContacts.class);
                startActivity(intent);
                showFBInterstitial();
            }
        });
        duplicateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(welralia_MainActivity.this, welralia_MainActivity1.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                showFBInterstitial();

            }
        });
        addContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the system contacts app to open its new-contact editor; no ad follows this
                // tile.
                Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                startActivity(intent);
            }
        });


        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = 5;

                Intent intent = new Intent(welralia_MainActivity.this, welralia_ExportShareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                showFBInterstitial();

            }
        });

    }


    public int allSIMContact() {
        String phoneNumber = "";

        Cursor simContact = this.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
        try {

            Cursor simContacts = getContentResolver().query(Uri.parse("content://sim/adn"), null, null,
                    null, null);
            Log.d("PhoneContactss", "total: " + simContacts.getCount());
            Log.d("PhoneContacts11", "totalsss: " + simContact.getCount());
            Toast.makeText(getApplicationContext(), "SIIIIIIIIIIIIIm" + simContacts.getCount(), Toast.LENGTH_LONG).show();
            Toast.makeText(getApplicationContext(), "IIIIIIIIIIICCCC" + simContact.getCount(), Toast.LENGTH_LONG).show();
            simContacts.close();

            // Steps through every SIM row to log its name, with vertical bars removed, and its
            // number.
            while (simContact.moveToNext()) {
                String name = simContact.getString(simContact.getColumnIndex("name"));
                phoneNumber = simContact.getString(simContact.getColumnIndex("number"));
                phoneNumber.replaceAll("\\D", "");
                phoneNumber.replaceAll("&", "");

                Log.i("PhoneContact", "name: " + name.replace("|", "") + " phone: " + phoneNumber);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        // getCount does not depend on the cursor position, so reading it after the loop gives the
        // full row count. A device without a SIM provider gives no cursor and counts 0.
        int count = simContact == null ? 0 : simContact.getCount();
        if (simContact != null) simContact.close();
        return count;
    }

    /**
     * Counts rows in the phone data table, which has one row per phone number rather than one per
     * contact; managedQuery hands the cursor to the activity to manage, so it is not closed here.
     */
    public int allPhoneContact() {
        Cursor phoneContactsCursor = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        return phoneContactsCursor.getCount();
    }

    /**
     * Walks every phone row with a projection of id, name and number; any exception is swallowed,
     * and the method returns 1 in every case.
     */
    public int getPhoneContacts() {

        Cursor phones = null;
        String phoneNumber = null;
        try {
            phones = managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);

            // moveToFirst returns false on an empty table, so the do-while body runs only when at
            // least one row exists.
            if (phones.moveToFirst()) {
                do {
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    phoneNumber.replaceAll("\\D", "");
                    String cleanedName = name.replaceAll("&", "");
                    cleanedName.replace("|", "");
                    cleanedName.replace("|", "");

                } while (phones.moveToNext());
            }
        } catch (Exception e) {

        }
        return 1;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loads a fresh ad each time the screen returns, so a tile tapped afterwards can show it.
        loadFBInterstitial();

    }

    /**
     * True when the active network is connected or connecting; no active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



    @Override
    protected void onDestroy() {
        // Releases the ad object before the activity is torn down.
        interstitialAd.destroy();
        super.onDestroy();
    }

    private void initFBInterstitial(Context context) {
        // The placement id is read from a string resource.
        interstitialAd = new InterstitialAd(welralia_MainActivity.this, context.getResources().getString(R.string.fb_intermain));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads after a dismissal so the next tile tap has an ad ready.
                loadFBInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ap) {
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
    }

    /**
     * Does nothing until initFBInterstitial has created the ad.
     */
    private void loadFBInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    public void showFBInterstitial() {
        // Shows only an ad that has finished loading; otherwise the call does nothing.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }
}
