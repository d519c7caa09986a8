/*
 * Drives the page viewer for a saved three-page document. The second cell of the detail grid is
 * tapped, and the viewer is built from the intent the detail screen started. The test checks the
 * pager position and the "n/3" indicator, moves to the third page, and fires the adapter's
 * photo-tap handler to open the preview on that page. Finally the hand-writing button is checked
 * to start the editor with that page's original file.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.scanner.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped page opens in the page view; a swipe goes to the next page; a tap there opens the preview; hand-writing opens the editor on that page. */
@RunWith(RobolectricTestRunner.class)
public class PageViewTest {

    @Test
    public void swipeBetweenPagesAndOpenTheEditor() throws Exception {
        // Three pages give the "x/3" indicator its total.
        DirectoryBean doc = Docs.save("Notes", 3);
        DocumentDetailActivity detail = Docs.openDetail(doc);
        RecyclerView grid = detail.findViewById(R.id.recyclerview);
        // The grid gets a size and layout by hand so that view holders exist for
        // findViewHolderForAdapterPosition.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Adapter position 1 is the second page, so the viewer should open at item 1 and show
        // "2/3".
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity view = Robolectric.buildActivity(PicturesViewActivity.class, Docs.parcelled(shadowOf(detail).getNextStartedActivity())).setup().get();
        ViewPager pager = view.findViewById(R.id.viewPager);
        TextView indicator = view.findViewById(R.id.tv_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        // Idling the main looper afterwards lets the page-change callbacks update the indicator to
        // "3/3".
        pager.setCurrentItem(2, true); // the swipe to the next page
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", indicator.getText().toString());

        // a tap on the page (the PhotoView's tap as the pager's adapter gets it) opens the zoom preview on that page
        Method tap = pager.getAdapter().getClass().getDeclaredMethod("onPhotoTap", int.class, ImageView.class, float.class, float.class);
        tap.setAccessible(true);
        tap.invoke(pager.getAdapter(), 2, null, 0.5f, 0.5f);
        Intent previewIntent = shadowOf(view).getNextStartedActivity();
        assertEquals(PicturesPreviewActivity.class.getName(), previewIntent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PicturesPreviewActivity.class, Docs.parcelled(previewIntent)).setup().get();
        ViewPager previewPager = preview.findViewById(R.id.viewPager);
        assertEquals(2, previewPager.getCurrentItem());
        // Moving the preview back to item 0 checks that the preview has its own indicator, here
        // "1/3".
        previewPager.setCurrentItem(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.tv_indicator)).getText().toString());

        view.findViewById(R.id.tv_hand_writing).performClick();
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(PicturesEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is given the third page's file from the document's original folder, not the
        // page the preview last showed.
        assertEquals(OcrSettings.getOriginalDir(String.valueOf(doc.docId)) + doc.fileNameList.get(2).fileName,
                edit.getStringExtra("key_edit_image_path"));
        Activity editor = Robolectric.buildActivity(PicturesEditActivity.class, Docs.parcelled(edit)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the editor is still open, so it accepted the path it was given.
        assertFalse(editor.isFinishing());
    }
}
