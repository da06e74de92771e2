/*
 * Runs SqLiteSelection's built clauses through a real in-memory SQLite query, so the selection,
 * bound arguments, order and limit are checked by their results, not by their text. Four rows give
 * each condition a row that matches and one that does not. Without asc() the order comes out
 * descending, so /b/orders sorts before /a/orders. In the nested case, without brackets the OR
 * would also let row 2 in through its code 500.
 */
package com.syvotro.android.database_util;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqLiteSelectionTest {

    private static List<String> query(SQLiteDatabase db, SqLiteSelection selection) {
        List<String> urls = new ArrayList<>();
        // The having clause is left null, while groupBy, orderBy and limit come from the
        // selection.
        try (Cursor cursor = db.query("httpLog", new String[]{"url"}, selection.getSelection(), selection.getArgs(),
                selection.getGroupBy(), null, selection.getOrderBy(), selection.getLimit())) {
            while (cursor.moveToNext()) {
                urls.add(cursor.getString(0));
            }
        }
        return urls;
    }

    @Test
    public void conditionsOrderAndLimitRunOnSqlite() {
        // A null path makes an in-memory database that goes away with the test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE httpLog (_id INTEGER PRIMARY KEY, url TEXT, code INTEGER, tag TEXT)");
        // Rows get ids 1 to 4 in this order, which the orderBy("_id").asc() cases rely on.
        String[][] rows = {{"/a/login", "200", "t1"}, {"/a/orders", "500", "t1"}, {"/b/orders", "200", "t2"},
                {"/b/user", "401", null}};
        for (String[] row : rows) {
            db.execSQL("INSERT INTO httpLog (url, code, tag) VALUES (?, ?, ?)", row);
        }

        // two conditions with no and() between them are joined by AND
        assertEquals(List.of("/b/orders", "/a/orders"), query(db, SqLiteSelection.create()
                .endWith("url", "orders").notNull("tag").orderBy("url").build()));
        // Code 401 matches row 4 and "login" matches row 1; asc() then lists them by id.
        assertEquals(List.of("/a/login", "/b/user"), query(db, SqLiteSelection.create()
                .equalTo("code", "401").or().contains("url", "login").orderBy("_id").asc().build()));
        // All four codes are at least 200, so start(1) skips the first row by id and limit(1)
        // keeps only the next one.
        assertEquals(List.of("/a/orders"), query(db, SqLiteSelection.create()
                .greaterThanOrEqualTo("code", "200").orderBy("_id").asc().start(1).limit(1).build()));
        // a nested selection keeps its own OR inside brackets
        assertEquals(List.of("/b/orders"), query(db, SqLiteSelection.create().equalTo("tag", "t2")
                .and(SqLiteSelection.create().equalTo("code", "200").or().equalTo("code", "500").build()).build()));
        // a null value adds no condition
        assertEquals(4, query(db, SqLiteSelection.create().equalTo("tag", null).build()).size());
    }
}
