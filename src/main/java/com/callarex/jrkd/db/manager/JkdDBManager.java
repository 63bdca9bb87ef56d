/*
 * Wraps the xUtils DbManager from DatabaseManager for two tables: a stored ad-title keyword and a
 * search history. getInstance builds one shared object, and its constructor fills the static
 * dbManager that the query methods use. Keyword writes insert a row when the table does not exist
 * and otherwise rewrite the column in place; reads take the first row. Saving a search first
 * deletes rows with the same text, so a repeated search is stored again under the newest id;
 * listings read at most ten rows, newest first. A DbException is printed, and the method then
 * returns false, null, an empty list or -1.
 */
package com.callarex.jrkd.db.manager;

import android.util.Log;

import com.callarex.jrkd.db.DatabaseManager;
import com.callarex.jrkd.db.entity.TabAdTitleKey;
import com.callarex.jrkd.db.entity.TabSearchHistory;
import com.callarex.jrkd.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

/**
 * Description: 数据库管理类
 */

public class JkdDBManager {
    private final String TAG = "JkdDBManager";

    private static JkdDBManager instance = null;

    private static DbManager dbManager = null;

    private JkdDBManager()
    {
        dbManager = DatabaseManager.getInstance().getDatabase();
    }

    public static JkdDBManager getInstance() {
        if (instance == null) {
            instance = new JkdDBManager();
        }
        return instance;
    }

    // 转义单引号，避免拼接的SQL出错
    private static String escapeSql(String value) {
        // Doubles each single quote, e.g. it's becomes it''s, so the value stays one SQL string
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

    public  Boolean isTableExists(Class entityType)
    {
        Boolean result = false;
        try {
            result = dbManager.getTable(entityType).tableIsExist();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    //---------------------========广告标题关键字=======------------------------------------//
    /**
     * 保存或更新广告标题关键字
     */
    public void saveOrUpdateTitleKey(String titleKey)
    {
        // With no table, the keyword goes in as the first row through save.
        if (!isTableExists(TabAdTitleKey.class))
        {
            //表不存在
            try {
                TabAdTitleKey tabAdTitleKey = new TabAdTitleKey();
                tabAdTitleKey.setTitleKey(titleKey);
                dbManager.save(tabAdTitleKey);//保存第一条
                Log.i(TAG,"保存 屏蔽关键词 成功");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                // There is no where clause, so every row's title_key is set to the new value; if
                // the table holds no rows, nothing is stored.
                String sql = "update " + "tab_ad_title_key" + " set title_key = '" + escapeSql(titleKey) + "'";
                SqlInfo sqlInfo = new SqlInfo(sql);

                dbManager.execNonQuery(sqlInfo);

                Log.i(TAG,"更新 屏蔽关键词 成功");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 查询广告title关键字
     */
    public TabAdTitleKey queryTitleKey()
    {
        TabAdTitleKey tabAdTitleKey = null;
        try {
            tabAdTitleKey =  dbManager.findFirst(TabAdTitleKey.class);//查询出第一条记录
        } catch (DbException e) {
            e.printStackTrace();
        }
        return tabAdTitleKey;
    }

    //---------------------========搜索历史========------------------------------------//

    /**
     * 查询最近十条的搜索历史
     */
    public List<String> getSearchHistory(){
        List<String> resultList = new ArrayList<>();
        // Returns early so no query runs against a missing table.
        if (!isTableExists(TabSearchHistory.class))
        {
            return resultList;
        }
        try {
            // limit 0,10 means offset 0, count 10; ordering by id desc puts the latest save first.
            List<DbModel> dbModelList = dbManager.findDbModelAll(new SqlInfo("select * from tab_search_history order by id desc limit 0,10"));
            if (dbModelList != null){
                for (DbModel dbModel:dbModelList) {
                    resultList.add(dbModel.getString("searchText"));
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return resultList;
    }
    /**
     * 查询输入的关键字是否存在
     */
    public List<String> querySearchHistory(String searchText){

        List<String> resultList = new ArrayList<>();
        // Same newest-first ten, filtered by the escaped text, with no table check first.
        String sql = "select * from tab_search_history where searchText = '"+escapeSql(searchText)+"' order by id desc limit 0,10";
        try {
            List<DbModel> dbModelList = dbManager.findDbModelAll(new SqlInfo(sql));
            if (dbModelList != null){
                Logger.logVerbose(TAG, "dbModelList = " + dbModelList.size());
                for (DbModel dbModel:dbModelList) {
                    resultList.add(dbModel.getString("searchText"));
                }
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        return resultList;



    }

    /**
     * 保存搜索记录
     */
    public boolean saveSearchText(String searchText)
    {
        TabSearchHistory tabSearchHistory = new TabSearchHistory();
        // Every earlier row with the same text is deleted, so the new save gets the highest id and
        // heads getSearchHistory.
        List<String> list =  querySearchHistory(searchText);
        boolean result = false;
        if (list!=null&&list.size()>0)
        {
            for (int i = 0;i<list.size();i++)
            {
                Logger.logVerbose(TAG, "删除--" + list.get(i));
                // Each call deletes all matching rows, so with two stored copies of news the first
                // call removes both and the second removes none.
                deleteSearchHistory(list.get(i));
            }
        }
        Logger.logVerbose(TAG, "保存");
        tabSearchHistory.setSearchText(searchText);
        tabSearchHistory.setSearchTime(System.currentTimeMillis());

        try {
            dbManager.save(tabSearchHistory);
            // True only when save completes without DbException.
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int deleteSearchHistory(String searchText) {
        try
        {
            // A null text clears the whole table and reports 1, not a row count; otherwise the
            // number of rows deleted is returned, and -1 on DbException.
            if (searchText == null) {
                dbManager.delete(TabSearchHistory.class);
                return 1;
            } else {
                WhereBuilder where = WhereBuilder.b("searchText", "=", searchText);
                return this.dbManager.delete(TabSearchHistory.class, where);
            }

        } catch (DbException e) {
            e.printStackTrace();
            return -1;
        }
    }

}
