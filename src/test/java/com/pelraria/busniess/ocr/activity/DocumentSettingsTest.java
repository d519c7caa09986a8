/*
 * Makes a logged-in user a member on BackendServer, then opens the edit screen on two generated
 * JPEG pages. It changes the PDF page settings on the settings screen that screen starts, and
 * exports the PDF through the share sheet. The settings are stored per document id, here "7", in
 * OcrSettings, and the exported PDF's page box is checked against the saved values. Membership is
 * confirmed before any screen opens, since the whole flow runs as a member. tearDown stops the
 * server so each test begins with a fresh one.
 */
package com.pelraria.busniess.ocr.activity;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.nativeh5.dsbridge.api.VipCentreBridgeTest;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.PDFPageSet;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member sets a document's PDF pages on the settings screen; the PDF the edit screen exports follows them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentSettingsTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Drains pending work, then measures the list with exact 1080x1000 specs and lays it out. This
     * makes the holder at the position exist before it is clicked; without layout the lookup
     * returns null.
     */
    private static void tapItem(Activity screen, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Writes a 60x80 JPEG filled with one colour into dir and returns a page bean whose only field
     * set is filePath, pointing at that file.
     */
    private static DocumentDetailBean page(File dir, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        DocumentDetailBean bean = new DocumentDetailBean();
        bean.filePath = file.getAbsolutePath();
        return bean;
    }

    @Test
    public void memberSetsLandscapeB4PagesAndTheExportedPdfFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        BackendServer server = BackendServer.start(app);
        String token = TestLogin.logIn(server, "13600136000");
        // Creating a month order and marking it paid on the server makes the account a member
        // without going through a payment screen.
        server.store().markPaid(VipCentreBridgeTest.createOrder(server, token, "vip_month").getString("orderId"));
        // The listener ignores both callbacks; the wait below polls isVip instead of relying on a
        // callback.
        MemberModel.MemberInfoListener ignore = new MemberModel.MemberInfoListener() {
            @Override
            public void onInfo(com.pelraria.busniess.ocr.bean.MemberInfoBean memberInfo) {
            }

            @Override
            public void onInfoFailure(String errorMsg) {
            }
        };
        // Each poll asks for a load again, so the wait ends once a load has seen the paid order.
        waitFor("the membership", () -> {
            MemberModel.getInstance().loadMemberInfo(ignore); // no-op while a refresh is under way
            return MemberModel.getInstance().isVip();
        });

        ArrayList<DocumentDetailBean> pages = new ArrayList<>();
        pages.add(page(app.getFilesDir(), "p1.jpg", Color.RED));
        pages.add(page(app.getFilesDir(), "p2.jpg", Color.BLUE));
        Intent open = new Intent(app, DocumentEditActivity.class)
                .putParcelableArrayListExtra("data_document_list", pages)
                .putExtra("data_document_id", "7")
                .putExtra("data_document_name", "Receipts");
        DocumentEditActivity edit = Robolectric.buildActivity(DocumentEditActivity.class, open).setup().get();
        assertEquals("Receipts", ((TextView) edit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1/2", ((TextView) edit.findViewById(R.id.tv_position)).getText().toString());
        RecyclerView pagesList = edit.findViewById(R.id.recyclerview);
        // The four events share one down time and x of 160: down at y 200, moves to 120 and then
        // 40, lifted at 40. This upward swipe takes the list from page 1 to page 2.
        long down = android.os.SystemClock.uptimeMillis(); // a drag up the list to its last page
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}}) {
            pagesList.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, step[0], 160, step[1], 0));
        }
        // Idling for a second of clock time lets the scroll settle, so the position label reads
        // 2/2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("2/2", ((TextView) edit.findViewById(R.id.tv_position)).getText().toString());

        edit.findViewById(R.id.tv_setting).performClick();
        // The settings screen is built from the very intent the edit screen started, so its
        // extras, including the document id, carry over.
        Intent settingsIntent = shadowOf(edit).getNextStartedActivity();
        Activity settings = Robolectric.buildActivity(DocumentSettingActivity.class, settingsIntent).setup().get();
        tapItem(settings, R.id.rv_page_size, 0); // B4
        tapItem(settings, R.id.rv_page_type, 1); // landscape
        tapItem(settings, R.id.rv_number_type, 2); // page number in the centre
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.tv_finish).performClick();
        // The settings are already readable from OcrSettings when the screen finishes with
        // RESULT_OK.
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        PDFPageSet saved = OcrSettings.getPdfPageSet("7");
        // The saved width of 708 shows up below as the exported page's height. With the landscape
        // type the page box is 1000 wide and 708 high, so the sides are swapped.
        assertEquals(708f, saved.pdfW, 0f);
        assertEquals(1, saved.pageType);
        assertEquals(2, saved.pageNumPosition);
        // Robolectric does not deliver the result by itself, so the edit screen is handed it here
        // as if the settings screen had returned.
        shadowOf(edit).receiveResult(settingsIntent, Activity.RESULT_OK, null);

        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.tv_share).performClick(); // export the PDF
        Intent[] chooser = new Intent[1];
        // The export finishes in the background. The one-element array lets the lambda keep the
        // chooser intent it found.
        waitFor("the share sheet", () -> (chooser[0] = shadowOf(edit).getNextStartedActivity()) != null);
        // The chooser wraps the send intent, whose stream extra is the PDF's content URI; that URI
        // is opened through the app's resolver.
        Uri pdf = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(pdf); PDDocument doc = PDDocument.load(in)) {
            assertEquals(2, doc.getNumberOfPages());
            PDRectangle box = doc.getPage(0).getMediaBox();
            // Both pages are counted, but only the first page's size is checked, with a one-point
            // tolerance.
            assertEquals(1000f, box.getWidth(), 1f);
            assertEquals(708f, box.getHeight(), 1f);
        }
    }
}
