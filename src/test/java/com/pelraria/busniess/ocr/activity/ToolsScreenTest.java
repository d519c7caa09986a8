/*
 * Taps the home screen's "more" tile to reach ToolsActivity, then taps each of its nine tools and
 * its scan buttons, checking the screen and extras each tap starts. The screen lets through only
 * one tap per half second, so every tap first runs pending main-thread work and then sleeps. tap
 * reads started intents from the tools field, so it can be used only after the tools screen has
 * been built and stored there.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.quaritor.backend.BackendServer;
import com.quaritor.scanner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen's "more" tile opens the tools screen, and each tool there opens its flow. */
@RunWith(RobolectricTestRunner.class)
public class ToolsScreenTest {

    /**
     * Set once ToolsActivity is built, and read by tap for the next started intent.
     */
    private Activity tools;

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Taps the view once the click guards take a tap again and returns what it started. */
    private Intent tap(View view) throws InterruptedException {
        // Running queued main-thread work first means tasks posted by the previous tap are
        // finished before the next one.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // ClickThrottle: one tap per half second
        view.performClick();
        // Taking the next started intent also removes it, and the result is null when the tap
        // started nothing.
        return shadowOf(tools).getNextStartedActivity();
    }

    private Intent tapTool(RecyclerView list, int position) throws InterruptedException {
        // A RecyclerView binds no view holders until it is measured and laid out. The 4000 px
        // height lets all nine rows bind, so findViewHolderForAdapterPosition does not return
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void assertOpens(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreTileOpensTheToolsAndEachToolItsFlow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.start(app);
        SharedPrefs.setBoolean("key_show_bdd_privacy_policy", false); // agreed at the first start
        // Permissions are granted before MainOcrActivity is built, so its startup sees them
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        // Lets the home screen finish its posted startup work before the tile is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.view_tool_small4).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertOpens(ToolsActivity.class, open);

        tools = Robolectric.buildActivity(ToolsActivity.class, open).setup().get();
        RecyclerView list = tools.findViewById(R.id.recyclerView);
        // Nine tools: album-to-PDF, long picture, merge, and six PDF conversions.
        assertEquals(9, list.getAdapter().getItemCount());

        Intent pdf = tapTool(list, 0); // pictures to PDF: the album
        assertOpens(EasyPhotosActivity.class, pdf);
        assertEquals("pdf", pdf.getStringExtra("fromPDF"));
        Intent longPicture = tapTool(list, 1); // PDF to long picture is for members: the VIP centre
        assertOpens(CommonH5Activity.class, longPicture);
        assertEquals(ServerUrls.webViewUrl, longPicture.getStringExtra("url"));
        assertOpens(OcrMergeActivity.class, tapTool(list, 2));
        // Conversion types 4 to 9 sit at positions 3 to 8, so type - 1 gives the row. For example,
        // type 4 is at row 3 and must start PDFSearchActivity with data_search_type 4.
        for (int type = 4; type <= 9; type++) { // PDF to Word/Excel/PPT and back: pick the file
            Intent search = tapTool(list, type - 1);
            assertOpens(PDFSearchActivity.class, search);
            assertEquals(type, search.getIntExtra("data_search_type", -1));
        }

        // the scan buttons open the camera in their mode
        assertEquals(-1, tap(tools.findViewById(R.id.tv_doc_scan)).getIntExtra("selectedPositionChanged", -1));
        // The -1 above is getIntExtra's default, so the document scan button sends no mode extra.
        // The credentials, text and certificate-photo buttons send 3, 2 and 0.
        assertEquals(3, tap(tools.findViewById(R.id.tv_credentials_scan)).getIntExtra("selectedPositionChanged", -1));
        assertEquals(2, tap(tools.findViewById(R.id.tv_to_ocr)).getIntExtra("selectedPositionChanged", -1));
        Intent photo = tap(tools.findViewById(R.id.take_a_certification_photo));
        assertOpens(AutoCropPreviewActivity.class, photo);
        assertEquals(0, photo.getIntExtra("selectedPositionChanged", -1));
        // The convert-to-long-picture button opens the H5 screen, as the long-picture tool does.
        assertOpens(CommonH5Activity.class, tap(tools.findViewById(R.id.convert_to_long_pic)));
        tap(tools.findViewById(R.id.iv_back));
        // The back button finishes the tools screen rather than starting anything.
        assertEquals(true, tools.isFinishing());
    }
}
