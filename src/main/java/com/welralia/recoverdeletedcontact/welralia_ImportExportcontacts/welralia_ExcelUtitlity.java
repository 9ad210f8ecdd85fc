package com.welralia.recoverdeletedcontact.welralia_ImportExportcontacts;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Contact backups as Excel 97 (.xls) workbooks: one sheet, a header row, then a row per contact
 * with its name and number.
 */
public class welralia_ExcelUtitlity {

    public static void saveExcelFile(File file, ArrayList<welralia_ContactInfo> contacts) throws IOException {
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet("Contacts");
            Row header = sheet.createRow(0);
            header.createCell(0).setCellValue("Name");
            header.createCell(1).setCellValue("Number");
            for (int i = 0; i < contacts.size(); i++) {
                Row row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(contacts.get(i).getName());
                row.createCell(1).setCellValue(contacts.get(i).getNumber());
            }
            workbook.write(out);
        }
    }

    /**
     * The contacts below the header row of the first sheet. Throws when the file is not an .xls
     * workbook.
     */
    public static ArrayList<welralia_ContactInfo> readExcelFile(File file) throws IOException {
        ArrayList<welralia_ContactInfo> contacts = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (FileInputStream in = new FileInputStream(file); HSSFWorkbook workbook = new HSSFWorkbook(in)) {
            for (Row row : workbook.getSheetAt(0)) {
                if (row.getRowNum() > 0) {
                    contacts.add(new welralia_ContactInfo(formatter.formatCellValue(row.getCell(0)),
                            formatter.formatCellValue(row.getCell(1))));
                }
            }
        }
        return contacts;
    }
}
