/*
 * Helpers that build documents on disk and in the database the way the app stores them, read them
 * back, and wait for the app's asynchronous work. save writes one JPEG per colour into the
 * document's original directory and stores a DirectoryBean listing those pages. pages and local
 * read the repository back, and off runs every database call on a one-off worker thread.
 * openDetail and row drive the UI once the data exists, and parcelled gives an intent the copying
 * a real delivery would do.
 */
package com.pelraria.busniess.ocr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.activity.DocumentDetailActivity;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Documents made the way PicturesUploadActivity saves them, and waiting for the app's async work. */
public final class Docs {

    private Docs() {
    }

    /** A new local document (negative id) of pages coloured as given, each page w x h pixels, saved through DirectoryRepository. */
    public static DirectoryBean save(String name, int w, int h, int... colours) throws Exception {
        DirectoryBean d = new DirectoryBean();
        // The parsed temp id keys both the record and the directory the pages go in; parseInt
        // throws if the id doesn't fit an int.
        d.docId = Integer.parseInt(OcrSettings.generateTempId());
        d.name = name;
        d.time = OcrRequestModel.formatNow();
        d.operateType = 1;
        d.fileNameList = new ArrayList<>();
        String dir = OcrSettings.getOriginalDir(String.valueOf(d.docId));
        // Files are opened at dir + file with no separator added, so the path relies on how the
        // directory string ends.
        new File(dir).mkdirs();
        for (int i = 0; i < colours.length; i++) {
            String file = OcrSettings.generateLocalFileName();
            // Each page is a w x h ARGB_8888 bitmap filled with one colour and written as a JPEG
            // at quality 90; the page's sort is its index in colours.
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(dir + file)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            DocumentDetailBean p = new DocumentDetailBean();
            p.fileName = file;
            p.docId = d.docId;
            p.sort = i;
            d.fileNameList.add(p);
        }
        // With no colours the document is saved with no pages and a count of zero.
        d.fileCount = colours.length;
        // The lambda returns null only to fit Callable.
        off(() -> { DirectoryRepository.saveDirectory(d); return null; });
        Thread.sleep(5); // distinct ids for documents saved one after another
        return d;
    }

    public static DirectoryBean save(String name, int pages) throws Exception {
        int[] c = new int[pages];
        // Red rises and green falls by 40 per page: page 0 is rgb(0,255,128), page 1
        // rgb(40,215,128), page 2 rgb(80,175,128), so neighbouring pages differ.
        for (int i = 0; i < pages; i++) c[i] = Color.rgb(40 * i, 255 - 40 * i, 128);
        return save(name, 60, 80, c);
    }

    /** The original names of the document's pages in their stored order. */
    public static ArrayList<String> pages(int docId) {
        ArrayList<String> out = new ArrayList<>();
        DirectoryBean d = off(() -> DirectoryRepository.getDirectory(docId));
        // An unknown id gives an empty list rather than null.
        if (d != null) for (DocumentDetailBean p : d.fileNameList) out.add(p.fileName);
        return out;
    }

    /** The stored documents of the type (0: the live ones, 1: the recycle bin). */
    public static List<DirectoryBean> local(int docType) {
        return off(() -> docType == 0 ? DirectoryRepository.getTypeZeroDirectories() : DirectoryRepository.getTypeOneDirectories());
    }

    /** Runs DocumentSyncManager's sync to its end. */
    public static void sync() throws InterruptedException {
        // Only onFinish sets done, and waitFor polls until it does; onStart is ignored.
        boolean[] done = new boolean[1];
        DocumentSyncManager.getInstance().syncDocuments(new DocumentSyncManager.SyncCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        TestLogin.waitFor("the sync", () -> done[0]);
    }

    /** Runs a database call off the main thread (Room refuses it there) and returns its result. */
    public static <T> T off(Callable<T> call) {
        // A fresh single-thread executor for each call, shut down afterwards; get blocks the
        // caller until the call has finished.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get();
        } catch (Exception e) {
            // Any failure, including the call's own exception wrapped in an ExecutionException,
            // becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        } finally {
            worker.shutdown();
        }
    }

    /** The intent as another activity gets it on a device: through a Parcel (its extras are copies, not the sender's objects). */
    public static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            // Rewinds to the start so createFromParcel reads back what was just written.
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            // The Parcel is returned to the pool only after the copy has been read.
            p.recycle();
        }
    }

    /** The page grid of the document, opened as HomeAdapter opens it, once it lists the pages and the add cell. */
    public static DocumentDetailActivity openDetail(DirectoryBean doc) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class);
        // The id is passed as a string and the pages as a parcelable list, under the same extra
        // keys HomeAdapter uses.
        intent.putExtra("data_document_id", String.valueOf(doc.docId));
        intent.putExtra("data_document_name", doc.name);
        intent.putParcelableArrayListExtra("data_document_picture_list", doc.fileNameList);
        DocumentDetailActivity a = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        // The grid holds one cell per page plus the add cell, so a two-page document is ready at
        // three items.
        TestLogin.waitFor("the grid", () -> grid.getAdapter().getItemCount() == doc.fileNameList.size() + 1);
        return a;
    }

    /** The row of a list whose tv_name shows the name (after a layout), or null. */
    public static View row(RecyclerView list, String name) {
        // Measuring and laying out at 1080 x 4000 makes the RecyclerView bind its rows; only rows
        // that fit in that height are searched.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView n = list.getChildAt(i).findViewById(R.id.tv_name);
            // contentEquals compares characters, whatever CharSequence type the TextView holds.
            if (n != null && name.contentEquals(n.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
