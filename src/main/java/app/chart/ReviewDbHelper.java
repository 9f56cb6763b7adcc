/*
 * Manages the local SQLite database holding the myreview table: it creates the table on first open
 * and, on a version upgrade, drops and recreates it.
 */
package app.chart;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ReviewDbHelper extends SQLiteOpenHelper {
    public ReviewDbHelper(Context context) {
        // Version 3: opening a database file stored with a lower version triggers onUpgrade.
        super(context, "myteskorannewv3.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlQuery = "CREATE TABLE IF NOT EXISTS myreview(_id INTEGER PRIMARY KEY AUTOINCREMENT, waktu varchar(120) not null, benar text not null, salah text not null, rata text not null, akurasi text not null, timeperpoint text not null, gpoint text not null,gpointsalah text not null, tanggal varchar(35) not null)";
        db.execSQL(sqlQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards every saved review row; the table is rebuilt empty with the same
        // columns as onCreate.
        db.execSQL("DROP TABLE IF EXISTS myreview");
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS myreview");
        sb.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT, waktu varchar(120) not null, benar text not null, salah text not null, rata text not null, akurasi text not null, timeperpoint text not null, gpoint text not null,gpointsalah text not null, tanggal varchar(35) not null)");
        db.execSQL(sb.toString());
    }
}
