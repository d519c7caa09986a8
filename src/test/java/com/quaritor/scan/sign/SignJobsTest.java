package com.quaritor.scan.sign;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaritor.login.model.TestLogin;
import com.quaritor.scan.R;
import com.quaritor.scan.common.ImagePaths;
import com.quaritor.scan.sign.adapter.SignAdapter;
import com.quaritor.scan.sign.ui.activity.AddSignActivity;
import com.quaritor.scan.sign.ui.activity.CameraSignActivity;
import com.quaritor.scan.sign.ui.activity.ClipSignActivity;
import com.quaritor.scan.sign.ui.activity.MultyAddSignActivity;
import com.quaritor.scan.sign.ui.activity.WriteSignActivity;
import com.quaritor.scan.sign.ui.view.SignSettingView;
import com.quaritor.scan.sign.ui.view.operate.OperateView;
import com.quaritor.scan.sign.ui.view.operate.SignContainerView;
import com.quaritor.scan.sign.ui.view.write.view.PaintView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The signature jobs: write one, take one from a photo, place one on a page (one or several). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h1200dp")
public class SignJobsTest {

    private static final int RED = 0xFFFA3223; // the third pen colour

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void writtenSignatureIsATransparentPngListedAndPlacedOnThePageShownAndCanBeDeleted() throws Exception {
        Intent pages = new Intent(app, MultyAddSignActivity.class)
                .putStringArrayListExtra("FILES_PATH_KEY", new ArrayList<>(Arrays.asList(page("p1"), page("p2"))));
        MultyAddSignActivity multi = Robolectric.buildActivity(MultyAddSignActivity.class, pages).setup().get();
        OperateView[] layers = {null, null};
        waitFor("both signature layers", () -> (layers[0] = operateViewOf(multi, 0)) != null && (layers[1] = operateViewOf(multi, 1)) != null);
        ((ViewPager) multi.findViewById(R.id.H)).setCurrentItem(1);
        idle();

        multi.findViewById(R.id.i).performClick();
        Intent writeIntent = shadowOf(multi).getNextStartedActivityForResult().intent;
        assertEquals(WriteSignActivity.class.getName(), writeIntent.getComponent().getClassName());
        WriteSignActivity write = Robolectric.buildActivity(WriteSignActivity.class, writeIntent).setup().get();
        // pen settings: red, width 25
        SignSettingView settings = (SignSettingView) write.findViewById(R.id.y);
        ((ViewGroup) settings.findViewById(R.id.q)).getChildAt(2).performClick();
        ((SeekBar) settings.findViewById(R.id.x)).setProgress(40);
        PaintView pad = (PaintView) write.findViewById(R.id.t);
        stroke(pad, 100, 100, 200, 160, 300, 100);
        write.findViewById(R.id.d).performClick();
        waitFor("the signature saved", write::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        String path = shadowOf(write).getResultIntent().getStringExtra("path");

        // a PNG with a transparent ground and red strokes 25 px wide
        Bitmap sign = BitmapFactory.decodeFile(path);
        assertTrue(path.endsWith(".png") && path.startsWith(ImagePaths.signImageDir()));
        assertEquals(0, Color.alpha(sign.getPixel(0, 0)));
        assertEquals(0, Color.alpha(sign.getPixel(sign.getWidth() - 1, sign.getHeight() - 1)));
        Rect red = bounds(sign, RED);
        assertTrue("strokes from x 100 to 300: " + red, red.width() >= 220 && red.width() <= 230);
        int run = 0; // through the round start: the pen's width
        for (int y = 0; y < sign.getHeight(); y++) {
            run += matches(sign.getPixel(red.left + 12, y), RED) ? 1 : 0;
        }
        assertTrue("pen width 25: " + run, run >= 22 && run <= 32);

        // back on the pages: listed, and placed on the page shown (the second) only
        shadowOf(multi).receiveResult(writeIntent, Activity.RESULT_OK, shadowOf(write).getResultIntent());
        idle();
        SignAdapter list = signList(multi);
        assertEquals(Arrays.asList(path), list.getData());
        assertTrue(bounds(render(layers[0]), RED).isEmpty());
        Rect placed = bounds(render(layers[1]), RED);
        assertTrue(!placed.isEmpty());

        // its delete handle (top-left corner) removes it
        touch(layers[1], MotionEvent.ACTION_DOWN, placed.left - 5, placed.top - 5);
        touch(layers[1], MotionEvent.ACTION_UP, placed.left - 5, placed.top - 5);
        assertTrue(bounds(render(layers[1]), RED).isEmpty());
    }

    @Test
    public void anEmptyPadIsNotSavedAndAWrittenOneAsksBeforeItIsLeft() throws Exception {
        TestLogin.inForeground(app);
        WriteSignActivity write = Robolectric.buildActivity(WriteSignActivity.class).setup().get();
        write.findViewById(R.id.d).performClick();
        idle();
        assertEquals(app.getString(com.quaritor.scanner.R.string.scan_write_sign_empty), TestLogin.latestToast());
        assertFalse(write.isFinishing());

        stroke(write.findViewById(R.id.t), 100, 100, 200, 160);
        write.findViewById(R.id.C).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.quaritor.scanner.R.string.scan_write_sign_exit_title), shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(write.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(write).getResultCode());
    }

    @Test
    public void signatureFromAPhotoIsCroppedAndItsLightGroundMadeTransparent() throws Exception {
        CameraSignActivity camera = Robolectric.buildActivity(CameraSignActivity.class).setup().get();
        camera.findViewById(R.id.iv_take_photo).performClick();
        idle();
        Intent clipIntent = shadowOf(camera).getNextStartedActivity();
        assertEquals(ClipSignActivity.class.getName(), clipIntent.getComponent().getClassName());
        // the camera stand-in shoots a blank frame: put a photographed signature in its place
        // (light paper, dark ink, a dark table edge on the left 100 px)
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(228, 226, 220));
        new Canvas(photo).drawRect(0, 0, 100, 600, paint(Color.rgb(40, 40, 40)));
        new Canvas(photo).drawRect(300, 280, 600, 300, paint(Color.rgb(20, 24, 50)));
        save(photo, new File(clipIntent.getStringExtra("FILE_PATH_KEY")));

        ClipSignActivity clip = Robolectric.buildActivity(ClipSignActivity.class, clipIntent).setup().get();
        View crop = clip.findViewById(R.id.g);
        float scale = Math.min(crop.getWidth() / 800f, crop.getHeight() / 600f);
        float left = (crop.getWidth() - 800 * scale) / 2;
        float top = (crop.getHeight() - 600 * scale) / 2;
        // drag the top-left corner past the table edge
        stroke(crop, left, top, left + 150 * scale, top);
        clip.findViewById(R.id.tv_confirm).performClick();
        waitFor("the next screen", () -> shadowOf(clip).peekNextStartedActivity() != null);

        Intent addSign = shadowOf(clip).getNextStartedActivity();
        assertEquals(AddSignActivity.class.getName(), addSign.getComponent().getClassName());
        String path = addSign.getStringExtra("SIGN_PATH_KEY");
        assertTrue(path.endsWith(".png") && path.startsWith(ImagePaths.signImageDir()));
        Bitmap sign = BitmapFactory.decodeFile(path);
        assertEquals(650, sign.getWidth(), 3);
        assertEquals(600, sign.getHeight());
        // paper gone, table edge cropped off, ink kept
        for (int[] xy : new int[][]{{0, 0}, {0, 599}, {sign.getWidth() - 1, 0}, {100, 100}}) {
            assertEquals(0, Color.alpha(sign.getPixel(xy[0], xy[1])));
        }
        int ink = sign.getPixel(450 - 150, 290);
        assertEquals(255, Color.alpha(ink));
        assertTrue(Color.red(ink) < 60 && Color.green(ink) < 60 && Color.blue(ink) < 60);
    }

    @Test
    public void signaturePlacedMovedScaledAndTurnedIsDrawnThereOnTheSavedPage() throws Exception {
        // a saved signature: a red bar 600 x 200
        Bitmap bar = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        bar.eraseColor(RED);
        String signPath = save(bar, new File(ImagePaths.newImagePath()));

        // the page screens ask for a signed page with request 1003
        Activity pageScreen = Robolectric.buildActivity(Activity.class).setup().get();
        AddSignActivity.startForResult(pageScreen, page("page"));
        ShadowActivity.IntentForResult request = shadowOf(pageScreen).getNextStartedActivityForResult();
        assertEquals(1003, request.requestCode);
        AddSignActivity addSign = Robolectric.buildActivity(AddSignActivity.class, request.intent).setup().get();
        OperateView[] layer = {null};
        waitFor("the signature layer", () -> (layer[0] = (OperateView) first(addSign, OperateView.class)) != null);

        // place it from the list: centred, at 0.4
        SignAdapter list = signList(addSign);
        assertEquals(Arrays.asList(signPath), list.getData());
        RecyclerView listView = (RecyclerView) first(addSign, RecyclerView.class);
        listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sign).performClick();
        idle();
        // a long press on a listed signature shows its delete icon, which takes it off the list
        listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_sign).performLongClick();
        idle();
        View delete = listView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(list.getData().isEmpty());
        OperateView view = layer[0];
        float cx = view.getWidth() / 2f + 30;
        float cy = view.getHeight() / 2f - 20;
        // move it by (30, -20)
        stroke(view, cx - 30, cy + 20, cx - 15, cy + 10, cx, cy);
        // turn it a quarter clockwise, then scale it to 0.6, with its scale handle (bottom right)
        Bitmap handle = BitmapFactory.decodeResource(addSign.getResources(), R.mipmap.f);
        float hx = 120 + handle.getWidth() / 2f;
        float hy = 40 + handle.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, cx + hx, cy + hy);
        touch(view, MotionEvent.ACTION_MOVE, cx - hy, cy + hx);
        touch(view, MotionEvent.ACTION_MOVE, cx - 1.5f * hy, cy + 1.5f * hx);
        touch(view, MotionEvent.ACTION_UP, cx - 1.5f * hy, cy + 1.5f * hx);

        // a tap beside it drops the selection frame
        stroke(view, 3, 3);
        addSign.findViewById(R.id.btn_save).performClick();
        waitFor("the signed page saved", addSign::isFinishing);
        assertEquals(0x3EA, shadowOf(addSign).getResultCode());
        Bitmap signed = BitmapFactory.decodeFile(shadowOf(addSign).getResultIntent().getStringExtra("SIGN_PATH_KEY"));
        // the page picture: the bar, now 120 wide and 360 high, centred where it was moved to
        int[] page = new int[2];
        int[] onPage = new int[2];
        view.getLocationInWindow(onPage);
        first(addSign, SignContainerView.class).getLocationInWindow(page);
        Rect red = bounds(signed, RED);
        assertEquals(onPage[0] - page[0] + cx, red.exactCenterX(), 3);
        assertEquals(onPage[1] - page[1] + cy, red.exactCenterY(), 3);
        assertEquals(120, red.width(), 3);
        assertEquals(360, red.height(), 3);
    }

    // ---- helpers ----

    private static View first(Activity activity, Class<?> type) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static Paint paint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    private String page(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return save(bitmap, new File(app.getCacheDir(), name + ".png"));
    }

    private static String save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The signing layer of the n-th page of a multi-page screen, once it is made. */
    private static OperateView operateViewOf(Activity activity, int n) {
        ViewPager pager = activity.findViewById(R.id.H);
        List<View> found = new ArrayList<>();
        collect(pager, OperateView.class, found);
        if (found.size() < 2) {
            return null;
        }
        // pages are laid out left to right
        found.sort((a, b) -> Integer.compare(left(a), left(b)));
        return (OperateView) found.get(n);
    }

    private static int left(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return xy[0];
    }

    static void stroke(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The bounds of the pixels close to colour (empty when none). */
    static Rect bounds(Bitmap bitmap, int color) {
        Rect r = null;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (matches(bitmap.getPixel(x, y), color)) {
                    if (r == null) {
                        r = new Rect(x, y, x + 1, y + 1);
                    }
                    r.union(x, y, x + 1, y + 1);
                }
            }
        }
        return r == null ? new Rect() : r;
    }

    static boolean matches(int c, int color) {
        return Color.alpha(c) > 200 && Math.abs(Color.red(c) - Color.red(color)) < 40
                && Math.abs(Color.green(c) - Color.green(color)) < 40
                && Math.abs(Color.blue(c) - Color.blue(color)) < 40;
    }

    /** The list of saved signatures under the pages. */
    static SignAdapter signList(Activity activity) {
        List<View> lists = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), RecyclerView.class, lists);
        for (View list : lists) {
            if (((RecyclerView) list).getAdapter() instanceof SignAdapter) {
                return (SignAdapter) ((RecyclerView) list).getAdapter();
            }
        }
        return null;
    }

    private static void collect(View root, Class<?> type, List<View> found) {
        if (type.isInstance(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
