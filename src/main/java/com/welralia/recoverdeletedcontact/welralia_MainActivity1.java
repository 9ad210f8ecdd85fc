package com.welralia.recoverdeletedcontact;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Duplicates screen: hosts welralia_FragmentContactList, which lists phone and SIM contacts with
 * a checkbox each, and hands the toolbar's delete action to it.
 */
public class welralia_MainActivity1 extends AppCompatActivity {

    /**
     * Receives the toolbar's delete action.
     */
    public interface ActionDeleteCallback {
        void actionDeleteClicked();
    }

    private static welralia_MainActivity1 instance;
    private ActionDeleteCallback interfaz;

    /**
     * The running duplicates screen, or null before one is created.
     */
    public static welralia_MainActivity1 getInstance() {
        return instance;
    }

    public void setInterfaz(ActionDeleteCallback interfaz) {
        this.interfaz = interfaz;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout's fragment creates its view, where it registers itself.
        instance = this;
        setContentView(R.layout.welralia_activity_main1);
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.welralia_main1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            interfaz.actionDeleteClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
