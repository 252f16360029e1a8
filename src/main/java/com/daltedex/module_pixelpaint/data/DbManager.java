/*
 * Lazily opens one LiteOrm database named "pixel_art" at version 1 and sends save, delete, update
 * and query through it. getInstance() and getDb() each use double-checked locking on the class
 * object. The LiteOrm handle is static and created on first use by any data method. DbManager
 * registers itself as the update listener, so an older on-disk version closes and rebuilds the
 * handle.
 */
package com.daltedex.module_pixelpaint.data;

import android.database.sqlite.SQLiteDatabase;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.SQLiteHelper;

import java.util.ArrayList;

public class DbManager implements SQLiteHelper.OnUpdateListener {
    private static DbManager INSTANCE;
    /**
     * Null until the first getDb() call; after that, every DbManager method uses this one handle.
     */
    private static LiteOrm liteOrm;

    private static final String DB_NAME = "pixel_art";
    private static final int DB_VERSION = 1;


    private DbManager() {
    }

    public static DbManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DbManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DbManager();
                }
            }
        }
        return INSTANCE;
    }

    public  LiteOrm getDb(){
        if (liteOrm == null){
            synchronized (DbManager.class){
                if (liteOrm == null){
                    initDB();
                }
            }
        }
        return liteOrm;
    }

    private void initDB(){
        DataBaseConfig dbConfig = new DataBaseConfig(BaseUtil.getAppContext(), DB_NAME);
        dbConfig.dbVersion = DB_VERSION;
        // Registering this instance is what routes LiteOrm's version upgrade to onUpdate() below.
        dbConfig.onUpdateListener = this;
        liteOrm = LiteOrm.newSingleInstance(dbConfig);
        liteOrm.setDebugged(false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for databases older than DB_VERSION; liteOrm.close() runs before initDB() rebuilds
        // the instance.
        if (oldVersion < DB_VERSION){
            try {
                liteOrm.close();
                initDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each data method calls getDb() first, so whichever runs first opens the database; the object
     * or class goes to LiteOrm as is.
     */
    public <T> void save(T image){
        getDb().save(image);
    }

    public <T> void delete(T image){
        getDb().delete(image);
    }

    public <T> void update(T image){
        getDb().update(image);
    }

    public <T> ArrayList<T> query(Class<T> clazz){
       return getDb().query(clazz);
    }
}
