/*
 * Runs semicolon-terminated SQL scripts through MigrationDbUtils.executeSqlScript on fresh
 * in-memory databases and checks the count it returns. The count includes only statements that
 * actually ran. A column add or drop is expected to be skipped when the column is already in the
 * target state, so a script can be run twice. A failing statement is skipped without undoing the
 * ones before it.
 */
package com.sydato.android.migration;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MigrationDbUtilsTest {

    /**
     * The script mixes \n and \r\n line endings, puts a space before one semicolon, and has a
     * semicolon inside the 'a;b' literal. Splitting must not break the UPDATE at that inner
     * semicolon.
     */
    private static final String SCRIPT = "ALTER TABLE notes ADD COLUMN text TEXT;\n"
            + "ALTER TABLE notes ADD COLUMN starred INTEGER ;\r\n"
            + "ALTER TABLE notes DROP COLUMN color;\n"
            + "UPDATE notes SET starred = 1 WHERE text = 'a;b';\n";

    @Test
    public void aScriptRunsOnceAndAgainWithoutRedoingItsColumnChanges() throws Exception {
        // SQLiteDatabase.create(null) opens a new in-memory database, so each test starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE notes (id INTEGER, text TEXT, color TEXT)");
        db.execSQL("INSERT INTO notes VALUES (1, 'a;b', 'red')");

        // The add of an existing column is skipped and not counted
        assertEquals(3, MigrationDbUtils.executeSqlScript(db, SCRIPT));
        // Again: both adds and the drop are skipped, the update runs
        assertEquals(1, MigrationDbUtils.executeSqlScript(db, SCRIPT));

        // The dropped column is gone; the other columns keep their rows
        Cursor cursor = db.rawQuery("SELECT * FROM notes", null);
        // The column order shows that color was dropped and starred appended after text. The row
        // keeps id 1 and text 'a;b', and starred is 1, which proves the UPDATE ran with its
        // semicolon literal intact.
        assertEquals(Arrays.asList("id", "text", "starred"), Arrays.asList(cursor.getColumnNames()));
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        assertEquals("a;b", cursor.getString(1));
        assertEquals(1, cursor.getInt(2));
        cursor.close();
    }

    @Test
    public void aLowerCaseDropColumnDropsTheColumn() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE notes (id INTEGER, color TEXT)");

        // The drop is recognised in lower case as well, and counted as one statement.
        assertEquals(1, MigrationDbUtils.executeSqlScript(db, "alter table notes drop column color;\n"));
        assertEquals(Arrays.asList("id"), Arrays.asList(db.rawQuery("SELECT * FROM notes", null).getColumnNames()));
    }

    @Test
    public void aFailingStatementIsNotCountedAndDoesNotUndoTheOthers() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);

        // Of the three statements, the INSERT into the absent table fails. That gives a count of
        // 2, and table a still holds its one row.
        assertEquals(2, MigrationDbUtils.executeSqlScript(db,
                "CREATE TABLE a (x);\nINSERT INTO missing VALUES (1);\nINSERT INTO a VALUES (2);\n"));
        assertEquals(1, DatabaseUtils.longForQuery(db, "SELECT count(*) FROM a", null));
    }
}
