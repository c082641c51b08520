/*
 * Round-trips URL lists through PopularFragment's static save and read methods against a private
 * preferences file, then stores malformed text by hand to see which cases read as empty and which
 * throw.
 */
package com.cyvorio.hd_4k_pubg_wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.fragment.PopularFragment;

@RunWith(RobolectricTestRunner.class)
public class SavedListsTest {

    @Test
    public void savedListsReadBackAndBadTextIsRefused() {
        // Both methods use the static sharedPrefs field, so it must be set before any save or
        // read.
        PopularFragment.sharedPrefs = RuntimeEnvironment.getApplication().getSharedPreferences("lists", Context.MODE_PRIVATE);
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://a/1.jpg", "http://a/2.jpg"));
        PopularFragment.saveUrlList(urls, "list");
        assertEquals(urls, PopularFragment.readUrlList("list"));
        // A saved null, a key never written and an empty stored string all read back as an empty
        // list rather than null.
        PopularFragment.saveUrlList(null, "none");
        assertTrue(PopularFragment.readUrlList("none").isEmpty());
        assertTrue(PopularFragment.readUrlList("never saved").isEmpty());

        PopularFragment.sharedPrefs.edit().putString("empty", "").putString("trailing", "[\"a\"] x")
                .putString("cut", "[\"a\",").commit();
        assertTrue(PopularFragment.readUrlList("empty").isEmpty());
        // Text after the array, or an array cut short, throws Gson's JsonSyntaxException out of
        // readUrlList rather than giving an empty list.
        assertThrows(JsonSyntaxException.class, () -> PopularFragment.readUrlList("trailing"));
        assertThrows(JsonSyntaxException.class, () -> PopularFragment.readUrlList("cut"));
    }
}
