package com.taldarel.monitor.db;

import android.content.Context;
import android.util.Log;

import com.taldarel.monitor.db.greendao.gen.DaoMaster;
import com.taldarel.monitor.db.greendao.gen.DaoSession;
import com.taldarel.monitor.db.greendao.gen.ExceptionRequestDao;
import com.taldarel.monitor.db.greendao.gen.ListBeanDao;
import com.taldarel.monitor.network.entity.ListBean;
import com.taldarel.monitor.network.request.ExceptionRequest;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The monitor's store: exceptions and metric values waiting to be reported.
 */
public class ExceptionDao {

    private static DaoSession session;
    private static Context opened;

    /**
     * Opens the database once per application; Monitor.init runs again while its set-up is
     * incomplete, and keeps the session it has.
     */
    public static synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        if (application != opened) {
            opened = application;
            session = new DaoMaster(new DaoMaster.DevOpenHelper(application, "taldarel_monitor.db").getWritableDb()).newSession();
        }
    }

    /**
     * An android.util.Log level: at DEBUG or below the statements and their values are logged.
     */
    public static void setLevel(int level) {
        QueryBuilder.LOG_SQL = level <= Log.DEBUG;
        QueryBuilder.LOG_VALUES = level <= Log.DEBUG;
    }

    public static void insert(ExceptionRequest request) {
        session.getExceptionRequestDao().insertOrReplace(request);
    }

    public static void insert(ListBean bean) {
        session.getListBeanDao().insertOrReplace(bean);
    }

    /**
     * The oldest exception not yet reported, or null.
     */
    public static ExceptionRequest queryException() {
        List<ExceptionRequest> list = session.getExceptionRequestDao().queryBuilder()
                .orderAsc(ExceptionRequestDao.Properties.Time).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static List<ListBean> queryMetric(String key) {
        return session.getListBeanDao().queryBuilder()
                .where(ListBeanDao.Properties.IndexType.eq(key)).orderAsc(ListBeanDao.Properties.T).list();
    }

    public static void delete(ExceptionRequest request) {
        session.getExceptionRequestDao().delete(request);
    }

    public static void delete(List<ListBean> beans) {
        session.getListBeanDao().deleteInTx(beans);
    }
}
