/*
 * Checks that the BGIimage screen copies a string extra into its tvRandom text view and adds no
 * items to the options menu.
 */
package com.qualaren.bgiakhbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class BGIimageTest {

    /**
     * Builds a fresh activity for each intent through its whole set-up. It checks that
     * onCreateOptionsMenu returns true yet leaves the menu empty, then returns the text tvRandom
     * shows.
     */
    private static String shown(Intent intent) {
        BGIimage activity = Robolectric.buildActivity(BGIimage.class, intent).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(0, menu.size());
        return ((TextView) activity.findViewById(R.id.tvRandom)).getText().toString();
    }

    @Test
    public void showsTheAlexExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BGIimage.class);
        // With no extra the text view shows nothing. The second call reuses the same intent
        // object, now with the extra added.
        assertEquals("", shown(intent));
        assertEquals("Hello", shown(intent.putExtra("Alex", "Hello")));
    }
}
