package database;

import android.database.Cursor;
import android.provider.BaseColumns;

/**
 * Reads the current row of a cursor as strings.
 */
public class CursorUtils {

    // The row's _id, as the String that Uri.withAppendedPath takes
    public static String getId(Cursor cursor) {
        return getColumnValue(cursor, BaseColumns._ID);
    }

    public static String getColumnValue(Cursor cursor, String columnName) {
        return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
    }
}
