package com.callarex.jrkd.db;

import android.util.Log;

import org.a.b_2;
import org.a.d.d.e;
import org.a.d_2;

/**
 * 类描述：数据库连接管理
 */
public class DatabaseManager {


    private static DatabaseManager instance = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    private DatabaseManager() {

    }

    private b_2 database = d_2.c(new b_2.a_2()
            .ae("ssy_core.db")
            .w(1)
            .a(new b_2.b_3() {
                @Override
                public void a(b_2 db) {
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .a(new b_2.c() {
                @Override public void a(
                    b_2 db, int oldVersion, int newVersion) {
                }
            })
            .a(new b_2.d() {
                @Override public void a(b_2 db, e<?> table) {
                    Log.i("JkdDBConfig","onTableCreated：" + table.getName());
                }
            }));



    public b_2 getDatabase() {
        return database;
    }

}
