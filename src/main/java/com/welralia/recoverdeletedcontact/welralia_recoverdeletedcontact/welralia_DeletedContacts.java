package com.welralia.recoverdeletedcontact.welralia_recoverdeletedcontact;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.welralia.recoverdeletedcontact.R;

/**
 * Hosts welralia_DeletedContactFrag, adding it after a 2 s spinner.
 */
public class welralia_DeletedContacts extends AppCompatActivity {
    /**
     * Separate from the fragment's static dialog of the same name.
     */
    public static ProgressDialog progressDialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welralia_deleted_contacts);
        showProgressDialog();
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After recreation the fragment manager restores the existing fragment, so adding
                // only on first creation avoids a duplicate.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, new welralia_DeletedContactFrag())
                            .commit();
                }
                progressDialog.hide();
            }
        },2000);

    }
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
