/*
 * Keeps a local SQLite copy of student records in one table and answers list queries on it.
 * insertData writes a batch of beans inside a single transaction, and delete clears every row.
 * Each get method runs a SELECT and maps each row back to a StudentBean with the same
 * column-by-column copy. Raising the version passed to the constructor makes onUpgrade drop and
 * rebuild the table, so cached rows are thrown away rather than migrated.
 */
package in.ixdatix.NestAcademy.Student.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.ixdatix.NestAcademy.Student.bean.StudentBean;

import java.util.ArrayList;

public class StudentSqliteHelper extends SQLiteOpenHelper {

    /**
     * Used by the constructor and by every SQL string built in this class.
     */
    public static String DB_NAME = "student.db";
    public static String TBl_NAME = "student_detail";

    public StudentSqliteHelper(Context context) {
        // Schema version 5. When the stored database has a lower version, SQLiteOpenHelper calls
        // onUpgrade on first open.
        super(context, DB_NAME, null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // SQLite assigns s_id as the local row key, and std_id holds the student's own id as text.
        // There is no unique constraint, so inserting the same student again adds a second row
        // rather than replacing the first.
        String tblStudent = "CREATE TABLE IF NOT EXISTS " + TBl_NAME +
                " (s_id INTEGER PRIMARY KEY AUTOINCREMENT,std_id TEXT,name TEXT,sem TEXT,course TEXT, class TEXT," +
                "profile_pic TEXT,date TEXT,mobile TEXT,p_mobile TEXT,email TEXT,en_ro TEXT,temp_status TEXT)";

        sqLiteDatabase.execSQL(tblStudent);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Drops the table with its data, then recreates it with the same columns as onCreate. The
        // two statements must stay identical so that fresh installs and upgraded installs end up
        // with the same table.
        sqLiteDatabase.execSQL("drop table " + TBl_NAME);

        String tblStudent = "CREATE TABLE IF NOT EXISTS " + TBl_NAME +
                " (s_id INTEGER PRIMARY KEY AUTOINCREMENT,std_id TEXT,name TEXT,sem TEXT,course TEXT, class TEXT," +
                "profile_pic TEXT,date TEXT,mobile TEXT,p_mobile TEXT,email TEXT,en_ro TEXT,temp_status TEXT)";

        sqLiteDatabase.execSQL(tblStudent);

    }

    public void insertData(ArrayList<StudentBean> data) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // All rows commit together. If an exception leaves the loop, endTransaction runs without
        // setTransactionSuccessful and every insert of this batch is rolled back. One transaction
        // also avoids a separate commit for each row.
        sqLiteDatabase.beginTransaction();

        try {
            // One ContentValues object is reused. Each pass overwrites all twelve keys, so nothing
            // from the previous student carries over.
            ContentValues cv = new ContentValues();

            for (int i = 0; i < data.size(); i++) {

                StudentBean bean = data.get(i);

                cv.put("name", bean.getName());
                cv.put("std_id", bean.getStd_id());
                cv.put("sem", bean.getSem());
                cv.put("course", bean.getCourse());
                cv.put("class", bean.get_class());
                cv.put("profile_pic", bean.getProfile_pic());
                // The date column holds the date of birth.
                cv.put("date", bean.getDob());
                cv.put("mobile", bean.getMobile_no());
                // p_mobile is always written as an empty string.
                cv.put("p_mobile", "");
                cv.put("email", bean.getEmail());
                cv.put("en_ro", bean.getEnr_no());
                cv.put("temp_status", bean.getTemp_status());
                // insert returns -1 for a failed row instead of throwing. Such a row is skipped,
                // and the rest of the batch still commits.
                sqLiteDatabase.insert(TBl_NAME, null, cv);

            }

            sqLiteDatabase.setTransactionSuccessful();

        } finally {

            sqLiteDatabase.endTransaction();
        }
    }

    /**
     * Removes every row but keeps the table. Because the key is AUTOINCREMENT, new s_id values
     * keep counting on from the highest one used.
     */
    public void delete() {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        sqLiteDatabase.execSQL("delete from " + TBl_NAME);

    }

    @SuppressLint("Range")
    public ArrayList<StudentBean> getCourseFilter(String course) {

        ArrayList<StudentBean> data = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // The course value is bound as a parameter, so quotes in it are matched literally.
        // String.valueOf turns a null course into the text null, which matches only rows whose
        // course is that word.
        String query = "SELECT * FROM " + TBl_NAME + " where course=?";
        Log.e("query_course", query);
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(course)});
        // moveToFirst followed by getCount iterations visits each row once. With no matches the
        // count is 0, and an empty list is returned.
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            StudentBean bean = new StudentBean();
            // Each column is read by name, so the table's column order does not matter.
            bean.setStd_id(cursor.getString(cursor.getColumnIndex("std_id")));
            bean.setCourse(cursor.getString(cursor.getColumnIndex("course")));
            bean.setSem(cursor.getString(cursor.getColumnIndex("sem")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setProfile_pic(cursor.getString(cursor.getColumnIndex("profile_pic")));
            bean.setDob(cursor.getString(cursor.getColumnIndex("date")));
            bean.setMobile_no(cursor.getString(cursor.getColumnIndex("mobile")));
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            bean.setEnr_no(cursor.getString(cursor.getColumnIndex("en_ro")));
            bean.setTemp_status(cursor.getString(cursor.getColumnIndex("temp_status")));
            data.add(bean);

            cursor.moveToNext();

        }

        // The cursor is closed before returning. The beans hold the strings already read, so the
        // list stays usable after the cursor is gone.
        cursor.close();

        return data;
    }


    @SuppressLint("Range")
    public ArrayList<StudentBean> getAllFilter() {

        ArrayList<StudentBean> data = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        String query = "SELECT * FROM " + TBl_NAME;
        Log.e("query_course", query);
        // There is no WHERE clause, so every cached student is returned. With no ORDER BY, the
        // order is whatever SQLite returns.
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            StudentBean bean = new StudentBean();
            bean.setStd_id(cursor.getString(cursor.getColumnIndex("std_id")));
            bean.setCourse(cursor.getString(cursor.getColumnIndex("course")));
            bean.setSem(cursor.getString(cursor.getColumnIndex("sem")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setProfile_pic(cursor.getString(cursor.getColumnIndex("profile_pic")));
            bean.setDob(cursor.getString(cursor.getColumnIndex("date")));
            bean.setMobile_no(cursor.getString(cursor.getColumnIndex("mobile")));
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            bean.setEnr_no(cursor.getString(cursor.getColumnIndex("en_ro")));
            bean.setTemp_status(cursor.getString(cursor.getColumnIndex("temp_status")));
            data.add(bean);

            cursor.moveToNext();

        }

        cursor.close();

        return data;
    }

    @SuppressLint("Range")
    public ArrayList<StudentBean> getSemFilter(String course, String sem) {

        ArrayList<StudentBean> data = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Course and sem must both match exactly. For example, course X with sem 3 returns only
        // rows that hold those same two strings, and a sem stored as 03 would not match 3.
        String query = "SELECT * FROM " + TBl_NAME + " where course=? AND sem=?";
        Log.e("qry",query);
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(course), String.valueOf(sem)});
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            StudentBean bean = new StudentBean();
            bean.setStd_id(cursor.getString(cursor.getColumnIndex("std_id")));
            bean.setCourse(cursor.getString(cursor.getColumnIndex("course")));
            bean.setSem(cursor.getString(cursor.getColumnIndex("sem")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setProfile_pic(cursor.getString(cursor.getColumnIndex("profile_pic")));
            bean.setDob(cursor.getString(cursor.getColumnIndex("date")));
            bean.setMobile_no(cursor.getString(cursor.getColumnIndex("mobile")));
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            bean.setEnr_no(cursor.getString(cursor.getColumnIndex("en_ro")));
            bean.setTemp_status(cursor.getString(cursor.getColumnIndex("temp_status")));
            data.add(bean);

            cursor.moveToNext();

        }

        cursor.close();

        return data;
    }

    @SuppressLint("Range")
    public ArrayList<StudentBean> getNameFilter(String name) {

        ArrayList<StudentBean> data = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
       String query = "SELECT * FROM " + TBl_NAME + " where name like ?";
        Log.e("qry", query);
        // The name is wrapped in % on both sides for a substring match, so ab finds abc and xaby.
        // SQLite's LIKE ignores case for ASCII letters, and any % or _ inside the name acts as a
        // wildcard. A null name becomes the text null.
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{"%" + name + "%"});
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            StudentBean bean = new StudentBean();
            bean.setStd_id(cursor.getString(cursor.getColumnIndex("std_id")));
            bean.setCourse(cursor.getString(cursor.getColumnIndex("course")));
            bean.setSem(cursor.getString(cursor.getColumnIndex("sem")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setProfile_pic(cursor.getString(cursor.getColumnIndex("profile_pic")));
            bean.setDob(cursor.getString(cursor.getColumnIndex("date")));
            bean.setMobile_no(cursor.getString(cursor.getColumnIndex("mobile")));
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            bean.setEnr_no(cursor.getString(cursor.getColumnIndex("en_ro")));
            bean.setTemp_status(cursor.getString(cursor.getColumnIndex("temp_status")));
            data.add(bean);

            cursor.moveToNext();

        }

        cursor.close();

        return data;
    }

    @SuppressLint("Range")
    public ArrayList<StudentBean> getClassFilter(String course, String sem, String className) {

        ArrayList<StudentBean> data = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // Narrows the getSemFilter query by class as well. All three values are bound as
        // parameters and must match exactly.
        String query = "SELECT * FROM " + TBl_NAME + " where course=? AND sem=? AND class=?";
        Log.e("qry_class", query);
        Cursor cursor = sqLiteDatabase.rawQuery(query,
                new String[]{String.valueOf(course), String.valueOf(sem), String.valueOf(className)});
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            StudentBean bean = new StudentBean();
            bean.setStd_id(cursor.getString(cursor.getColumnIndex("std_id")));
            bean.setCourse(cursor.getString(cursor.getColumnIndex("course")));
            bean.setSem(cursor.getString(cursor.getColumnIndex("sem")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setProfile_pic(cursor.getString(cursor.getColumnIndex("profile_pic")));
            bean.setDob(cursor.getString(cursor.getColumnIndex("date")));
            bean.setMobile_no(cursor.getString(cursor.getColumnIndex("mobile")));
            bean.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            bean.setEnr_no(cursor.getString(cursor.getColumnIndex("en_ro")));
            bean.setTemp_status(cursor.getString(cursor.getColumnIndex("temp_status")));
            data.add(bean);

            cursor.moveToNext();

        }

        cursor.close();

        return data;
    }
}
