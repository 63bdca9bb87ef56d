package com.callarex.jrkd.db;

import android.util.Log;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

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

    private DbManager database = x.getDb(new DbManager.DaoConfig()
            .setDbName("ssy_core.db")
            .setDbVersion(1)
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    db.getDatabase().enableWriteAheadLogging();
                }
            })
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override public void onUpgrade(
                    DbManager db, int oldVersion, int newVersion) {
                }
            })
            .setTableCreateListener(new DbManager.TableCreateListener() {
                @Override public void onTableCreated(DbManager db, TableEntity<?> table) {
                    Log.i("JkdDBConfig","onTableCreated：" + table.getName());
                }
            }));



    public DbManager getDatabase() {
        return database;
    }

}
