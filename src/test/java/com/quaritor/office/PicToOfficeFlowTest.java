package com.quaritor.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.app.params.LoginState;
import com.pelraria.busniess.ocr.dialog.CommonDialog;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.OcrFixtures;
import com.quaritor.docchange.activity.ChangeHistoryActivity;
import com.quaritor.office.activity.ChangeResultActivity;
import com.quaritor.office.activity.PicToOfficeActivity;
import com.quaritor.scanner.R;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Picture to Excel: crop, convert, the downloaded workbook, then the change history (open, delete). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicToOfficeFlowTest {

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
    public void pictureBecomesWorkbookListedOpenedAndDeletedInHistory() throws Exception {
        // as the album opens it
        PhotoUploadBean photo = new PhotoUploadBean();
        photo.originalPath = OcrFixtures.textPicture(app.getExternalCacheDir(), "table.jpg", "APPLES 12", "PEARS 7").getPath();
        ArrayList<PhotoUploadBean> photos = new ArrayList<>();
        photos.add(photo);
        Intent intent = new Intent(app, PicToOfficeActivity.class).putParcelableArrayListExtra("uploadPhoto", photos)
                .putExtra("data_document_name", "fruit").putExtra("selectedPositionChanged", -1);
        PicToOfficeActivity office = Robolectric.buildActivity(PicToOfficeActivity.class, intent).setup().get();
        OcrFixtures.await("the picture and the count left", () -> office.viewModel.remainingCount > 0
                && OcrFixtures.field(office.binding.tailoringView, "currentRegion") != null);
        office.findViewById(R.id.generate_view).performClick();
        Intent next = OcrFixtures.nextStarted(office);
        assertEquals(ChangeResultActivity.class.getName(), next.getComponent().getClassName());
        String file = next.getStringExtra("file_path");
        assertTrue(file, file.endsWith("fruit.xlsx"));
        ArrayList<String> rows = new ArrayList<>();
        try (InputStream in = new FileInputStream(file); XSSFWorkbook book = new XSSFWorkbook(in)) {
            for (Row row : book.getSheetAt(0)) {
                StringBuilder line = new StringBuilder();
                for (Cell cell : row) line.append(cell.getStringCellValue()).append(' ');
                rows.add(line.toString().trim());
            }
        }
        assertEquals(Arrays.asList("APPLES 12", "PEARS 7"), rows);
        Robolectric.buildActivity(ChangeResultActivity.class, next).setup();

        // the change history lists it; a tap opens it, then it is selected and deleted
        ChangeHistoryActivity history = Robolectric.buildActivity(ChangeHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        OcrFixtures.await("the history", () -> list.getChildCount() == 1);
        assertEquals("picture", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent view = OcrFixtures.nextStarted(history);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        try (InputStream in = app.getContentResolver().openInputStream(view.getData()); XSSFWorkbook book = new XSSFWorkbook(in)) {
            assertEquals(2, book.getSheetAt(0).getPhysicalNumberOfRows());
        }
        list.getChildAt(0).findViewById(R.id.iv_select).performClick();
        history.findViewById(R.id.tv_second_option).performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_right).performClick();
        OcrFixtures.await("the deletion", () -> list.getChildCount() == 0);
        synchronized (server.store()) {
            assertEquals(0, server.store().guest(LoginState.getDeviceId()).conversions.size());
        }
    }

    @Test
    public void aConversionStillRunningIsShownFinishedOnceItIs() throws Exception {
        Map<String, Object> running = new HashMap<>();
        running.put("showName", "report");
        running.put("convertType", 3);
        running.put("fileName", "c_running.docx");
        running.put("originFileName", "report.pdf");
        running.put("status", 0);
        // before the privacy agreement there is no device id: the server files that guest as "unknown-device"
        String device = LoginState.getDeviceId().isEmpty() ? "unknown-device" : LoginState.getDeviceId();
        synchronized (server.store()) {
            server.store().guest(device).conversions.add(running);
        }
        ChangeHistoryActivity history = Robolectric.buildActivity(ChangeHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        OcrFixtures.await("the history", () -> list.getChildCount() == 1);
        assertEquals(app.getString(R.string.s_changing), tip(list));
        // the first status check, two seconds on, still finds it running
        long firstCheck = System.currentTimeMillis() + 3000;
        OcrFixtures.await("the first status check", () -> System.currentTimeMillis() > firstCheck);
        assertEquals(app.getString(R.string.s_changing), tip(list));
        synchronized (server.store()) {
            running.put("status", 1);
        }
        OcrFixtures.await("the finished state", () -> app.getString(R.string.s_change_finish).equals(tip(list)));
    }

    private static String tip(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_change_tips)).getText().toString();
    }
}
