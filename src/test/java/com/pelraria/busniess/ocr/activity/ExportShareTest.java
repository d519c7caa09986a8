/*
 * Exports one document of three 60x80 pictures, coloured red, green and blue, through each share
 * entry of the detail screen and checks the files produced. shareChoice taps the share button and
 * a choice in its dialog and returns the started intent. share runs ShareActivity on that intent
 * and returns a stream on the content URI it hands to the chooser. Because the PDF and long-image
 * checks both go through share, both verify the same FileProvider URI, authority and read grant.
 * Native graphics mode makes bitmaps hold real pixels, which assertStacked reads.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A document's share entries: a PDF with a page per picture, a long image of the stacked pages, the pictures saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportShareTest {

    /**
     * Set at the start of the test; both helpers act on it.
     */
    private DocumentDetailActivity detail;

    /** The detail screen's share button, the kind chosen in its dialog; returns the screen it starts. */
    private Intent shareChoice(int choice) {
        detail.findViewById(R.id.tv_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(detail).getNextStartedActivity();
    }

    /** The share screen's share button; returns the stream handed on through the share sheet. */
    private InputStream share(Intent shareScreen) throws Exception {
        Activity share = Robolectric.buildActivity(ShareActivity.class, Docs.parcelled(shareScreen)).setup().get();
        share.findViewById(R.id.tv_share).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser intent appears after background work, so the wait polls for it; the
        // one-element array lets the lambda keep what it found.
        TestLogin.waitFor("the share sheet", () -> (chooser[0] = shadowOf(share).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.quaritor.scanner.fileprovider", uri.getAuthority());
        // The read grant flag is what lets the receiving app open the content URI. The test opens
        // the same URI through its own resolver.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return share.getContentResolver().openInputStream(uri);
    }

    /** The long image: as wide as the pages scaled, three pages high, red, green, blue from the top. */
    private static void assertStacked(InputStream in) throws Exception {
        Bitmap longImage;
        try {
            // The stream is closed even when decoding throws; a null bitmap from unreadable data
            // would fail on the next line.
            longImage = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        float ratio = longImage.getHeight() / (float) longImage.getWidth();
        // Three 60x80 pages stacked give a height of 240 over a width of 60, a ratio of 4. The
        // 0.25 tolerance allows for scaling and rounding.
        assertEquals(3 * 80 / 60f, ratio, 0.25f);
        // Each colour check samples the middle column halfway down one third; for a height of 240
        // that is y 40, 120 and 200.
        int x = longImage.getWidth() / 2, third = longImage.getHeight() / 3;
        assertTrue(Color.red(longImage.getPixel(x, third / 2)) > 200);
        assertTrue(Color.green(longImage.getPixel(x, third + third / 2)) > 200);
        assertTrue(Color.blue(longImage.getPixel(x, 2 * third + third / 2)) > 200);
    }

    @Test
    public void pdfLongImageAndGallery() throws Exception {
        DirectoryBean doc = Docs.save("Letter", 60, 80, Color.RED, Color.GREEN, Color.BLUE);
        detail = Docs.openDetail(doc);

        File pdfFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.pdf");
        // The share stream is copied to a cache file and closed before PDFBox loads the copy.
        try (InputStream in = share(shareChoice(R.id.tv_share_pdf))) {
            Files.copy(in, pdfFile.toPath());
        }
        try (PDDocument pdf = PDDocument.load(pdfFile)) {
            assertEquals(3, pdf.getNumberOfPages());
        }

        // the long image is for members here (others get the VIP page); the long-image tile's path opens it for all
        assertEquals(CommonH5Activity.class.getName(), shareChoice(R.id.cl_share).getComponent().getClassName());
        // ShareActivity.start is given pages whose filePath points at their original pictures,
        // built from the document's original directory and each fileName.
        for (DocumentDetailBean p : doc.fileNameList) p.filePath = OcrSettings.getOriginalDir(String.valueOf(doc.docId)) + p.fileName;
        ShareActivity.start(detail, false, doc.name, String.valueOf(doc.docId), doc.fileNameList); // as PicturesUploadActivity does
        // The share screen started by ShareActivity.start is the next started intent, and its
        // shared stream must be the stacked image.
        assertStacked(share(shadowOf(detail).getNextStartedActivity()));

        // save to the gallery: every page lands in Pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        detail.findViewById(R.id.tv_bottom_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_save).performClick();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Saving runs in the background, and the wait ends once Pictures holds exactly three
        // files, one per page.
        TestLogin.waitFor("the saved pictures", () -> pictures.list() != null && pictures.list().length == 3);
        for (File f : pictures.listFiles()) {
            // Each saved file name begins with the document name and an underscore, and the file
            // decodes as an image.
            assertTrue(f.getName().startsWith("Letter_"));
            assertNotNull(BitmapFactory.decodeFile(f.getPath()));
        }
    }
}
