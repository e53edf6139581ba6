/*
 * Runs an SQL script against an SQLite database, either inside one transaction or not, and returns
 * how many statements ran successfully. The script is split into statements, and each non-blank
 * one either goes straight to execSQL or, when it is an ALTER statement, is parsed with JSQLParser
 * first so the target column can be checked. An alter is then run only when that column is absent,
 * and a DROP COLUMN is carried out by rebuilding the table. Errors from execSQL are caught and
 * logged per statement, so a failing statement lowers the count instead of stopping the script.
 */
package com.sydato.android.migration;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.statement.alter.Alter;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;

public class MigrationDbUtils {

    public static int executeSqlScript(SQLiteDatabase db, String script) throws IOException {
        return executeSqlScript(db, script, true);
    }

    public static int executeSqlScript(SQLiteDatabase db, String script, boolean wrapInTransaction) throws IOException {
        // Splits on a semicolon followed by optional whitespace and a line break, so "CREATE TABLE
        // a(x);\nINSERT INTO a VALUES(1);" gives two pieces, while two statements on one line stay
        // together and a final semicolon with no line break after it stays on the last statement.
        String[] statements = script.split(";(\\s)*[\n\r]");

        if (wrapInTransaction) {
            return executeSqlStatementsInTx(db, statements);
        }

        return executeSqlStatements(db, statements);
    }

    public static int executeSqlStatementsInTx(SQLiteDatabase db, String[] statements) {
        int count = 0;

        // Statement failures caught inside executeSqlStatements do not stop
        // setTransactionSuccessful, so the transaction commits whatever succeeded; only an
        // exception that escapes skips it and makes endTransaction roll everything back.
        db.beginTransaction();
        try {
            count = executeSqlStatements(db, statements);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        return count;
    }

    public static int executeSqlStatements(SQLiteDatabase db, String[] statements) {
        int count = 0;
        boolean iterationResult;

        for (String statement: statements) {
            statement = statement.trim();
            if( statement.length() > 0 ) {
                // Anything starting with ALT that Android classifies as DDL goes through the
                // column-aware path; everything else is executed as is.
                iterationResult = (isAlterStatement(statement))
                        ? executeAlterStatement(db, statement)
                        : executeRawSql(db, statement);

                count = (iterationResult) ? count + 1 : count;
            }
        }

        return count;
    }

    private static boolean executeRawSql(SQLiteDatabase db, String statement) {
        try {
            db.execSQL(statement);
            return true;
        } catch (SQLException e){
            // Any failure returns false; an ALTER failure only gets a warning, while other
            // failures print their stack trace.
            if( isAlterStatement(statement) ) {
                Log.w("Guidebook", "Failed to create column. Most likely it already exists, " +
                        "which is fine.");
            } else {
                e.printStackTrace();
            }
        }

        return false;
    }

    private static boolean executeAlterStatement(SQLiteDatabase db, String statement) {
        Alter alterStatement = getAlterStatement(statement);

        // A null parse result (text JSQLParser cannot read or a statement that is not an Alter)
        // falls back to running the raw text.
        if( alterStatement != null ) {
            boolean isDropColumnOperation = isDropColumnOperation(statement, alterStatement.getOperation());
            boolean isColumnExistsInTable = isColumnExist(db, alterStatement.getTable().getName(),
                    alterStatement.getColumnName());

            if( isDropColumnOperation ) {
                return isColumnExistsInTable && dropColumn(db, alterStatement);
            }

            // Any other parsed alter, such as ADD COLUMN, runs only when the column is not there
            // yet, so re-running the same migration skips it and counts it as not executed.
            return !isColumnExistsInTable
                    ? executeRawSql(db, statement)
                    : false;
        }

        return executeRawSql(db, statement);
    }

    // Rebuilds the table from a renamed copy, keeping every column except the dropped one.
    private static boolean dropColumn(SQLiteDatabase db, Alter alterStatement) {
        String tableName = alterStatement.getTable().getName();
        String columnName = alterStatement.getColumnName();
        List<String> tableColumns = getTableColumns(db, tableName);
        tableColumns.remove(columnName);
        String columnsList = TextUtils.join(",", tableColumns);
        String tempTableName = tableName + "_old";

        try {
            // The rename must come first so that the rebuilt table can take the original name, and
            // the old copy is dropped only after its data has been selected.
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tempTableName + ";");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " AS SELECT " + columnsList +
                    " FROM " + tempTableName + ";");
            db.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
            return true;
        } catch (SQLException e){
            e.printStackTrace();
        }

        return false;
    }

    private static Alter getAlterStatement(String statement) {
        Alter alterStatement = null;

        try {
            // A statement that parses but is not an Alter throws ClassCastException and also
            // leaves the result null.
            alterStatement = (Alter) CCJSqlParserUtil.parse(statement);
        } catch (JSQLParserException e) {
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return alterStatement;
    }

    private static boolean isAlterStatement(String statement) {
        int statementType = DatabaseUtils.getSqlStatementType(statement);
        // The length check guards substring; callers pass trimmed text, so "alter table t add c"
        // matches regardless of letter case.
        return statement.length() >= 3
                && (statementType == DatabaseUtils.STATEMENT_DDL)
                && statement.substring(0, 3).toUpperCase(Locale.ROOT).equals("ALT");
    }

    private static boolean isDropColumnOperation(String statement, String operation) {
        // Both the text and the parsed operation must say DROP, in any letter case, so a DROP of
        // something other than a column is not treated as a column drop.
        return statement.toUpperCase(Locale.ROOT).contains("DROP COLUMN")
                && "DROP".equalsIgnoreCase(operation);
    }

    private static List<String> getTableColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<String>();
        // table_info returns one row per column, and its "name" column holds the column name; the
        // cursor is closed once all rows have been read.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ");", null);

        while (cursor.moveToNext()) {
            columns.add(cursor.getString(cursor.getColumnIndex("name")));
        }

        cursor.close();

        return columns;
    }

    private static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        // Column presence is read from the cursor's column metadata, which exists even when the
        // table has no rows, so LIMIT 1 keeps the query cheap without changing the answer.
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 1", null);
        boolean isColumnExist = cursor.getColumnIndex(columnName) != -1;
        cursor.close();

        return isColumnExist;
    }
}
