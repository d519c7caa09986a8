/*
 * Robolectric flow tests of the ID-photo job, run against a BackendServer started for each test,
 * with camera and storage permissions granted and a phone number logged in through TestLogin
 * first. The server's account record keeps photoChoices, one string per photo request giving the
 * request kind, size, colour, garment and beauty flag, and the tests assert on that list as well
 * as on screens. The first test walks the whole path from the home tile through size, album pick,
 * upload, handling and save. The other two open the handling screen directly through
 * openHandleScreen. Helpers idle the main looper after each step, so queued work has run before
 * the next check.
 */
package com.quaritor.photo;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.activity.AutoCropPreviewActivity;
import com.pelraria.busniess.ocr.activity.EasyPhotosActivity;
import com.pelraria.busniess.ocr.activity.MainOcrActivity;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.pelraria.busniess.ocr.dialog.HandelErrorDialog;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;
import com.quaritor.photo.activity.PhotoHandleActivity;
import com.quaritor.photo.activity.PhotoSizeActivity;
import com.quaritor.photo.activity.PhotoUploadActivity;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.quaritor.photo.view.BeautyView;
import com.quaritor.photo.view.ClothesView;
import com.quaritor.photo.view.PhotoBackView;
import com.quaritor.scanner.R;

import java.io.File;
import java.io.FileOutputStream;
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

/** The ID photo job: home tile, size from the server, picked picture, background colour, beauty, save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdPhotoFlowTest {

    /**
     * setUp logs in with this number, and the store's record is later looked up by it.
     */
    private static final String PHONE = "13800000011";
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(app);
        // Granted before any screen starts, so the permission checks in the camera and album
        // screens pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Logging in before each test makes every request below belong to this account, so it
        // lands in the record that choices() reads.
        TestLogin.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void idPhotoIsMadeInTheChosenSizeAndColourAndSavedToTheGallery() throws Exception {
        // the home ID-photo tile opens the camera; its mode menu's "ID photo" entry lists the sizes
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        // Idling first lets anything the home screen queued during setup run before the tile is
        // clicked.
        idle();
        main.findViewById(R.id.view_tool_small1).performClick();
        Intent cameraIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AutoCropPreviewActivity.class.getName(), cameraIntent.getComponent().getClassName());
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, cameraIntent).setup().get();
        // onCameraModeChanged is called directly with 0, instead of tapping the mode menu.
        camera.onCameraModeChanged(0);
        // The size list is the first child of photo_size_view; its items come from the server, so
        // the count is awaited.
        RecyclerView sizes = (RecyclerView) ((ViewGroup) camera.findViewById(R.id.photo_size_view)).getChildAt(0);
        waitFor("the four sizes", () -> sizes.getAdapter().getItemCount() == 4);
        clickItem(sizes, 1); // 二寸, 413 x 579 px
        Activity sizeScreen = start(camera, PhotoSizeActivity.class);

        // pick a picture from the album
        sizeScreen.findViewById(R.id.tv_album_selection).performClick();
        // Starting the album for a result also puts the same intent in the plain started list;
        // that copy is taken off below so that the next start() reads the upload screen instead.
        Intent pick = shadowOf(sizeScreen).getNextStartedActivityForResult().intent;
        assertEquals(EasyPhotosActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(sizeScreen).getNextStartedActivity(); // the same start, from the shared list
        // The result is delivered to the size screen with the portrait's path as photo_url, in the
        // shape the album returns it.
        shadowOf(sizeScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_url", portrait()));
        idle();
        Activity upload = start(sizeScreen, PhotoUploadActivity.class);
        // The upload screen starts the handling screen only after its work is done, so the test
        // waits for a started intent before reading it.
        waitFor("the handling screen", () -> shadowOf(upload).peekNextStartedActivity() != null);
        Activity handle = start(upload, PhotoHandleActivity.class);

        // blue background, then beauty on; each time, as a person does, until the loading has gone and the photo shows
        clickItem((RecyclerView) findByClass(handle.getWindow().getDecorView(), PhotoBackView.class), 1);
        // Each choice adds one request to the server's list; the wait also needs the latest dialog
        // to be closed, so the next tap is made on a screen that has finished loading.
        waitFor("the second photo", () -> choices().size() >= 2 && !ShadowDialog.getLatestDialog().isShowing());
        clickItem((RecyclerView) findByClass(handle.getWindow().getDecorView(), BeautyView.class), 1);
        waitFor("the third photo", () -> choices().size() >= 3 && !ShadowDialog.getLatestDialog().isShowing());

        // save as PNG
        handle.findViewById(R.id.tv_save).performClick();
        idle();
        // The save click opens a dialog of save types, and tv_save_pic is chosen in it.
        Dialog types = ShadowDialog.getLatestDialog();
        types.findViewById(R.id.tv_save_pic).performClick();
        // The picture is expected in an IDPhoto folder under the public Pictures directory, as the
        // only file there.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IDPhoto");
        // Either dialog ends the wait, so a HandelErrorDialog fails on the next assertion at once
        // instead of running into the timeout.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof CommonDialog
                || ShadowDialog.getLatestDialog() instanceof HandelErrorDialog);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog); // "saved to the gallery"
        assertEquals(1, dir.list().length);

        List<String> choices = choices();
        // The requests in order: the first photo in white, the blue one, the beauty one keeping
        // blue, then the download for the save; white is recorded with a # and blue without, so
        // the strings are compared exactly as the server writes them.
        assertEquals("idPhoto size=2 color=#FFFFFF garment= beauty=false", choices.get(0));
        assertEquals("idPhoto size=2 color=67BBFB garment= beauty=false", choices.get(1));
        assertEquals("beauty size=2 color=67BBFB garment= beauty=true", choices.get(2));
        assertTrue(choices.get(3).startsWith("download size=2 color=67BBFB"));
        Bitmap saved = BitmapFactory.decodeFile(dir.listFiles()[0].getPath());
        assertNotNull(saved);
        // 413 x 579 px is the size picked in the list at the start of the test.
        assertEquals(413, saved.getWidth());
        assertEquals(579, saved.getHeight());
        // Both points lie on the top row, 3 px in from each side of the 413 px width (413 - 1 - 3
        // = 409), and must be the chosen blue 67BBFB at full alpha.
        assertEquals(0xFF67BBFB, saved.getPixel(3, 3));
        assertEquals(0xFF67BBFB, saved.getPixel(409, 3));
        // the saved photo is the made-up one on show: the dark figure (0x44) lightened to about 0x72
        assertTrue(Integer.toHexString(saved.getPixel(206, 434)), Color.red(saved.getPixel(206, 434)) > 0x60);
        // The server counts photo saves for this account, and this flow must leave the count at
        // two.
        assertEquals(2, server.store().accountByPhone(PHONE).photoSaves);
    }

    @Test
    public void dressTabPicksAGarmentThatTheRemakeCarries() throws Exception {
        Activity handle = openHandleScreen();
        View makeup = findByClass(handle.getWindow().getDecorView(), BeautyView.class);
        View garments = findByClass(handle.getWindow().getDecorView(), ClothesView.class);
        // The two radio buttons switch which panel is shown, and each switch is checked in both
        // directions.
        handle.findViewById(R.id.rb_beauty).performClick();
        idle();
        assertEquals(View.VISIBLE, makeup.getVisibility());
        assertEquals(View.GONE, garments.getVisibility());
        handle.findViewById(R.id.rb_clothes).performClick();
        idle();
        assertEquals(View.GONE, makeup.getVisibility());
        assertEquals(View.VISIBLE, garments.getVisibility());

        RecyclerView list = garments.findViewById(R.id.recyclerView);
        waitFor("the garments", () -> list.getAdapter().getItemCount() == 4); // none + the first group's three
        // Position 0 is none, so position 2 is the second garment of the first group, which the
        // server records as woman2.
        clickItem(list, 2);
        // Choosing a garment makes exactly one request, keeping the white background and beauty
        // off.
        waitFor("the remade photo", () -> choices().size() == 1);
        assertEquals("idPhoto size=2 color=#FFFFFF garment=woman2 beauty=false", choices().get(0));
    }

    @Test
    public void makeupStaysOnWhenTheBackgroundChanges() throws Exception {
        Activity handle = openHandleScreen();
        // Beauty first, then the background: the second request must be a beauty request that
        // carries the new colour.
        clickItem((RecyclerView) findByClass(handle.getWindow().getDecorView(), BeautyView.class), 1);
        waitFor("the made-up photo", () -> choices().size() == 1);
        clickItem((RecyclerView) findByClass(handle.getWindow().getDecorView(), PhotoBackView.class), 1);
        waitFor("the blue photo", () -> choices().size() == 2);
        assertEquals("beauty size=2 color=67BBFB garment= beauty=true", choices().get(1));
    }

    /** The handling screen as the upload screen opens it: the shot, the photo the server made, size 二寸. */
    private Activity openHandleScreen() throws Exception {
        // Only num is set on the size bean, and the server's records show it as size=2.
        PhotoSizeBean size = new PhotoSizeBean();
        size.num = "2";
        // The same portrait serves as both the shot and the made photo, so reaching this screen
        // needs no server call.
        Intent open = new Intent(app, PhotoHandleActivity.class).putExtra("photo_url", portrait())
                .putExtra("photo_create_url", portrait()).putExtra("photo_size_bean", size);
        Activity handle = Robolectric.buildActivity(PhotoHandleActivity.class, open).setup().get();
        idle();
        return handle;
    }

    /**
     * Each call reads the field from the store again, so waits on its size see new requests as
     * they arrive.
     */
    private List<String> choices() {
        return server.store().accountByPhone(PHONE).photoChoices;
    }

    /** A light grey picture with a dark figure in the middle, as the album would return it. */
    private String portrait() throws Exception {
        // A 300 x 400 picture with a light grey ground (EE), a dark grey head oval and a body
        // rectangle down to the bottom edge, saved as JPEG at quality 95.
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFEEEEEE);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(90, 80, 210, 230, paint);
        canvas.drawRect(60, 220, 240, 400, paint);
        File file = new File(app.getCacheDir(), "portrait.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }

    private static Activity start(Activity from, Class<? extends Activity> expected) {
        // Fails with the expected class name when nothing was started, before the component is
        // compared.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return started;
    }

    private static void clickItem(RecyclerView list, int position) {
        // The list is given an exact 1080 x 1920 measure and layout so that its view holders
        // exist; without a layout pass, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * Depth-first in child order, returning the first match, or null when none.
     */
    private static View findByClass(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs only work that is already due on the main looper; waiting for other threads is what
     * waitFor adds.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
