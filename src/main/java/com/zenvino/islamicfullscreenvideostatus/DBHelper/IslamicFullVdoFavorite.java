/*
 * Stores favourite videos as rows of one SQLite table, each holding a video's category name, link,
 * title, time and image. addData inserts, deleteData removes by link, getAll() returns every row
 * oldest first, and getAll(pojo) tells whether a link is stored.
 */
package com.zenvino.islamicfullscreenvideostatus.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvino.islamicfullscreenvideostatus.Pojo.IslamicFullVdoVideoListPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite videos, in an SQLite database. A video is known by its link.
 */
public class IslamicFullVdoFavorite extends SQLiteOpenHelper {

    private static final String TABLE = "favorite";

    public IslamicFullVdoFavorite(Context context) {
        super(context, "IslamicFullVdoFavorite.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id only orders the rows; the link is what identifies a video, and the schema does not
        // make it unique.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, catname TEXT,"
                + " link TEXT, title TEXT, time TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addData(IslamicFullVdoVideoListPojo pojo) {
        ContentValues values = new ContentValues();
        values.put("catname", pojo.getCatname());
        values.put("link", pojo.getLink());
        values.put("title", pojo.getTitle());
        values.put("time", pojo.getTime());
        values.put("image", pojo.getImage());
        // Nothing checks for the link first, so adding the same video twice stores two rows.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void deleteData(IslamicFullVdoVideoListPojo pojo) {
        // Removes every row with this link, duplicates included.
        getWritableDatabase().delete(TABLE, "link = ?", new String[]{pojo.getLink()});
    }

    public List<IslamicFullVdoVideoListPojo> getAll() {
        List<IslamicFullVdoVideoListPojo> pojos = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"catname", "link", "title", "time", "image"},
                null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                pojos.add(new IslamicFullVdoVideoListPojo(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            }
        }
        return pojos;
    }

    public boolean getAll(IslamicFullVdoVideoListPojo pojo) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "link = ?",
                new String[]{pojo.getLink()}, null, null, null)) {
            // True when at least one row has the pojo's link; the cursor is closed as the try
            // block ends.
            return cursor.getCount() > 0;
        }
    }
}
