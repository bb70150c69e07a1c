/*
 * Gives each session its own copy of every DAO config, with an identity scope of the requested
 * type, and builds the three DAOs on those copies. Each DAO is registered under its entity class,
 * so the session can route generic entity calls to the right DAO. Callers reach the DAOs through
 * the getters.
 */
package com.welrivex.shop.dao;

import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.bean.SearchBrowseLog;
import com.welrivex.shop.bean.product.GoodInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig goodInfoDaoConfig;
    private final DaoConfig goodInfoBrowseLogDaoConfig;
    private final DaoConfig searchBrowseLogDaoConfig;

    private final GoodInfoDao goodInfoDao;
    private final GoodInfoBrowseLogDao goodInfoBrowseLogDao;
    private final SearchBrowseLogDao searchBrowseLogDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope set up next belongs to this session
        // alone and is not shared with other sessions built from the same DaoMaster map.
        goodInfoDaoConfig = daoConfigMap.get(GoodInfoDao.class).clone();
        goodInfoDaoConfig.initIdentityScope(type);

        goodInfoBrowseLogDaoConfig = daoConfigMap.get(GoodInfoBrowseLogDao.class).clone();
        goodInfoBrowseLogDaoConfig.initIdentityScope(type);

        searchBrowseLogDaoConfig = daoConfigMap.get(SearchBrowseLogDao.class).clone();
        searchBrowseLogDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs are scoped, because each DAO keeps the
        // config it is given.
        goodInfoDao = new GoodInfoDao(goodInfoDaoConfig, this);
        goodInfoBrowseLogDao = new GoodInfoBrowseLogDao(goodInfoBrowseLogDaoConfig, this);
        searchBrowseLogDao = new SearchBrowseLogDao(searchBrowseLogDaoConfig, this);

        registerDao(GoodInfo.class, goodInfoDao);
        registerDao(GoodInfoBrowseLog.class, goodInfoBrowseLogDao);
        registerDao(SearchBrowseLog.class, searchBrowseLogDao);
    }

    public GoodInfoDao getGoodInfoDao() {
        return goodInfoDao;
    }

    public GoodInfoBrowseLogDao getGoodInfoBrowseLogDao() {
        return goodInfoBrowseLogDao;
    }

    public SearchBrowseLogDao getSearchBrowseLogDao() {
        return searchBrowseLogDao;
    }

}
