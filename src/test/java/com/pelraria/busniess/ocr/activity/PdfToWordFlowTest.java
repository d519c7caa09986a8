/*
 * Runs the PDF-to-Word conversion against a local BackendServer, started and stopped around each
 * test, with a logged-in account. A PDF carrying one line of text and an empty .docx are put in
 * the shared Download folder through the media store. The search screen must list only the PDF.
 * Picking it and the dialog option starts DocChangeActivity, whose start button converts; a second
 * touch during the conversion must not start another one. The result screen's intent gives the
 * .docx path, and Apache POI reads the text back from it.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.backend.BackendServer;
import com.quaritor.backend.OcrFixtures;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** PDF to Word: the PDF files on the device are listed, one is converted, the result screen shows the Word file. */
@RunWith(RobolectricTestRunner.class)
public class PdfToWordFlowTest {

    /**
     * Started fresh in setUp; tearDown stops it through the static BackendServer.stop, so each
     * test gets its own server.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(app);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Inserts a media store row under Download with the given display name and MIME type, and
     * returns its content Uri; the file's bytes are written separately through that Uri.
     */
    private Uri download(String name, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
        return app.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
    }

    @Test
    public void listedPdfIsConvertedToWord() throws Exception {
        TestLogin.logIn(server, "13900000006");
        // a PDF and a Word file put in the shared Download folder through the media store
        app.getContentResolver().openOutputStream(download("notes.docx", "application/msword")).close();
        Uri uri = download("report.pdf", "application/pdf");
        // PDFBox writes one page with a single Helvetica 24 line at 72,700; that exact text is
        // what the Word file must contain at the end.
        try (PDDocument doc = new PDDocument(); OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(PDType1Font.HELVETICA, 24);
                text.newLineAtOffset(72, 700);
                text.showText("Quarterly report of the scanner");
                text.endText();
            }
            doc.save(out);
        }

        // The search type extra selects which screen flow the search serves; 4 is the value this
        // flow passes.
        Intent searchIntent = new Intent(app, PDFSearchActivity.class).putExtra("data_search_type", 4);
        PDFSearchActivity search = Robolectric.buildActivity(PDFSearchActivity.class, searchIntent).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_pdf);
        OcrFixtures.await("the PDF list", () -> list.getChildCount() == 1);
        String listed = ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        // The listed name is checked only by its start and end, so it still passes if the stored
        // display name gets something added in between.
        assertTrue(listed, listed.startsWith("report") && listed.endsWith(".pdf"));
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_change_5).performClick(); // convert without VIP
        Intent changeIntent = OcrFixtures.nextStarted(search);
        assertEquals(DocChangeActivity.class.getName(), changeIntent.getComponent().getClassName());

        DocChangeActivity change = Robolectric.buildActivity(DocChangeActivity.class, changeIntent).setup().get();
        TextView start = change.findViewById(R.id.change_view);
        // After idling, the screen shows the chosen file's name, and the button reads the
        // "changing" text while the work runs.
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listed, ((TextView) change.findViewById(R.id.file_name_text)).getText().toString());
        // while it converts the button says so and a second tap (a touch, as a person gives it) does nothing
        assertEquals(app.getString(R.string.s_doc_changing), start.getText().toString());
        // Raw down and up events go through the view's touch handling, so the second tap is
        // handled as a real touch would be, not as a direct click call.
        long now = SystemClock.uptimeMillis();
        start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent successIntent = OcrFixtures.nextStarted(change);
        // The one-second pause gives any second conversion request time to reach the server before
        // the count is checked.
        Thread.sleep(1000);
        // Exactly one conversion on the account shows the second touch started nothing.
        assertEquals(1, server.store().accountByPhone("13900000006").conversions.size());
        assertEquals(ChangeSuccessActivity.class.getName(), successIntent.getComponent().getClassName());
        String word = successIntent.getStringExtra("pdf_path");
        assertTrue(word, word.endsWith(".docx"));
        // POI opens the .docx and extracts its text; after trimming, it must equal the line
        // written into the PDF.
        try (InputStream in = new FileInputStream(word); XWPFDocument doc = new XWPFDocument(in)) {
            assertEquals("Quarterly report of the scanner", new XWPFWordExtractor(doc).getText().trim());
        }
        ChangeSuccessActivity success = Robolectric.buildActivity(ChangeSuccessActivity.class, successIntent).setup().get();
        // The result screen shows the Word file's base name, not its full path.
        assertEquals(new File(word).getName(), ((TextView) success.findViewById(R.id.file_name_text)).getText().toString());
    }
}
