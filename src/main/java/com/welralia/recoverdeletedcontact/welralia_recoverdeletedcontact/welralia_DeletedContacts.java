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
     * Separate from the fragment's dialog of the same name.
     */
    public ProgressDialog progressDialog;
    private Handler handler;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welralia_deleted_contacts);
        showProgressDialog();
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After recreation the fragment manager restores a fragment that was added, so
                // adding only when the container is empty avoids a duplicate. The screen may be in
                // the background by now, with its state already saved.
                if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, new welralia_DeletedContactFrag())
                            .commitAllowingStateLoss();
                }
                progressDialog.dismiss();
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

    @Override
    protected void onDestroy() {
        // A spinner still pending is dropped; a recreated screen starts its own.
        handler.removeCallbacksAndMessages(null);
        progressDialog.dismiss();
        super.onDestroy();
    }
}
