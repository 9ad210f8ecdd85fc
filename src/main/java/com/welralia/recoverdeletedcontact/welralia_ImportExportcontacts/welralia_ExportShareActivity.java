/*
 * Exports all device contacts to a time-stamped .xls file in ContactsBackup on external storage
 * and then offers to e-mail it, without listing earlier backups. The button runs MyTask, which
 * fetches and sorts contacts in the background and writes the workbook. On success the file field
 * points at the new file, and showAlertBox shows its path with a send option. A filepath extra at
 * launch sets file and opens the same dialog right away.
 */
package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welralia.recoverdeletedcontact.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class welralia_ExportShareActivity extends AppCompatActivity {

    private Button buttonExportAllContacts;
    /**
     * Null until the filepath extra or a successful export sets it; showAlertBox reads its path
     * for both the message and the attachment.
     */
    private File file;
    private Context context;

    private ArrayList<welralia_ContactInfo> contactInfoArrayList;
    Toolbar welralia_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.welralia_activity_export);

        welralia_toolbar = findViewById(R.id.toolBarExport);
        setSupportActionBar(welralia_toolbar);




        LinearLayout adMobView = findViewById(R.id.llAd);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        welralia_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark1));
        }
        // Application context, passed to the background contact fetch and used for the failure
        // toast.
        context = getApplicationContext();

        buttonExportAllContacts = findViewById(R.id.buttonExportAllContacts);
        buttonExportAllContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty String array is cast back to String[] in doInBackground.
                new MyTask().execute(new String[0]);
            }
        });
        // An existing backup path passed as filepath points file at it and opens the send dialog
        // immediately.
        Bundle e = getIntent().getExtras();
        if (e != null) {
            String filepath = e.getString("filepath");
            if (filepath != null) {
                file = new File(filepath);
                showAlertBox();
            }
        }

    }


    /**
     * Shows where the file is stored; Yes opens an e-mail chooser with it attached, No only
     * dismisses.
     */
    public void showAlertBox(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.welralia_dialog_custom_share);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        txtMessage.setText("  File Storage Location (Internal Memory): \n"+file.getAbsolutePath());
        Button okBtn = dialog.findViewById(R.id.btnYes);
        Button noBtn = dialog.findViewById(R.id.btnNo);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // let the user pick an e-mail client to send the exported file
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.parse("file://"+file.getAbsolutePath()));
                emailIntent.putExtra("fnames",file.getName());
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Import Export Contacts To EXCEL : Date => " + new Date().toString());
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Dear " + "\n" +
                        "Backup taken from App on Date => " + new Date());
                emailIntent.setType("message/rfc822");
                welralia_ExportShareActivity.this.startActivity(Intent.createChooser(emailIntent,
                        "Choose an Email client :"));

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Raw AsyncTask; fetchAndExport yields TRUE on success and null on any failure, never FALSE.
     */
    class MyTask extends AsyncTask {

        ProgressDialog progressDialog = new ProgressDialog(welralia_ExportShareActivity.this);

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchAndExport((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((Boolean) result);
        }

        protected Boolean fetchAndExport(String... params) {

            //Exporting All Contacts
            contactInfoArrayList = welralia_ContactHelper.fetchContacts(context);
            // A null contact list counts as failure and leads to the retry toast.
            if (contactInfoArrayList == null) return null;
            try {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy__hh_mm_ss");
                // file holds the folder first so mkdirs can create it with any missing parents,
                // then the workbook path built from it.
                file = new File(Environment.getExternalStorageDirectory() + "/ContactsBackup/");
                file.mkdirs();
                // Name pattern: Contacts, then day_month abbreviation_year, two underscores,
                // 12-hour hour_minute_second, then .xls.
                file = new File(file.getAbsolutePath() + "/Contacts" + sdf.format(date) + ".xls");

                //Sorting array list before write
                Collections.sort(contactInfoArrayList,
                        welralia_ContactInfo.ContactComparator);

                // On success file already points at the written workbook, which showAlertBox then
                // offers to send.
                welralia_ExcelUtitlity.saveExcelFile(file, contactInfoArrayList);
                return true;
            } catch (Exception e) {
                // Any exception while building the path or writing turns into a null result.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(welralia_ExportShareActivity.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Exporting Contacts..." + "\n" + "It will take few minutes.");
            // Not cancelable, so it stays until showResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Runs on the UI thread via onPostExecute; it dismisses progress, then shows the send
         * dialog or the failure toast.
         */
        protected void showResult(final Boolean isCreated) {
            super.onPostExecute(isCreated);
            //EXPORTING IS FINISH
            progressDialog.dismiss();
            welralia_ExportShareActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    // Boolean.TRUE.equals treats the null failure result as false without unboxing
                    // it.
                    if (Boolean.TRUE.equals(isCreated)) {
                        //Options for send Excel file to email
                        showAlertBox();

                    } else {

                        Toast.makeText(context, "welralia_Contact not Exported. Try Again", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }



}
