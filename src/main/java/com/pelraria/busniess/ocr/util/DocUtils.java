/*
 * Holds two separate static helpers: one checks whether a package is installed by asking
 * PackageManager for its info, the other writes text to a new .docx file with Apache POI as one
 * left-aligned paragraph. Both report failure as false and print the exception.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.FileOutputStream;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class DocUtils {


    public static boolean isAppInstalled(Context context, String packageName) {
        // Null or empty names return false without a lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // An unknown package throws NameNotFoundException, which leaves installed false.
            packageManager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    public static boolean writeDocx(String name, String result) {
        FileOutputStream fos = null;
        try {
            // 1.空白文档
            XWPFDocument document = new XWPFDocument();
            // 2.创建段落
            XWPFParagraph pagraphtitle = document.createParagraph();
            pagraphtitle.setAlignment(ParagraphAlignment.LEFT);
            XWPFRun runTitle = pagraphtitle.createRun();
            if (!TextUtils.isEmpty(result)) {
                if (result.indexOf("\n") >= 0) {
                    // Every line goes into the same run, with a carriage return before each line
                    // but the first: "a\nb" becomes a, break, b. split drops trailing empty
                    // strings, so "a\n" yields only a.
                    String[] arrarry = result.split("\n");
                    for (int i = 0; i < arrarry.length; i++) {
                        String val = arrarry[i];
                        if (i != 0) {
                            runTitle.addCarriageReturn();
                        }
                        runTitle.setText(val);
                    }
                } else {
                    runTitle.setText(result);
                }
            } else {
                // Null or empty text still gives a document with one empty paragraph.
                runTitle.setText("");
            }
            // 3.输出
            fos = new FileOutputStream(name);
            document.write(fos);
            fos.close();
            // True only after the whole document has been written to the path in name.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, so the stream is released when writing fails.
            StreamUtils.closeQuietly(fos);
        }
    }


}
