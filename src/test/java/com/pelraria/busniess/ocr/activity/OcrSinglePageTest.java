/*
 * Takes one page through recognition end to end against a local BackendServer, using Robolectric's
 * native graphics mode so bitmaps are really drawn and read. openClipScreen writes a picture
 * showing HELLO SCANNER and opens the crop screen the way the album does. Each test logs in with
 * its own phone number, waits until the crop screen's bounds list fills, taps finish and follows
 * the intents that are started. The tests cover the result screen's copy, TXT share and save with
 * upload, a finish tap made before the border is ready, and a recheck that returns its text
 * through a result intent.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.OcrFixtures;
import com.quaritor.backend.Store;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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

/** One page: crop screen, recognition through OcrBalanceHelper, the result screen's edit, copy, share and save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrSinglePageTest {

    /**
     * Started before each test and stopped after it; its store holds the accounts and texts the
     * assertions read.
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

    @Test
    public void recognisedPageIsShownEditedCopiedSharedAndSaved() throws Exception {
        String phone = "13900000001";
        TestLogin.logIn(server, phone);
        OcrClipEditActivity clip = openClipScreen();
        // bounds is read by reflection; finish is tapped only once the list has at least one
        // entry, unlike in the abnormal-data test.
        OcrFixtures.await("the page's border", () -> !((List<?>) OcrFixtures.field(clip, "bounds")).isEmpty());
        clip.findViewById(R.id.bt_clip_finish).performClick();
        Intent next = OcrFixtures.nextStarted(clip);
        assertEquals(TextIdentifyResultActivity.class.getName(), next.getComponent().getClassName());

        TextIdentifyResultActivity result = Robolectric.buildActivity(TextIdentifyResultActivity.class, next).setup().get();
        EditText edit = result.findViewById(R.id.result_edit);
        // trim removes any whitespace around the recognised text before comparing.
        assertEquals("HELLO SCANNER", edit.getText().toString().trim());

        edit.setText("HELLO EDITED");
        result.findViewById(R.id.copy_button).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the edited text, not the recognised one, so copy reads the edit
        // box at the moment of the tap.
        assertEquals("HELLO EDITED", clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());

        // share: the sheet's "export TXT" item hands a text file to the chooser
        result.findViewById(R.id.output_button).performClick();
        // The share sheet is a dialog, and its TXT item is found by its visible text in the
        // dialog's view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.export_txt));
        Intent chooser = OcrFixtures.nextStarted(result);
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared URI is read back through the content resolver and must give a stream holding
        // the edited text in UTF-8.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertEquals("HELLO EDITED", new String(in.readAllBytes(), StandardCharsets.UTF_8).trim());
        }

        // save: the page is uploaded and its edited text sent with update_file_text
        result.findViewById(R.id.save_button).performClick();
        Intent detail = OcrFixtures.nextStarted(result);
        assertEquals(DocumentDetailActivity.class.getName(), detail.getComponent().getClassName());
        Store.Account account = server.store().accountByPhone(phone);
        // The upload runs asynchronously. The store is read while locked, and exactly one text
        // entry must contain the edited words.
        OcrFixtures.await("the edited text on the server", () -> {
            synchronized (server.store()) {
                return account.texts.size() == 1 && account.texts.values().iterator().next().contains("HELLO EDITED");
            }
        });
    }

    @Test
    public void doneRecognisesThePageAfterAnAbnormalDataTap() throws Exception {
        TestLogin.logIn(server, "13900000002");
        OcrClipEditActivity clip = openClipScreen();
        clip.findViewById(R.id.bt_clip_finish).performClick(); // before the page's border is found
        // The early tap must raise the abnormal_data toast, and the screen must still accept a
        // second tap once the border is found.
        OcrFixtures.await("the abnormal-data toast", () -> app.getString(R.string.abnormal_data).equals(TestLogin.latestToast()));
        OcrFixtures.await("the page's border", () -> !((List<?>) OcrFixtures.field(clip, "bounds")).isEmpty());
        clip.findViewById(R.id.bt_clip_finish).performClick();
        assertEquals(TextIdentifyResultActivity.class.getName(), OcrFixtures.nextStarted(clip).getComponent().getClassName());
    }

    @Test
    public void recheckCropsThePageAgainAndHandsItsTextBack() throws Exception {
        TestLogin.logIn(server, "13900000003");
        OcrClipEditActivity clip = openClipScreen();
        OcrFixtures.await("the page's border", () -> !((List<?>) OcrFixtures.field(clip, "bounds")).isEmpty());
        clip.findViewById(R.id.bt_clip_finish).performClick();
        TextIdentifyResultActivity result = Robolectric.buildActivity(TextIdentifyResultActivity.class, OcrFixtures.nextStarted(clip)).setup().get();
        result.findViewById(R.id.recheck_button).performClick();
        // The recheck opens ToIdentifyActivity, which is built from the started intent as a real
        // launch would build it.
        Intent recheck = OcrFixtures.nextStarted(result);
        ToIdentifyActivity crop = Robolectric.buildActivity(ToIdentifyActivity.class, recheck).setup().get();
        crop.findViewById(R.id.bt_clip_finish).performClick();
        // Finishing is the signal that recognition has ended and a result has been set.
        OcrFixtures.await("the recheck's text", crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result holds OcrImageTextInfoBean items under keyOfEasyPhotosResultPaths. The words
        // are read from the first page, its first text block and that block's first line.
        OcrImageTextInfoBean page = (OcrImageTextInfoBean) shadowOf(crop).getResultIntent()
                .getParcelableArrayListExtra("keyOfEasyPhotosResultPaths").get(0);
        assertEquals("HELLO SCANNER", page.getOcrImageToTexts().get(0).getOcrTxtList().get(0).getWords().trim());
    }

    /** The crop screen with one page, as the album opens it. */
    private OcrClipEditActivity openClipScreen() throws Exception {
        PhotoUploadBean photo = new PhotoUploadBean();
        // The picture goes into the external cache dir with HELLO SCANNER drawn on it, the text
        // all three tests expect back.
        photo.originalPath = OcrFixtures.textPicture(app.getExternalCacheDir(), "page.jpg", "HELLO SCANNER").getPath();
        ArrayList<PhotoUploadBean> photos = new ArrayList<>();
        photos.add(photo);
        Intent intent = new Intent(app, OcrClipEditActivity.class).putParcelableArrayListExtra("uploadPhoto", photos)
                .putExtra("selectedPositionChanged", 2).putExtra("from", "CameraActivity").putExtra("is_is_single_shoot", true);
        return Robolectric.buildActivity(OcrClipEditActivity.class, intent).setup().get();
    }

    private static void clickText(View root, String text) {
        // contentEquals compares the label as a CharSequence, so a styled label with the same
        // characters matches too.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        // The walk is depth first and does not stop after a match, so every view whose text is
        // exactly equal is clicked.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }
}
