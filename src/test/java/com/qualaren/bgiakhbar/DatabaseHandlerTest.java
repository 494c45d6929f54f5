/*
 * Exercises DatabaseHandler through Robolectric's SQLite. posts() builds models whose every field
 * is derived from the id, so a stored row can be matched back to its input. ids() reads the stored
 * rows back in the order getAllPosts returns them. The tests pin three behaviours: addPost
 * replaces the table's contents rather than appending, DeletePosts empties it, and onUpgrade
 * leaves an empty table that still accepts posts.
 */
package com.qualaren.bgiakhbar;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * A field initialiser, so each test gets its own handler, because JUnit makes a new test
     * instance per test method.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private static ArrayList<BGImodel> posts(int... ids) {
        ArrayList<BGImodel> posts = new ArrayList<BGImodel>();
        for (int id : ids) {
            BGImodel model = new BGImodel();
            model.setId(id);
            model.setTitle("Title " + id);
            model.setDate("Sat, 07 Mar 2015");
            model.setImage("http://news.example/" + id + ".png");
            model.setUrl("http://news.example/" + id);
            posts.add(model);
        }
        return posts;
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<Integer>();
        for (BGImodel model : db.getAllPosts()) {
            ids.add(model.getId());
        }
        return ids;
    }

    @Test
    public void addPostReplacesAllRows() {
        // Two calls are made, first with posts 1 and 2, then with post 3. Only id 3 remains
        // afterwards, which shows the second call dropped the first batch instead of adding to it.
        db.addPost(posts(1, 2));
        db.addPost(posts(3));

        assertEquals(List.of(3), ids());
        BGImodel stored = db.getAllPosts().get(0);
        assertEquals("Title 3", stored.getTitle());
        assertEquals("Sat, 07 Mar 2015", stored.getDate());
        assertEquals("http://news.example/3.png", stored.getImage());
        assertEquals("http://news.example/3", stored.getUrl());
    }

    @Test
    public void deletePostsEmptiesTheTable() {
        db.addPost(posts(1, 2));
        db.DeletePosts();
        assertEquals(List.of(), ids());
    }

    @Test
    public void upgradeDropsAndRecreatesTheTable() {
        db.addPost(posts(1));
        SQLiteDatabase sql = db.getWritableDatabase();
        // The version numbers 1 and 2 go straight to onUpgrade on the open writable database. The
        // table must still exist afterwards, since the later addPost of post 4 is read back.
        db.onUpgrade(sql, 1, 2);
        assertEquals(List.of(), ids());
        db.addPost(posts(4));
        assertEquals(List.of(4), ids());
    }
}
