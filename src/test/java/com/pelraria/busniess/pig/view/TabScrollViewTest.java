package com.pelraria.busniess.pig.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaritor.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab strip: built when inflated, labelled by setTexts, a tapped tab selects its page. */
@RunWith(RobolectricTestRunner.class)
public class TabScrollViewTest {

    @Test
    public void inflatedTabsTakeTheTextsAndATapSelectsItsTab() {
        TabScrollView tabs = new TabScrollView(RuntimeEnvironment.getApplication(), null);
        // what the layout inflater calls once the view is built
        tabs.onFinishInflate();
        tabs.setTexts(new String[]{"Day", "Week", "Month"});
        ViewGroup labels = tabs.findViewById(R.id.ll_main);
        assertEquals("Week", ((TextView) labels.getChildAt(1)).getText().toString());

        labels.getChildAt(1).performClick();
        assertEquals(Color.parseColor("#ffffff"), ((TextView) labels.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#90ffffff"), ((TextView) labels.getChildAt(0)).getCurrentTextColor());
    }
}
