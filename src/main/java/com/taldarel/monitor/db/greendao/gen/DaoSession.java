/*
 * Builds one unit of work over a database. The constructor copies each DAO's shared config and
 * gives the copy an identity scope of the requested type. It then creates the two DAOs over those
 * copies and registers each under its entity class. The getters hand out those DAOs, and clear()
 * empties both identity caches, so entities read afterwards come back as new objects.
 */
package com.taldarel.monitor.db.greendao.gen;

import com.taldarel.monitor.network.entity.ListBean;
import com.taldarel.monitor.network.request.ExceptionRequest;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig listBeanDaoConfig;
    private final DaoConfig exceptionRequestDaoConfig;

    private final ListBeanDao listBeanDao;
    private final ExceptionRequestDao exceptionRequestDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map; the map must hold an entry for each DAO class, or get returns null and clone
        // throws.
        listBeanDaoConfig = daoConfigMap.get(ListBeanDao.class).clone();
        listBeanDaoConfig.initIdentityScope(type);

        exceptionRequestDaoConfig = daoConfigMap.get(ExceptionRequestDao.class).clone();
        exceptionRequestDaoConfig.initIdentityScope(type);

        listBeanDao = new ListBeanDao(listBeanDaoConfig, this);
        exceptionRequestDao = new ExceptionRequestDao(exceptionRequestDaoConfig, this);

        registerDao(ListBean.class, listBeanDao);
        registerDao(ExceptionRequest.class, exceptionRequestDao);
    }
    
    public void clear() {
        listBeanDaoConfig.clearIdentityScope();
        exceptionRequestDaoConfig.clearIdentityScope();
    }

    public ListBeanDao getListBeanDao() {
        return listBeanDao;
    }

    public ExceptionRequestDao getExceptionRequestDao() {
        return exceptionRequestDao;
    }

}
