/*
 * Creates the three record DAOs over one database and registers each under its entity class, so
 * session-level calls on an entity reach the matching DAO. Each DAO gets its own copy of the
 * master's config, set up with the identity scope chosen for this session.
 */
package com.dorvitix.jiakao.cms.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.dorvitix.jiakao.cms.datemodel.CollectQuestion;
import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;
import com.dorvitix.jiakao.cms.datemodel.ErrQuestionRecord;

import java.util.Map;

/**
 * Holds one DAO per entity over a shared database.
 */
public class DaoSession extends AbstractDaoSession {

    private final CollectQuestionDao collectQuestionDao;
    private final DoneQuestionDao doneQuestionDao;
    private final ErrQuestionRecordDao errQuestionRecordDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // All three DAO classes must be present in daoConfigMap, because config calls clone on the
        // looked-up entry and that fails if the class was never registered.
        collectQuestionDao = new CollectQuestionDao(config(daoConfigMap, CollectQuestionDao.class, type), this);
        doneQuestionDao = new DoneQuestionDao(config(daoConfigMap, DoneQuestionDao.class, type), this);
        errQuestionRecordDao = new ErrQuestionRecordDao(config(daoConfigMap, ErrQuestionRecordDao.class, type), this);
        registerDao(CollectQuestion.class, collectQuestionDao);
        registerDao(DoneQuestion.class, doneQuestionDao);
        registerDao(ErrQuestionRecord.class, errQuestionRecordDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the identity scope set up below local to this session instead of shared
        // with other sessions built from the same map.
        DaoConfig config = map.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CollectQuestionDao getCollectQuestionDao() {
        return collectQuestionDao;
    }

    public DoneQuestionDao getDoneQuestionDao() {
        return doneQuestionDao;
    }

    public ErrQuestionRecordDao getErrQuestionRecordDao() {
        return errQuestionRecordDao;
    }
}
