/*
 * Tests that recognition for a logged-out user is limited by the server's free-use count. setUp
 * starts the backend with no login and sets that count to one. The first finish tap on
 * NewClipEditActivity opens the result screen, and the second shows OcrLimitDialog and starts
 * nothing.
 */
package com.pelraria.busniess.ocr.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelraria.busniess.ocr.activity.NewClipEditActivity;
import com.pelraria.busniess.ocr.activity.TextIdentifyResultActivity;
import com.pelraria.busniess.ocr.dialog.OcrLimitDialog;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.OcrFixtures;
import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A logged-out user recognises while free uses last; once they are used up the limit dialog shows instead. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrLimitFlowTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(app);
        // One free use, so the first recognition uses it up and the second finds none left.
        server.store().guestOcrFree = 1;
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void usedUpBalanceShowsLimitDialogInsteadOfResult() throws Exception {
        PhotoUploadBean photo = new PhotoUploadBean();
        photo.originalPath = OcrFixtures.textPicture(app.getExternalCacheDir(), "page.jpg", "FREE PAGE").getPath();
        ArrayList<PhotoUploadBean> photos = new ArrayList<>();
        photos.add(photo);
        // Mode 2 matches the text-recognition mode the other recognition tests use.
        Intent intent = new Intent(app, NewClipEditActivity.class).putParcelableArrayListExtra("uploadPhoto", photos)
                .putExtra("selectedPositionChanged", 2);
        NewClipEditActivity clip = Robolectric.buildActivity(NewClipEditActivity.class, intent).setup().get();
        // Finish is tapped only after the clip screen has filled its boundList with the page's
        // border.
        OcrFixtures.await("the page's border", () -> !((List<?>) OcrFixtures.field(clip, "boundList")).isEmpty());

        // the free use: a result
        clip.findViewById(R.id.bt_clip_finish).performClick();
        // nextStarted takes the result intent, so the queue is empty before the second tap.
        assertEquals(TextIdentifyResultActivity.class.getName(), OcrFixtures.nextStarted(clip).getComponent().getClassName());

        // used up: the limit dialog, no result
        Thread.sleep(1000); // past the double-click guard
        // Clearing earlier dialogs means the latest dialog can only be one shown by the second
        // tap.
        ShadowDialog.reset();
        clip.findViewById(R.id.bt_clip_finish).performClick();
        OcrFixtures.await("the limit dialog", () -> ShadowDialog.getLatestDialog() instanceof OcrLimitDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // With no balance left, no screen was started, only the dialog.
        assertNull(shadowOf(clip).getNextStartedActivity());
    }
}
