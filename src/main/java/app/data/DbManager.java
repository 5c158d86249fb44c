/*
 * Opens the user record database on the first getInstance call and keeps one writable greenDAO
 * session over it, which every later caller shares.
 */
package app.data;

import com.blankj.utilcode.util.Utils;
import com.dorvitix.jiakao.cms.greendao.DaoMaster;
import com.dorvitix.jiakao.cms.greendao.DaoSession;

import app.common.DbNames;

/**
 * Opens the user record database once and hands out its greenDAO session.
 */
public class DbManager {
    private static DbManager instance;
    private final DaoSession userSession;

    private DbManager() {
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(Utils.getApp(), DbNames.USER_DB);
        // The database opens on whichever thread first calls getInstance, so that first call does
        // disk work.
        userSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    public DaoSession getUserSession() {
        return userSession;
    }
}
