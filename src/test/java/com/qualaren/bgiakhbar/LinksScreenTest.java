/*
 * Checks the two links screens. It covers the list's size and one row's texts, and that tapping a
 * row or the footer starts a VIEW intent with the expected data. It also checks that reload starts
 * BGIActivity and finishes the current screen. Started intents are taken from the activity's
 * shadow one at a time with getNextStartedActivity.
 */
package com.qualaren.bgiakhbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinksScreenTest {

    /**
     * Builds a fresh row view for the position and clicks it, passing the position as the id as
     * well, which matches the adapter's getItemId. The next started intent must be a VIEW, and its
     * data string is returned.
     */
    private static String open(Activity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    /**
     * Shared by both screens. The reload click must both start BGIActivity and finish the
     * activity, since isFinishing is checked straight after.
     */
    private static void assertReloadOpensNews(Activity activity) {
        activity.findViewById(R.id.btnreload).performClick();
        Intent news = shadowOf(activity).getNextStartedActivity();
        assertEquals(BGIActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsTheLinksAndOpensThem() {
        DawaatMultiColumnActivity activity = Robolectric.setupActivity(DawaatMultiColumnActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Fourteen entries come from the screen's built-in list. Row 1 is read from the children
        // laid out during set-up, so it has to be on screen.
        assertEquals(14, list.getAdapter().getCount());
        TextView label = (TextView) list.getChildAt(1).findViewById(R.id.label);
        TextView link = (TextView) list.getChildAt(1).findViewById(R.id.link);
        assertEquals("Al Muntasebaat", label.getText().toString());
        assertEquals("http://www.almuntasebaat.org/", link.getText().toString());

        // Positions 0 and 12 cover the first entry and one near the end of the fourteen.
        assertEquals("http://www.alvazarat.org/", open(activity, list, 0));
        assertEquals("http://www.zeninfosys.net", open(activity, list, 12));
    }

    @Test
    public void footerOpensTheStudioAndReloadGoesToNews() {
        DawaatMultiColumnActivity activity = Robolectric.setupActivity(DawaatMultiColumnActivity.class);
        activity.findViewById(R.id.footerText).performClick();
        assertEquals("http://www.studio.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertReloadOpensNews(activity);
    }

    @Test
    public void dawaatLinksReloadGoesToNews() {
        DawaatLinks activity = Robolectric.setupActivity(DawaatLinks.class);
        // DawaatLinks is only checked for laying out a ListView; its rows aren't tested here.
        assertTrue(activity.findViewById(R.id.listview) instanceof ListView);
        assertReloadOpensNews(activity);
    }
}
