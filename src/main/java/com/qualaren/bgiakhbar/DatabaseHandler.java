package com.qualaren.bgiakhbar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite cache holding one table of posts. A version bump drops the table and all stored posts.
 */
public class DatabaseHandler  extends SQLiteOpenHelper{

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "BGIPost";

    // Posts table name
    private static final String TABLE_POSTS = "posts";

    // Posts Table Columns names
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DATE = "date";
    private static final String KEY_IMAGE = "image";
    private static final String KEY_URL = "url";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so two posts sharing an id in one batch make the second insert
        // fail, and that insert returns -1 without throwing.
        String CREATE_POSTS_TABLE = "CREATE TABLE " + TABLE_POSTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_DATE + " TEXT," + KEY_IMAGE + " TEXT," + KEY_URL + " TEXT" +")";
        db.execSQL(CREATE_POSTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_POSTS);

        // Create tables again
        onCreate(db);
    }

    //region Delete All Post Records
    void DeletePosts() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("Delete from " + TABLE_POSTS);
    }
    //endregion


    //region Add inserting Record
    void addPost(ArrayList<BGImodel> posts) {
        // Deletes and then inserts row by row with no transaction, so a failure partway leaves a
        // partial table.
        SQLiteDatabase db = this.getWritableDatabase();
        //DELETE ALL OLD POSTS
        db.execSQL("Delete from posts");
        for (int i = 0; i < posts.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(KEY_ID, posts.get(i).getId());
            values.put(KEY_TITLE, posts.get(i).getTitle());
            values.put(KEY_DATE, posts.get(i).getDate());
            values.put(KEY_IMAGE, posts.get(i).getImage());
            values.put(KEY_URL, posts.get(i).getUrl());
            // Inserting Row
            db.insert(TABLE_POSTS, null, values);
        }
        // Closes the shared helper connection. Later calls reopen it through getWritableDatabase.
        db.close(); // Closing database connection
    }
    //endregion
    //region Getting All Posts
    // Getting All Posts
    public List<BGImodel> getAllPosts() {
        List<BGImodel> postList = new ArrayList<BGImodel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_POSTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                BGImodel model = new BGImodel();
                // Column order follows the CREATE statement: id, title, date, image, url.
                model.setId(Integer.parseInt(cursor.getString(0)));
                model.setTitle(cursor.getString(1));
                model.setDate(cursor.getString(2));
                model.setImage(cursor.getString(3));
                model.setUrl(cursor.getString(4));
                // Adding post to list
                postList.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return post list
        return postList;
    }

    //endregion
}
