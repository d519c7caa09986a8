/*
 * Two certificate flows. The first logs into a local BackendServer as a member with a paid monthly
 * order and shoots both sides from the certificate tile. It then adds a watermark in
 * PapersEditActivity, saves, and checks the composed page's size and the stored three-page
 * document. The second serves two synthetic card photos from the album, picks both, applies a
 * filter, and checks that each side's filtered picture keeps its crop. The server started by the
 * first test is stopped after every test.
 */
package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.nativeh5.dsbridge.api.VipCentreBridgeTest;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Certificate scan for a member: the ID card's two sides shot from the certificate tile, composed
 * on one page with the watermark dialog's text drawn over them, and saved as the document's first
 * page followed by the two sides; the two sides picked from the album keep their crop when a filter
 * is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateScanFlowTest {

    /**
     * Runs after each test and stops the server that frontAndBackOnOneWatermarkedPage starts.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * A side counts as shown only when its drawable is a BitmapDrawable holding a bitmap; any
     * other drawable type gives false.
     */
    private static boolean shown(ImageView side) {
        return side.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) side.getDrawable()).getBitmap() != null;
    }

    @Test
    public void frontAndBackOnOneWatermarkedPage() throws Exception {
        ScanFlows.grantCameraAndStorage();
        BackendServer server = BackendServer.start(RuntimeEnvironment.getApplication());
        String token = TestLogin.logIn(server, "13700137000");
        // Creates a vip_month order for the logged-in token and marks it paid in the server's
        // store, so the user is a member.
        server.store().markPaid(VipCentreBridgeTest.createOrder(server, token, "vip_month").getString("orderId"));

        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_small1).performClick();
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, waitForStart(main)).setup().get();
        // The small tool opens the camera, which the test waits on until cameraMode is 3, the
        // certificate picker.
        waitFor("the certificate picker", () -> (int) field(camera, "cameraMode") == 3);
        // doubleSided true means this camera expects a front and a back.
        assertTrue(field(camera, "doubleSided"));
        Object processor = field(camera.findViewById(R.id.cameraView), "mPreviewViewProcessor");
        waitFor("the bound camera", () -> field(processor, "mImageCapture") != null);
        camera.findViewById(R.id.bt_certificates_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        // The live queue list is kept so that the wait below sees each shot as it is added.
        List<?> queue = field(camera, "photoQueue");
        camera.findViewById(R.id.img_camera_g).performClick();
        // The second tap waits until the front is queued and the shutter is clickable again.
        waitFor("the front", () -> queue.size() == 1 && camera.findViewById(R.id.img_camera_g).isClickable());
        camera.findViewById(R.id.img_camera_g).performClick();

        Intent next = waitForStart(camera);
        assertEquals(PapersEditActivity.class.getName(), next.getComponent().getClassName());
        PapersEditActivity papers = Robolectric.buildActivity(PapersEditActivity.class, next).setup().get();
        waitFor("both sides shown", () -> shown(papers.findViewById(R.id.iv_positive_image_papers))
                && shown(papers.findViewById(R.id.iv_two_image_papers)));

        papers.findViewById(R.id.rv_add_watermark).performClick();
        // The dialog is polled because it is shown after the tap, and the latest dialog is the
        // watermark one.
        waitFor("the watermark dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Copy for the bank only");
        // Runs queued main-thread work after setText, before the confirm tap reads the text.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.tv_rename_sure).performClick();
        assertEquals("Copy for the bank only", field(papers, "watermarkText"));
        // The marked bitmap is made after the dialog closes, so it is polled.
        waitFor("the watermark", () -> field(papers, "watermarkedBitmap") != null);

        papers.findViewById(R.id.tv_save_papers).performClick();
        ImageView composedView = papers.findViewById(R.id.iv_new);
        waitFor("the composed page", () -> composedView.getDrawable() != null);
        // the page is the card area (both sides and the mark over them; Robolectric's legacy
        // canvas, the one graphics mode on every platform here, rasterises no text to check)
        Bitmap composed = ((BitmapDrawable) composedView.getDrawable()).getBitmap();
        View card = papers.findViewById(R.id.rl_back);
        // The composed bitmap must match the card area view rl_back in both width and height.
        assertEquals(card.getWidth(), composed.getWidth());
        assertEquals(card.getHeight(), composed.getHeight());

        next = waitForStart(papers);
        assertEquals(PicturesUploadActivity.class.getName(), next.getComponent().getClassName());
        PicturesUploadActivity upload = Robolectric.buildActivity(PicturesUploadActivity.class, next).setup().get();
        next = waitForStart(upload);
        String documentId = next.getStringExtra("data_document_id");
        // The stored document is looked up with three pages expected.
        DirectoryBean document = ScanFlows.document(documentId, 3);
        // the composed page first, then the two sides with their filtered crops
        List<DocumentDetailBean> pages = new ArrayList<>(document.fileNameList);
        // Pages are ordered by their sort field rather than by list order.
        pages.sort((a, b) -> Integer.compare(a.sort, b.sort));
        assertEquals(3, pages.size());
        for (int i = 0; i < 3; i++) {
            assertTrue(new File(OcrSettings.getOriginalDir(documentId) + pages.get(i).fileName).exists());
        }
        // The composed page has only an original file and no processed image; each side has both.
        assertEquals(null, pages.get(0).imgName);
        assertTrue(new File(OcrSettings.getDocumentDir(documentId) + pages.get(1).imgName).exists());
        assertTrue(new File(OcrSettings.getDocumentDir(documentId) + pages.get(2).imgName).exists());
    }

    /** A photo of a light card on a dark table, so the crop is the card and smaller than the frame. */
    private static String cardOnTable(String name) throws Exception {
        // Makes a 600x800 photo of dark grey 40 with a 400x260 card of grey 225 at (100, 250),
        // leaving 100 px at each side, 250 px above and 290 px below, so a crop to the card is 400
        // wide against 600.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 40, 40));
        int[] card = new int[400 * 260];
        java.util.Arrays.fill(card, Color.rgb(225, 225, 225));
        // Writes the card's pixels with stride 400 into the 400x260 area at x 100, y 250.
        photo.setPixels(card, 0, 400, 100, 250, 400, 260);
        return ScanFlows.jpeg(new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name), photo);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bothSidesFromTheAlbumStayCroppedAfterAFilter() throws Exception {
        ScanFlows.grantCameraAndStorage();
        // The album lists the two photos, with front.jpg as the newest row.
        AlbumImportFlowTest.album(cardOnTable("front.jpg"), cardOnTable("back.jpg"));
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_small1).performClick();
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, waitForStart(main)).setup().get();
        waitFor("the certificate picker", () -> (int) field(camera, "cameraMode") == 3);
        camera.findViewById(R.id.bt_certificates_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        camera.findViewById(R.id.iv_images).performClick();
        // Both rows of the two-picture album are picked, front first.
        EasyPhotosActivity album = AlbumImportFlowTest.pick(waitForStart(camera), 2, 0, 1);

        PapersEditActivity papers = Robolectric.buildActivity(PapersEditActivity.class, waitForStart(album)).setup().get();
        ImageView front = papers.findViewById(R.id.iv_positive_image_papers);
        waitFor("both sides shown", () -> shown(front) && shown(papers.findViewById(R.id.iv_two_image_papers)));
        // The old drawable is kept so that its replacement by the filtered one can be noticed.
        Drawable before = front.getDrawable();
        RecyclerView filters = papers.findViewById(R.id.rv_papers_filter);
        // Laying out 2000 px wide gives the filter row enough children for the fourth (index 3) to
        // exist.
        filters.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 2000, 200);
        filters.getChildAt(3).performClick(); // grey
        waitFor("the grey sides", () -> front.getDrawable() != before);

        List<PhotoUploadBean> sides = field(papers, "photoUploadList");
        assertEquals(2, sides.size());
        for (PhotoUploadBean side : sides) {
            // Each crop is narrower than its 600 px original, and the filtered picture has the
            // crop's width, so the filter was applied to the crop.
            assertTrue("a crop of the frame", ScanFlows.size(side.cropPath)[0] < ScanFlows.size(side.originalPath)[0]);
            assertEquals(ScanFlows.size(side.cropPath)[0], ScanFlows.size(side.filterPath)[0]);
        }
    }
}
