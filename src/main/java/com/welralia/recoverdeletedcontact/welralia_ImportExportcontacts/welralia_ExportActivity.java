/*
 * Exports the device's contacts to a time-stamped .xls workbook in the ContactsBackup folder on
 * external storage, and lists the .xls backups already there in a one-column grid. The export
 * button starts MyTask, which fetches and sorts contacts off the UI thread and writes the file.
 * Its result step then refills the static path list and offers to e-mail the new file. That list
 * backs welralia_MycreationAdapter, whose item callbacks open, share or delete an entry by its
 * index in the same list. The file field holds the path the e-mail dialog and toast use; a
 * filepath extra or a finished export sets it.
 */
package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welralia.recoverdeletedcontact.R;
import com.welralia.recoverdeletedcontact.welralia_filesfolder.welralia_MycreationAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Implements the adapter's click callback, so row taps arrive here as positions into IMAGEALLARY.
 */
public class welralia_ExportActivity extends AppCompatActivity implements welralia_MycreationAdapter.OnrvgalleyItemClick {

    private Button buttonExportAllContacts;
    /**
     * Backup the e-mail dialog and toast refer to; it is null until the filepath extra or a
     * successful export sets it, and both showAlertBox and showToastMessage dereference it.
     */
    private File file;
    private Context context;

    private ArrayList<welralia_ContactInfo> contactInfoArrayList;
    /**
     * Static, so every instance of this activity shares one list of absolute paths; it is cleared
     * before each listing so entries from an earlier listing do not pile up.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();
    welralia_MycreationAdapter adapter;

    RecyclerView recyclerView;
    Toolbar toolbar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.welralia_export_activity);

        // Application context, handed to the background contact fetch and used for the failure
        // toast.
        context = getApplicationContext();
        LinearLayout adMobView = findViewById(R.id.llAd);

        // setStatusBarColor only exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark1));
        }


        //TOOLBAR

        toolbar = findViewById(R.id.toolBarExport);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


//TOOLBAR END


        buttonExportAllContacts = findViewById(R.id.buttonExportAllContacts);
        buttonExportAllContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty String array becomes the task's params; doInBackground casts it back
                // to String[], which works because execute receives a String[] as its varargs
                // array.
                new MyTask().execute(new String[0]);
            }
        });


        // A caller can pass an existing backup path as the filepath extra; file then points at it
        // and the send dialog opens at once, before the list below is built.
        Bundle e = getIntent().getExtras();
        if (e != null) {
            String filepath = e.getString("filepath");
            if (filepath != null) {
                file = new File(filepath);
                showAlertBox();
            }
        }

        // Cleared first because the list is static and may still hold paths from an earlier
        // instance.
        IMAGEALLARY.clear();
        listAllImages(new File(pathtoSave() + "/"));

        recyclerView = findViewById(R.id.rv_mycreation);
        recyclerView.setHasFixedSize(true);
         recyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        Log.e("tkimagee", IMAGEALLARY.size() + "");

        // The activity is passed both as context and as the click callback the adapter reports to.
        adapter = new welralia_MycreationAdapter(this, welralia_ExportActivity.this, IMAGEALLARY);
        recyclerView.setAdapter(adapter);



    }

    /**
     * Asks whether to e-mail the file in the file field; either button dismisses the dialog and
     * then shows the location toast, so the toast appears whichever answer is chosen.
     */
    public void showAlertBox(){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.welralia_dialog_custom);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button yesBtn = dialog.findViewById(R.id.btnYes);
        Button noBtn = dialog.findViewById(R.id.btnNo);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                showToastMessage();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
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
                welralia_ExportActivity.this.startActivity(Intent.createChooser(emailIntent,
                        "Choose an Email client :"));

                dialog.dismiss();

                showToastMessage();
            }
        });
        dialog.show();

    }

    /**
     * Reads file's absolute path, so file must already be set.
     */
    public void showToastMessage(){
        
        Toast.makeText(getApplicationContext(),"Your welralia_Contact Backup Folder Location is : "+file.getAbsolutePath(),Toast.LENGTH_LONG).show();
    }

    /**
     * Same send flow as showAlertBox but with its own layout and message, and No only dismisses
     * without a toast.
     */
    public void openDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.welralia_dialog_custom_share1);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(" Would You Like Share File?");
        Button yesBtn = dialog.findViewById(R.id.btnYes);
        Button noBtn = dialog.findViewById(R.id.btnNo);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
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
                welralia_ExportActivity.this.startActivity(Intent.createChooser(emailIntent,
                        "Choose an Email client :"));

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    // collects the .xls backups in the folder, newest first
    private void listAllImages(File root) {
        // listFiles returns null when root is not a readable directory, which sends control to the
        // Empty Folder log.
        File[] files = root.listFiles();
        if (files != null) {
            // Walks the array from last to first.
            for (int i = files.length - 1; i >= 0; i--) {
                String path = files[i].toString();
                File file = new File(path);
                Log.d(file.length() + "", file.length() + "");
                // Entries of 4 bytes or less are only logged and left out; the rest are kept when
                // the path contains .xls anywhere, which also matches .xlsx names.
                if (file.length() <= 4) {
                    Log.e("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".xls")) {
                    Log.e("tk", path + "");


                    IMAGEALLARY.add(path);

                }
                System.out.println(path);
            }
            // Newest file first. The names lead with the day, so their order is not the backups'.
            Collections.sort(IMAGEALLARY, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    // Comparing b before a gives descending time: the file modified later sorts
                    // first.
                    return Long.compare(new File(b).lastModified(), new File(a).lastModified());
                }
            });
            // Returning here means the Empty Folder message prints only when listFiles gave null;
            // an existing empty folder just leaves the list empty.
            return;
        }
        System.out.println("Empty Folder");
    }

    /**
     * Same folder fetchAndExport writes into, so the listing picks up new exports.
     */
    private String pathtoSave() {

        return Environment.getExternalStorageDirectory() + File.separator +"ContactsBackup";
    }

    // opens the selected backup file to view its contacts
    @Override
    public void OnGalleyImageItemClick(final int position) {
        // position indexes IMAGEALLARY in the order the adapter shows it; the absolute path goes
        // to the viewer as the fileSelected extra.
        Intent intent = new Intent(getApplicationContext(), welralia_ViewContactsActivity.class);
        intent.putExtra("fileSelected", IMAGEALLARY.get(position));
        Log.e("tkho bhai", IMAGEALLARY.get(position) + "");
        startActivity(intent);
    }

    @Override
    public void OnGalleyShareItemClick(int position) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("application/vnd.ms-excel");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(IMAGEALLARY.get(position))));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    @Override
    public void OnGalleyDeleteItemClick(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want delete this?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                File file = new File(IMAGEALLARY.get(position));
                if (file.exists())
                    file.delete();
                IMAGEALLARY.remove(position);
                adapter.notifyDataSetChanged();
                // Shown once the last entry has been removed.
                if (IMAGEALLARY.size() == 0) {
                    Toast.makeText(welralia_ExportActivity.this, "No Image Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Raw AsyncTask, so params and result travel as Object; fetchAndExport yields TRUE on success
     * and null on any failure, never FALSE.
     */
    class MyTask extends AsyncTask {

        ProgressDialog progressDialog = new ProgressDialog(welralia_ExportActivity.this);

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
            // A null list from the helper counts as failure; showResult then shows the retry
            // toast.
            if (contactInfoArrayList == null) return null;
            try {
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("dd_MMM_yyyy__hh_mm_ss");
                // file is reused first for the folder, whose missing parents mkdirs also creates,
                // then for the new workbook path.
                file = new File(Environment.getExternalStorageDirectory() + "/ContactsBackup/");
                file.mkdirs();
                // The name is Contacts followed by day, month abbreviation and year, two
                // underscores, then 12-hour hour, minute and second, ending in .xls.
                file = new File(file.getAbsolutePath() + "/Contacts" + sdf.format(date) + ".xls");

                //Sorting array list before write
                Collections.sort(contactInfoArrayList,
                        welralia_ContactInfo.ContactComparator);

                welralia_ExcelUtitlity.saveExcelFile(file, contactInfoArrayList);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(welralia_ExportActivity.this);
            progressDialog.setTitle("Please Wait..");
            progressDialog.setMessage("Exporting Contacts..." + "\n" + "It will take few minutes.");
            // Not cancelable, so the dialog stays up until showResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();




        }

        /**
         * Called from onPostExecute on the UI thread: it dismisses the progress dialog, refreshes
         * the list, then picks the dialog or the toast.
         */
        protected void showResult(final Boolean isCreated) {
            super.onPostExecute(isCreated);
            //EXPORTING IS FINISH
            progressDialog.dismiss();
            // Lists the folder again now that the export has run, so a new backup shows.
            IMAGEALLARY.clear();
            listAllImages(new File(pathtoSave() + "/"));
            // Setting the adapter again makes the RecyclerView rebind its rows from the refilled
            // list.
            recyclerView.setAdapter(adapter);
            welralia_ExportActivity.this.runOnUiThread(new Runnable() {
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
