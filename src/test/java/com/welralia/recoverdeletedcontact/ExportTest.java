/*
 * Covers exporting every phone contact to an .xls backup, listing, sharing and deleting backups,
 * the share screen's export, and an export that fails. setUp adds a lower-case "bob", so the
 * written order Anna, bob, Carl shows a sort that ignores case. export clicks the export button
 * and returns the dialog that follows; mail confirms that dialog and returns the file attached to
 * the e-mail chooser.
 */
package com.welralia.recoverdeletedcontact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    @Before
    public void setUp() {
        Device.start();
        Device.addPhoneContact("bob", "5550102");
        Device.addPhoneContact("Anna", "5550101");
        Device.addPhoneContact("Carl", "5550103");
    }

    /** Clicks "export all contacts" and returns the dialog that follows. */
    private static Dialog export(Activity screen) {
        screen.findViewById(R.id.buttonExportAllContacts).performClick();
        // Lets the main looper run the export's queued work before the dialog is looked up.
        Device.wait(0);
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks yes in the dialog and returns the attachment of the e-mail it offers. */
    private static File mail(Activity screen, Dialog dialog) {
        dialog.findViewById(R.id.btnYes).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The attachment is a file URI, so its path names the backup on disk.
        return new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void exportWritesEveryContactSortedAndListsTheBackups() throws Exception {
        // A fixed modification time; the list below must show this file after the new backup.
        File older = Device.write(new File(Device.backups(), "Contacts01_Jan_2020__10_00_00.xls"), "older backup");
        older.setLastModified(1577872800000L);
        Device.write(new File(Device.backups(), "notes.txt"), "not a backup");
        // The count of 2 below means this file, like notes.txt, is not listed, while the older
        // .xls file is.
        Device.write(new File(Device.backups(), "Contacts03_Mar_2022__10_00_00.xls"), "tiny");
        Activity exporting = Device.tap(Device.launch(), R.id.lin_export);
        File backup = mail(exporting, export(exporting));
        assertEquals(2, ((RecyclerView) exporting.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());

        assertEquals(Device.backups(), backup.getParentFile());
        // The name must match the export's pattern: "Contacts" and groups of digits and letters
        // joined by underscores, ending in .xls.
        assertTrue(backup.getName(), backup.getName().matches("Contacts\\d\\d_\\w+_\\d{4}__\\d\\d_\\d\\d_\\d\\d\\.xls"));
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(backup))) {
            Sheet sheet = workbook.getSheetAt(0);
            // A header plus three contacts gives a last row index of 3, because rows count from 0.
            assertEquals(3, sheet.getLastRowNum());
            String[][] rows = {{"Anna", "5550101"}, {"bob", "5550102"}, {"Carl", "5550103"}};
            for (int i = 0; i < rows.length; i++) {
                assertEquals(rows[i][0], sheet.getRow(i + 1).getCell(0).getStringCellValue());
                assertEquals(rows[i][1], sheet.getRow(i + 1).getCell(1).getStringCellValue());
            }
        }

        Activity screen = Device.tap(Device.launch(), R.id.lin_export);
        RecyclerView list = screen.findViewById(R.id.rv_mycreation);
        // A fresh export screen lists the new backup first and the older file second.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(backup.getName(), Device.text(list.getChildAt(0), R.id.txtTitle));
        assertEquals(older.getName(), Device.text(list.getChildAt(1), R.id.txtTitle));

        list.getChildAt(0).findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(backup), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting asks first: the file survives until the dialog's positive button is pressed.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        assertTrue(backup.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.wait(0);
        assertFalse(backup.exists());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void shareScreenExportsAndShowsThePath() throws Exception {
        Activity screen = Device.tap(Device.launch(), R.id.lin_share);
        Dialog dialog = export(screen);
        String message = Device.text(dialog.getWindow().getDecorView(), R.id.txtMessage);
        File backup = mail(screen, dialog);
        assertTrue(message, message.endsWith(backup.getAbsolutePath()));
        // The share screen writes the same three-contact workbook.
        assertEquals(3, new HSSFWorkbook(new FileInputStream(backup)).getSheetAt(0).getLastRowNum());
    }

    @Test
    public void exportThatCannotWriteSaysSo() throws Exception {
        // A plain file sits where the backup folder belongs, so the export cannot write its
        // workbook and shows the failure toast.
        Device.write(new File(Environment.getExternalStorageDirectory(), "ContactsBackup"), "a file, not a folder");
        export(Device.tap(Device.launch(), R.id.lin_export));
        assertEquals("welralia_Contact not Exported. Try Again", ShadowToast.getTextOfLatestToast());
    }
}
