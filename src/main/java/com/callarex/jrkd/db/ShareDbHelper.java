package com.callarex.jrkd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareDbHelper extends SQLiteOpenHelper{

    private static final String DATABASE_NAME    = "uguo.db";
    private static final int DATABASE_VERSION = 1;
    //表名
    public static final String TB_NAME = "share";

    public static final String INSERT_COL = "shareappid";




    public ShareDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TB_NAME + " (shareid integer primary key autoincrement, shareappid varchar(500))");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TB_NAME);
        onCreate(db);
        
    }

}
