package com.daltedex.module_pixelpaint.data;

import android.database.sqlite.SQLiteDatabase;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.litesuits.orm.a_2;
import com.litesuits.orm.db.assit.f;
import com.litesuits.orm.db.b_2;

import java.util.ArrayList;

public class DbManager implements f.a {
    private static DbManager INSTANCE;
    /**
     * Created lazily by getDb() on first use; reassigned by onUpdate when the schema version
     * rises.
     */
    private static a_2 liteOrm;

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

    /**
     * Double-checked lazy init under the class lock; every save, delete, update and query goes
     * through here.
     */
    public  a_2 getDb(){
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
        // Opens the database named "pixel_art" in the app context at version 1, with this class as
        // the update listener.
        b_2 dbConfig = new b_2(BaseUtil.getAppContext(), DB_NAME);
        dbConfig.d = DB_VERSION;
        dbConfig.e = this;
        liteOrm = a_2.a(dbConfig);
        liteOrm.a(false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only for databases older than DB_VERSION; liteOrm.b() runs before initDB() rebuilds
        // the instance.
        if (oldVersion < DB_VERSION){
            try {
                liteOrm.b();
                initDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T> void save(T image){
        getDb().a(image);
    }

    public <T> void delete(T image){
        getDb().c(image);
    }

    public <T> void update(T image){
        getDb().b(image);
    }

    public <T> ArrayList<T> query(Class<T> clazz){
       return getDb().c(clazz);
    }
}
