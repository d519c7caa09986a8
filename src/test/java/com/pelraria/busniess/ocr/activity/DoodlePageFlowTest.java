package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.doodle.DoodleView;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.OcrFixtures;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hand-writing on a page: the page viewer opens the doodle editor, a stroke drawn there is saved
 * as the page's new image, and the document detail screen stores it in the page's record.
 */
@RunWith(RobolectricTestRunner.class)
public class DoodlePageFlowTest {

    private static final String DOC = "-5151";

    @Test
    public void strokeIsSavedIntoThePage() throws Exception {
        ScanFlows.grantCameraAndStorage();
        String original = OcrSettings.getOriginalDir(DOC) + "page1.jpg";
        ScanFlows.picture(new File(original), 200);
        DocumentDetailBean page = new DocumentDetailBean();
        page.fileName = "page1.jpg";
        page.docId = Integer.parseInt(DOC);
        page.sort = 1;
        DirectoryBean document = new DirectoryBean();
        document.docId = Integer.parseInt(DOC);
        document.name = "Doodle";
        document.fileCount = 1;
        document.operateType = 1;
        document.time = com.pelraria.busniess.ocr.model.OcrRequestModel.formatNow();
        document.fileNameList = new ArrayList<>();
        document.fileNameList.add(page);
        Docs.off(() -> {
            DirectoryRepository.saveDirectory(document);
            return null;
        });

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("data_document_id", DOC).putExtra("data_document_name", "Doodle")
                .putParcelableArrayListExtra("data_document_picture_list", document.fileNameList);
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, detailIntent).setup().get();
        Object presenter = field(detail, "presenter");
        waitFor("the pages", () -> {
            ArrayList<DocumentDetailBean> list = field(presenter, "detailList");
            return list != null && list.stream().anyMatch(b -> b != null && "page1.jpg".equals(b.fileName));
        });
        ArrayList<DocumentDetailBean> pages = new ArrayList<>();
        for (DocumentDetailBean bean : (ArrayList<DocumentDetailBean>) field(presenter, "detailList")) {
            if ("page1.jpg".equals(bean.fileName)) {
                pages.add(bean);
            }
        }
        assertEquals(1, pages.size());

        Intent viewIntent = new Intent(RuntimeEnvironment.getApplication(), PicturesViewActivity.class)
                .putParcelableArrayListExtra("data_document_list", pages)
                .putExtra("data_document_id", DOC).putExtra("data_document_name", "Doodle")
                .putExtra("data_click_position", 0);
        PicturesViewActivity viewer = Robolectric.buildActivity(PicturesViewActivity.class, viewIntent).setup().get();
        viewer.findViewById(R.id.tv_hand_writing).performClick();
        Intent next = waitForStart(viewer);
        assertEquals(PicturesEditActivity.class.getName(), next.getComponent().getClassName());
        PicturesEditActivity edit = Robolectric.buildActivity(PicturesEditActivity.class, next).setup().get();
        waitFor("the doodle view", () -> field(edit, "doodle") != null);
        DoodleView doodle = field(edit, "doodleView");
        waitFor("the laid-out doodle view", () -> doodle.getWidth() > 0);

        long t = SystemClock.uptimeMillis();
        float y = doodle.getHeight() / 2f;
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int i = 1; i <= 10; i++) {
            doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 20 + 20 * i, y + 5 * i, 0));
        }
        doodle.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 220, y + 50, 0));
        assertEquals(1, doodle.getItemCount());
        edit.findViewById(R.id.tv_complete).performClick();
        waitFor("the editor to close", edit::isFinishing);

        waitFor("the page's new image", () -> {
            DocumentDetailBean stored = Docs.off(() -> DirectoryRepository.getDirectory(Integer.parseInt(DOC))).fileNameList.get(0);
            return stored.imgName != null;
        });
        DocumentDetailBean stored = Docs.off(() -> DirectoryRepository.getDirectory(Integer.parseInt(DOC))).fileNameList.get(0);
        assertEquals(1, Docs.off(() -> DirectoryRepository.getDirectory(Integer.parseInt(DOC))).fileNameList.size());
        assertNotEquals("page1.jpg", stored.imgName);
        String image = OcrSettings.getDocumentDir(DOC) + stored.imgName;
        assertTrue(image, new File(image).exists());
        // (the stroke's pixels are not checked: Robolectric's legacy canvas, the one graphics mode
        // on every platform here, draws no paths)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recognisedTextOfAPageIsShown() throws Exception {
        ScanFlows.grantCameraAndStorage();
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication());
        try {
            TestLogin.logIn(server, "13900000051");
            File picture = OcrFixtures.textPicture(new File(OcrSettings.getOriginalDir(DOC)), "page2.jpg", "HELLO PAGE");
            // the extras the page viewer's hand-writing button gives
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturesEditActivity.class)
                    .putExtra("key_edit_image_path", picture.getPath()).putExtra("data_document_id", DOC)
                    .putExtra("data_document_name", "Doodle").putExtra("data_document_image_name", "page2.jpg")
                    .putExtra("data_is_only_graffiti", true);
            PicturesEditActivity edit = Robolectric.buildActivity(PicturesEditActivity.class, intent).setup().get();
            waitFor("the doodle view", () -> field(edit, "doodle") != null);
            edit.findViewById(R.id.tv_ocr).performClick();
            Intent next = OcrFixtures.nextStarted(edit);
            assertEquals(TextIdentifyResultActivity.class.getName(), next.getComponent().getClassName());
            OcrImageTextInfoBean info = (OcrImageTextInfoBean) next.getParcelableArrayListExtra("keyOfEasyPhotosResultPaths").get(0);
            assertTrue(info.getOriginalUrl(), new File(info.getOriginalUrl()).exists());
            TextIdentifyResultActivity result = Robolectric.buildActivity(TextIdentifyResultActivity.class, next).setup().get();
            assertEquals("HELLO PAGE", ((EditText) result.findViewById(R.id.result_edit)).getText().toString().trim());
        } finally {
            BackendServer.stop();
        }
    }
}
