/*
 * Keeps to-do tasks in one SQLite table with id, name and checked columns, which onCreate creates
 * when the database file is first opened. getAllTasks reads every row, ordered by id, into
 * ListTask objects, addTask inserts one ListTask as a row, and deleteAll empties the table.
 */
package fenvedex.tools.weddingcountdown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the to-do list's tasks in SQLite.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "tasks.db";
    private static final String TABLE_TASKS = "tasks";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TASKS + " (id INTEGER PRIMARY KEY, name TEXT, checked INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ListTask> getAllTasks() {
        List<ListTask> tasks = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_TASKS, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                // Columns are read by position, so 0, 1 and 2 must stay in the order the CREATE
                // TABLE statement gives them. The null column list in the query selects them all
                // in that order.
                tasks.add(new ListTask(c.getInt(0), c.getString(1), c.getInt(2)));
            }
        }
        return tasks;
    }

    public void addTask(ListTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("name", task.getName());
        values.put("checked", task.isChecked());
        getWritableDatabase().insert(TABLE_TASKS, null, values);
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE_TASKS, null, null);
    }
}
