/*
 * Tests the user centre, its settings, nickname and avatar screens and the feedback screen against
 * a local backend. Each test checks what the screen shows and what the server's store recorded.
 * setUp brings the app to the foreground, starts the server, logs in and keeps that account's
 * server-side record in a field. Server calls finish asynchronously, so the tests poll with
 * waitFor rather than asserting right after a tap. Gallery and crop answers are simulated with
 * receiveResult, using files that picture writes.
 */
package com.pelraria.busniess.ocr.activity;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import com.pelraria.business.common.prefs.SharedPrefs;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.app.account.info.AccountManager;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user centre (OcrCenterActivity) and its settings screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreTest {

    private BackendServer server;
    private Application app;
    /**
     * This is the server store's own record for the logged-in user, so reading its fields shows
     * what the server saved.
     */
    private Store.Account account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestLogin.inForeground(app);
        server = BackendServer.start(app);
        // logIn returns the token the server issued, and looking it up gives that account's
        // record.
        account = server.store().accountByToken(TestLogin.logIn(server, "13900139000"));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void showsMemberInfoAndChecksIn() throws Exception {
        OcrCenterActivity centre = Robolectric.buildActivity(OcrCenterActivity.class).setup().get();
        TextView count = centre.findViewById(R.id.tv_mermber_number);
        // The member count arrives from the server after the screen opens, so it is polled, not
        // read at once.
        waitFor("the member count", () -> "1".equals(count.getText().toString()));
        TextView vipLine = centre.findViewById(R.id.tv_number);
        // A non-member sees the no-VIP tip line.
        waitFor("the member info", () -> app.getString(R.string.s_novip_tips_pres).equals(vipLine.getText().toString()));

        ImageView sign = centre.findViewById(R.id.sign_iv);
        sign.performClick();
        // Waits for any toast at all, then checks that it is the check-in message.
        waitFor("the check-in", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("签到成功，获得1次文字识别", ShadowToast.getTextOfLatestToast());
        // The server keeps the check-in day as today's ISO date string.
        assertEquals(java.time.LocalDate.now().toString(), account.checkInDay);
        // Once checked in, the icon loses its click listener, so a second check-in cannot be
        // tapped; its image then switches to the signed drawable.
        waitFor("the checked-in icon", () -> !sign.hasOnClickListeners());
        assertEquals(R.drawable.icon_today_sign, shadowOf(sign.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void changesTheNicknameAndAvatar() throws Exception {
        // The controller is kept so the settings screen can be paused and resumed after the
        // nickname change.
        ActivityController<OcrCenterSettingActivity> controller = Robolectric.buildActivity(OcrCenterSettingActivity.class).setup();
        OcrCenterSettingActivity settings = controller.get();
        settings.findViewById(R.id.rl_setting_nick).performClick();
        Intent edit = shadowOf(settings).getNextStartedActivity();
        UpdateNickNameActivity nick = Robolectric.buildActivity(UpdateNickNameActivity.class, edit).setup().get();
        EditText name = nick.findViewById(R.id.et_search);
        name.setText("Scan-ner"); // the filter drops the hyphen and keeps the letter after it
        assertEquals("Scanner", name.getText().toString());
        nick.findViewById(R.id.tv_goin).performClick();
        // The nickname screen finishes only after the server has accepted the change.
        waitFor("the change", nick::isFinishing);
        assertEquals("Scanner", account.name);
        assertEquals("Scanner", AccountManager.getInstance(app).getNickname());
        // The settings screen shows the new name only after this pause and resume.
        controller.pause().resume(); // back from the nickname screen
        assertEquals("Scanner", ((TextView) settings.findViewById(R.id.tv_username)).getText().toString());

        // the avatar: pick a picture, the crop screen writes its square, the app uploads it
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.rl_setting_photo).performClick();
        // The photo row starts the gallery for a result, and that request is taken here.
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with a 400 by 300 picture, which the app then sends on to cropping.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.BLUE, 400, 300))));
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // No crop app runs under Robolectric, so the test writes the 300 by 300 cropped square
        // itself to the output path the crop request names.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            BitmapFactory.decodeFile(picture(Color.BLUE, 300, 300).getPath()).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries no data; the app reads the picture from the output file written
        // above.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload is done once the server has stored the avatar under its /files/avatar/ path.
        waitFor("the new avatar", () -> account.imgUrl.startsWith(server.baseUrl() + "/files/avatar/"));
        // The local account then holds the same URL the server stored.
        waitFor("the local account", () -> account.imgUrl.equals(AccountManager.getInstance(app).getAvatarUrl()));
        assertEquals(app.getString(R.string.avatar_modifi_s), TestLogin.latestToast());
    }

    /** A picture as the gallery holds it. */
    private File picture(int color, int width, int height) throws Exception {
        // The name comes from the size, so pictures of different sizes get separate files, and a
        // second call with the same size overwrites the first.
        File file = new File(app.getCacheDir(), "picture-" + width + "x" + height + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void submitsFeedbackWithTextAndAPicture() throws Exception {
        SharedPrefs.setBoolean("key_show_bdd_privacy_policy", false); // privacy agreed at the first start
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OcrCenterActivity centre = Robolectric.buildActivity(OcrCenterActivity.class).setup().get();
        centre.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();

        // the add tile opens the gallery; the gallery answers with a picture
        RecyclerView grid = feedback.findViewById(R.id.rv_album_lists);
        // While the form holds no pictures, the first grid cell is the add tile.
        grid.getChildAt(0).findViewById(R.id.rl_bg).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        // Feedback asks the gallery with ACTION_GET_CONTENT, while the avatar picker uses
        // ACTION_PICK.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(Color.RED, 120, 80))));
        // The counter shows pictures held out of the form's limit of four.
        assertEquals("1/4", ((TextView) feedback.findViewById(R.id.tv_img_size)).getText().toString());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("The crop frame is off by a few pixels");
        ((EditText) feedback.findViewById(R.id.et_phone)).setText("13900139000");
        feedback.findViewById(R.id.tv_fb_submit).performClick();
        // The submit runs asynchronously, so the test waits until the store holds a feedback
        // entry.
        waitFor("the feedback", () -> !server.store().feedbacks().isEmpty());
        Store.Feedback sent = server.store().feedbacks().get(0);
        assertEquals("The crop frame is off by a few pixels", sent.content);
        assertEquals("13900139000", sent.contact);
        assertEquals(account.id, sent.accountId);
        assertEquals(1, sent.images.size());
        Bitmap received = BitmapFactory.decodeByteArray(sent.images.get(0), 0, sent.images.get(0).length);
        // The picture reached the server at its original 120 px width.
        assertEquals(120, received.getWidth());
        // the thank-you dialog; closing it empties the form
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the dialog and then running the main looper lets the dismiss handling clear
        // the form before it is checked.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) feedback.findViewById(R.id.et_content)).getText().toString());
        // The counter drops back to 0/4 along with the emptied text.
        assertEquals("0/4", ((TextView) feedback.findViewById(R.id.tv_img_size)).getText().toString());
    }
}
