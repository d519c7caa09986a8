/*
 * Tests batch text recognition on TextIdentifyActivity against a local backend, which setUp starts
 * and logs into before any screen is built. Most tests build the screen from a list of picture
 * beans, tap the recognise button and catch the intent it starts for TextIdentifyResultActivity.
 * They then read the recognised words out of the list that intent carries. One test reaches the
 * screen through the home, camera, album and upload screens, building each from the intent the one
 * before it started. Another goes through LanguageChoiceActivity and hands its result back by hand
 * before recognising.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.OcrFixtures;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Batch recognition on TextIdentifyActivity: pages in order, pages picked from the album, and the
 * language chosen on LanguageChoiceActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextIdentifyFlowTest {

    /**
     * Started in setUp and used for the login; tearDown stops it through the static
     * BackendServer.stop, not through this field.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(app);
        // The login needs a running server, so it must come after start.
        TestLogin.logIn(server, "13900000002");
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** The batch screen as PicturesUploadActivity opens it: the pages in their order. */
    private TextIdentifyActivity open(String... pages) throws Exception {
        // The list order is the page order, and severalPagesAreRecognisedInOrder expects the
        // results back in this same order.
        ArrayList<OcrImageTextInfoBean> list = new ArrayList<>();
        for (int i = 0; i < pages.length; i++) {
            // Each fixture picture carries one line of text that the tests later expect back,
            // saved as page0.jpg, page1.jpg and so on.
            File f = OcrFixtures.textPicture(app.getExternalCacheDir(), "page" + i + ".jpg", pages[i]);
            OcrImageTextInfoBean bean = new OcrImageTextInfoBean();
            bean.setOriginalUrl(f.getPath());
            bean.setOriginalName(f.getName());
            list.add(bean);
        }
        // Mode 2 is the same value the tools screen's text-recognition button sends in
        // selectedPositionChanged.
        Intent intent = new Intent(app, TextIdentifyActivity.class).putExtra("data_document_picture_list", list)
                .putExtra("selectedPositionChanged", 2);
        return Robolectric.buildActivity(TextIdentifyActivity.class, intent).setup().get();
    }

    private static ArrayList<OcrImageTextInfoBean> recognise(TextIdentifyActivity screen) throws Exception {
        // The tap has to start the result screen; the assertion below fails if it starts a
        // different screen.
        screen.findViewById(R.id.bnt_text_indentify).performClick();
        Intent result = OcrFixtures.nextStarted(screen);
        assertEquals(TextIdentifyResultActivity.class.getName(), result.getComponent().getClassName());
        // The recognised pages come back under this key. If the extra is missing the result is
        // null, and the callers' size checks then throw.
        return result.getParcelableArrayListExtra("keyOfEasyPhotosResultPaths");
    }

    private static String words(OcrImageTextInfoBean page) {
        // Reads only the first text block's first line, which is enough because every fixture page
        // holds a single line.
        return page.getOcrImageToTexts().get(0).getOcrTxtList().get(0).getWords();
    }

    @Test
    public void severalPagesAreRecognisedInOrder() throws Exception {
        TextIdentifyActivity screen = open("FIRST PAGE", "SECOND PAGE", "THIRD PAGE");
        // A volume-down press must neither close the screen nor drop its pages, which the
        // assertion and the later page count confirm.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)); // the pages stay
        assertFalse(screen.isFinishing());
        ArrayList<OcrImageTextInfoBean> pages = recognise(screen);
        assertEquals(3, pages.size());
        assertEquals("FIRST PAGE", words(pages.get(0)));
        assertEquals("SECOND PAGE", words(pages.get(1)));
        assertEquals("THIRD PAGE", words(pages.get(2)));
    }

    @Test
    public void pagesPickedFromTheAlbumAreRecognised() throws Exception {
        // Permissions are granted before the home screen is built, because the camera and album
        // screens need them.
        ScanFlows.grantCameraAndStorage();
        File dir = app.getExternalFilesDir("DCIM");
        AlbumImportFlowTest.album(OcrFixtures.textPicture(dir, "a.jpg", "ALBUM ONE").getPath(),
                OcrFixtures.textPicture(dir, "b.jpg", "ALBUM TWO").getPath());
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_big_left2).performClick();
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, ScanFlows.waitForStart(main)).setup().get();
        // The camera is in the text mode once its cameraMode field reads 2, the same number the
        // batch screen's intent uses.
        ScanFlows.waitFor("the text camera", () -> (int) ScanFlows.field(camera, "cameraMode") == 2);
        // With batch recognition on, the album pick leads to PicturesUploadActivity and then to
        // the batch screen, not to a single result.
        camera.findViewById(R.id.rv_camera_textIdentify).performClick(); // batch recognition on
        camera.findViewById(R.id.iv_images).performClick();
        Intent upload = ScanFlows.waitForStart(AlbumImportFlowTest.pick(ScanFlows.waitForStart(camera), 2, 0, 1));
        // Each screen in the chain is built from the intent the previous one started, so the pages
        // reach the batch screen with the app's own extras.
        Intent batch = ScanFlows.waitForStart(Robolectric.buildActivity(PicturesUploadActivity.class, Docs.parcelled(upload)).setup().get());
        ArrayList<OcrImageTextInfoBean> pages = recognise(Robolectric.buildActivity(TextIdentifyActivity.class, Docs.parcelled(batch)).setup().get());
        // Two pictures were picked, and they come back in album order, a.jpg before b.jpg.
        assertEquals(2, pages.size());
        assertEquals("ALBUM ONE", words(pages.get(0)));
        assertEquals("ALBUM TWO", words(pages.get(1)));
    }

    @Test
    public void chosenLanguageIsSentWithTheNextRequest() throws Exception {
        TextIdentifyActivity screen = open("ENGLISH ONLY");
        screen.findViewById(R.id.language_layout).performClick();
        Intent choose = OcrFixtures.nextStarted(screen);
        LanguageChoiceActivity languages = Robolectric.buildActivity(LanguageChoiceActivity.class, choose).setup().get();
        RecyclerView list = languages.findViewById(R.id.recyclerview);
        // Clicking a row needs the rows both bound and laid out, so the wait checks the adapter
        // count and the child count are both three.
        OcrFixtures.await("the server's languages", () -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        list.getChildAt(1).performClick(); // 英文 (ENG), the server's second entry
        languages.findViewById(R.id.tv_confirm).performClick();
        // Robolectric does not pass results between activities, so the language screen's result
        // intent is handed to the batch screen here.
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(languages).getResultIntent());
        // The label shows the chosen language's code, and the next recognition request is sent
        // with it.
        assertEquals("ENG", ((TextView) screen.findViewById(R.id.language_tv)).getText().toString());

        ArrayList<OcrImageTextInfoBean> pages = recognise(screen);
        assertEquals("ENG", pages.get(0).getOcrImageToTexts().get(0).getLanguageType()); // as the server recognised it
        assertEquals("ENGLISH ONLY", words(pages.get(0)));
    }
}
