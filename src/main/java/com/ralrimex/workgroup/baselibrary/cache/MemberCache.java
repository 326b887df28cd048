/*
 * Keeps one process-wide, in-memory copy of a company's departments, stores and staff, indexed
 * several ways for lookup. initCache fetches the departments, and getCompanyAllUser wraps each one
 * as a MemberBean, fetches all users, removes duplicate users and passes the combined list to
 * initialize. initialize runs initializeCache through CacheAsyncTask, which clears every index and
 * refills them all under the instance lock. Listeners hear about a rebuild when initCache starts,
 * again when the task starts, and once after it finishes. Store beans live in their own map, which
 * a rebuild does not touch.
 */
package com.ralrimex.workgroup.baselibrary.cache;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.ralrimex.workgroup.baselibrary.beans.DepartmentBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.httplogic.IInterFace;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicHttpImpl2;
import com.ralrimex.workgroup.baselibrary.util.CustomAsyncTask;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 员工信息缓存
 */
public class MemberCache {

    /**
     * Created lazily by getInstance.
     */
    private static MemberCache mInstance;
    private Context mContext;
    private String mCurCid;
    /**
     * Holds employees only, keyed by username. A later bean with the same username replaces the
     * earlier one.
     */
    private HashMap<String, MemberBean> mPhoneMemberCache;
    /**
     * Every entry is grouped under its own getEoid() value, whether it is an employee or a
     * department or store wrapper.
     */
    private HashMap<String, List<MemberBean>> mDepartmentMembers;
    /**
     * DepartmentBeans taken from the department and store wrappers, keyed by their eoid.
     */
    private HashMap<String, DepartmentBean> mDepartmentCache;
    /**
     * Raw result of the last department query. It is replaced by initCache and never cleared by
     * initializeCache.
     */
    private List<DepartmentBean> mDepartmentBeans;
    private List<MemberBean> mMemberBeans;
    /**
     * Every entry of the last rebuild, in input order. After getCompanyAllUser the wrappers come
     * first, then the users.
     */
    private List<MemberBean> mAllMemberBeans;
    /**
     * Filled only by putStoreBean and putStoreBeans, so it survives rebuilds.
     */
    private HashMap<String, StoreBean> mStoreBeans;
    /**
     * Every entry, keyed by the 1-based index that initializeCache assigns.
     */
    private LongSparseArray<MemberBean> mMemberBeansCache;
    /**
     * Count of one, so only the first finished rebuild releases it, and later countDown calls have
     * no effect.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * A single task object serves both initialize and resort.
     */
    private CacheAsyncTask mCacheAsyncTask;
    private List<IMemberCacheListener> mListeners = new ArrayList<IMemberCacheListener>();

    /**
     * Every collection starts empty, so lookups made before the first rebuild return null or
     * nothing.
     */
    private MemberCache(Context context) {
        mContext = context;
        mPhoneMemberCache = new HashMap<String, MemberBean>();
        mDepartmentCache = new HashMap<String, DepartmentBean>();
        mDepartmentBeans = new ArrayList<DepartmentBean>();
        mMemberBeans = new ArrayList<MemberBean>();
        mDepartmentMembers = new HashMap<String, List<MemberBean>>();
        mAllMemberBeans = new ArrayList<MemberBean>();
        mMemberBeansCache = new LongSparseArray<MemberBean>();
        mCountDownLatch = new CountDownLatch(1);
        mCacheAsyncTask = new CacheAsyncTask();
        mStoreBeans = new HashMap<String, StoreBean>();
    }

    /**
     * Returns the internal list itself with no lock or copy, unlike getAllBeans, so the caller
     * sees it cleared and refilled by later rebuilds.
     */
    public List<MemberBean> getAllMemberBeans() {
        return mAllMemberBeans;
    }

    /**
     * Created on first call with the context from BaseApplication.getContext(). The same instance then
     * serves for the rest of the process.
     */
    public static MemberCache getInstance() {
        if (mInstance == null) {
            mInstance = new MemberCache(BaseApplication.getContext());
        }
        return mInstance;
    }

    /**
     * A null list is skipped, as are null beans and beans without an eoid. A bean with the same
     * eoid replaces the earlier one.
     */
    public void putStoreBeans(List<StoreBean> storeBeans) {
        if (storeBeans != null) {
            for (StoreBean bean : storeBeans) {
                if (bean != null && bean.getEoid() != null) {
                    mStoreBeans.put(bean.getEoid(), bean);
                }
            }
        }
    }

    public void putStoreBean(StoreBean bean) {
        if (bean != null && bean.getEoid() != null) {
            mStoreBeans.put(bean.getEoid(), bean);
        }
    }

    public StoreBean getStoreBean(String storeId) {
        return mStoreBeans.get(storeId);
    }

    /**
     * Only employees are present, so the phone must match a bean's username.
     */
    public final MemberBean getMemberBean(String phone) {
        synchronized (this) {
            return this.mPhoneMemberCache.get(phone);
        }
    }

    public final DepartmentBean getDepartmentBean(String sid) {
        synchronized (this) {
            return this.mDepartmentCache.get(sid);
        }
    }

    /**
     * Returns the internal list, or null for an unknown sid. Rebuilds build new lists, so a list
     * already handed out keeps its old contents.
     */
    public final List<MemberBean> getDepartmentMemberBeans(String sid) {
        synchronized (this) {
            return mDepartmentMembers.get(sid);
        }
    }

    /**
     * The copy is taken under the lock, so callers can iterate it while a rebuild replaces the
     * originals.
     */
    public final List<DepartmentBean> getAllDepartmentBeans() {
        synchronized (this) {
            return new CopyOnWriteArrayList<DepartmentBean>(mDepartmentBeans);
        }
    }

    public final List<MemberBean> getAllMemberBean() {
        synchronized (this) {
            return new CopyOnWriteArrayList<MemberBean>(mMemberBeans);
        }
    }

    public final List<MemberBean> getAllBeans() {
        synchronized (this) {
            return new CopyOnWriteArrayList<MemberBean>(mAllMemberBeans);
        }
    }

    /**
     * 获取本地所有联系人_ID.
     */
    public final long[] getAllContactIDS() {
        // Returns getId() values, not the index keys. Null slots are skipped and the array is
        // trimmed, so 3 entries with one null give a length of 2.
        synchronized (this) {
        int sizeBeans = mMemberBeansCache.size();
        long[] localBeans = new long[sizeBeans];
        int index = 0;
        for (int i = 0; i < sizeBeans; i++) {
            MemberBean memberBean = mMemberBeansCache.valueAt(i);
            if (memberBean != null) {
                localBeans[index] = memberBean.getId();
                index++;
            }
        }

        return Arrays.copyOf(localBeans, index);
        }
    }

    /**
     * An unknown sid yields an empty array, not null. This method reads under the lock.
     */
    public final long[] getDepartmentIDs(String sid) {
        // Trims the array the same way getAllContactIDS does.
        synchronized (this) {
        List<MemberBean> memberBeans = mDepartmentMembers.get(sid);
        if (memberBeans == null) {
            memberBeans = new ArrayList<MemberBean>();
        }
        int sizeBeans = memberBeans.size();
        long[] localBeans = new long[sizeBeans];
        int index = 0;
        for (int i = 0; i < sizeBeans; i++) {
            MemberBean memberBean = memberBeans.get(i);
            if (memberBean != null) {
                localBeans[index] = memberBean.getId();
                index++;
            }
        }

        return Arrays.copyOf(localBeans, index);
        }
    }

    /**
     * The id is the 1-based index set in initializeCache, not getId().
     */
    public final MemberBean getContacts(long id) {
        synchronized (this) {
            MemberBean memberBean = mMemberBeansCache.get(id);
            if (memberBean == null) {
                return null;
            }
            return memberBean;
        }
    }

    /**
     * Same lookup as getDepartmentMemberBeans.
     */
    public final List<MemberBean> getAllMemberBeansBySid(String sid) {
        synchronized (this) {
            return mDepartmentMembers.get(sid);
        }
    }

    /**
     * Indexes that are not found are dropped, so the result can be shorter than ids. An empty
     * array gives an empty list.
     */
    public final List<MemberBean> getContacts(long[] ids) {
        if (ids == null) {
            return null;
        }
        int sizeIds = ids.length;
        List<MemberBean> localBeans = new ArrayList<MemberBean>(sizeIds);
        synchronized (this) {
            for (int i = 0; i < sizeIds; i++) {
                MemberBean memberBean = mMemberBeansCache.get(ids[i]);
                if (memberBean != null) {
                    localBeans.add(memberBean);
                }
            }
        }

        return localBeans;
    }

    /**
     * The before-update callbacks fire at once. Only a successful department query goes on to
     * getCompanyAllUser, and getFailure does nothing, so no rebuild follows a failure.
     */
    public void initCache(final String cid) {
        mCurCid = cid;

        notifyContactsCacheBeforeListener();

        // 查全部部门
        LogicHttpImpl2 logicHttpImpl2 = LogicHttpImpl2.create(mContext);
        logicHttpImpl2.QureyAllDepartmentByLevel(cid, 1, false, new IInterFace.IQueryWGUserByDepartmentLisenter() {

            @Override
            public void getResult(List<DepartmentBean> list) {
                if (list == null) {
                    list = new ArrayList<DepartmentBean>(); // 保证数据不会为空
                }
                mDepartmentBeans = list;
                getCompanyAllUser(cid, list);
            }

            @Override
            public void getFailure(String msg) {
            }
        });
    }

    /**
     * Wraps each department as a MemberBean flagged as either a department or a store, then
     * queries every user.
     */
    protected void getCompanyAllUser(final String cid, List<DepartmentBean> list) {
        // 将部门id和name加入到人员信息中形成一个MemberBean
        final List<MemberBean> memberBeans = new ArrayList<MemberBean>();
        for (DepartmentBean departmentBean : list) {
            MemberBean memberBean = new MemberBean();
            if (!departmentBean.isStore()) {
                memberBean.setIsDepartment(true);
            } else {
                memberBean.setStore(true);
            }
            memberBean.setDepartmentBean(departmentBean);
            memberBeans.add(memberBean);
        }

        // 查全部人员
        LogicHttpImpl2 logicHttpImpl = LogicHttpImpl2.create(mContext);
        logicHttpImpl.QueryCompanyAllUser(cid, false, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> list) {
                if (list == null) {
                    list = new ArrayList<MemberBean>(); // 保证数据不会为空
                }

                // 更新缓存.
                List<MemberBean> distinctList = new ArrayList<MemberBean>(new HashSet<MemberBean>(list));
                List<MemberBean> allMemberBeans = new ArrayList<MemberBean>();
                allMemberBeans.addAll(memberBeans);
                allMemberBeans.addAll(distinctList);
                // Wrappers come before users, so they take the lowest indexes: 2 departments and 3
                // users give the departments 1 and 2.
                initialize(0, allMemberBeans);
            }
        });
    }

    /**
     * Works like getCompanyAllUser, but marks the wrappers with setIsproxy("1"). The queried users
     * are not marked.
     */
    protected void getAgentCompanyAllUser(String cid, List<DepartmentBean> list) {
        // 将代理部门id和name加入到人员信息中形成一个MemberBean
        final List<MemberBean> memberBeans = new ArrayList<MemberBean>();
        for (DepartmentBean departmentBean : list) {
            MemberBean memberBean = new MemberBean();
            if (!departmentBean.isStore()) {
                memberBean.setIsDepartment(true);
            } else {
                memberBean.setStore(true);
            }
            memberBean.setIsproxy("1");//代理的人
            memberBean.setDepartmentBean(departmentBean);
            memberBeans.add(memberBean);
        }

        // 查全部人员
        LogicHttpImpl2 logicHttpImpl = LogicHttpImpl2.create(mContext);
        logicHttpImpl.QueryCompanyAllUser(cid, false, new IInterFace.IQueryMemberBeanLisenter() {
            @Override
            public void getResult(List<MemberBean> list) {
                if (list == null) {
                    list = new ArrayList<MemberBean>(); // 保证数据不会为空
                }

                // 更新缓存.
                List<MemberBean> distinctList = new ArrayList<MemberBean>(new HashSet<MemberBean>(list));
                List<MemberBean> allMemberBeans = new ArrayList<MemberBean>();
                allMemberBeans.addAll(memberBeans);
                allMemberBeans.addAll(distinctList);
                initialize(0, allMemberBeans);
            }
        });
    }

    /**
     * Sends what 101 with no beans. doInBackground passes the null to initializeCache, which
     * treats it as an empty list and so clears every index.
     */
    public final void resort(final int extraWhat) {
        CacheParams cacheParams = new CacheParams();
        cacheParams.what = 101;
        cacheParams.extraWhat = extraWhat;
        mCacheAsyncTask.execute(cacheParams);
    }

    /**
     * Runs in the task's background step. All clearing and refilling happen in one synchronized
     * block, so the locked getters never see a half-built cache.
     */
    protected final void initializeCache(int extraWhat, List<MemberBean> beans) {

        if (null == beans) {
            beans = new ArrayList<MemberBean>();
        }

        synchronized (this) {
        mMemberBeansCache.clear();
        mPhoneMemberCache.clear();
        mDepartmentCache.clear();
        mDepartmentMembers.clear();
        mMemberBeans.clear();
        mAllMemberBeans.clear();

            int index = 0;
            // The index starts at 1 and rises with each bean, so 3 beans get 1, 2 and 3. Each bean
            // is changed in place through setIndex.
            for (long i = 1; index < beans.size(); i++, index++) {
                beans.get(index).setIndex(i);
                mAllMemberBeans.add(beans.get(index));
                mMemberBeansCache.put(beans.get(index).getIndex(), beans.get(index));
                // 收集员工信息
                if (!beans.get(index).isDepartment() && !beans.get(index).isStore()) {
                    Log.d("xxxx", "username=" + beans.get(index).getUsername() + "---name=" + beans.get(index).getName());

                    mPhoneMemberCache.put(beans.get(index).getUsername(), beans.get(index));
                    mMemberBeans.add(beans.get(index));
                } else if (beans.get(index).isDepartment() || beans.get(index).isStore()) {
                    // 收集部门信息
                    mDepartmentCache.put(beans.get(index).getDepartmentBean().getEoid(), beans.get(index).getDepartmentBean());
                }
                // 收集员工对应部门表
                List<MemberBean> eid_beans = mDepartmentMembers.get(beans.get(index).getEoid());
                // A HashMap accepts a null key, so all beans without an eoid share one group.
                if (eid_beans == null) {
                    eid_beans = new ArrayList<MemberBean>();
                    eid_beans.add(beans.get(index));
                    mDepartmentMembers.put(beans.get(index).getEoid(), eid_beans);
                } else {
                    eid_beans.add(beans.get(index));
                    mDepartmentMembers.put(beans.get(index).getEoid(), eid_beans);
                }
            }
        }
    }

    /**
     * A listener that is null or already registered, by equals, is ignored.
     */
    public final void addContactsCacheListener(IMemberCacheListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public final void removeContactsCacheListener(IMemberCacheListener listener) {
        if (listener != null) {
            this.mListeners.remove(listener);
        }
    }

    /**
     * Called from onPostExecute after the latch is counted down.
     */
    private void notifyContactsCacheAfterListener() {
        for (IMemberCacheListener listener : this.mListeners) {
            if (listener != null) {
                listener.onMembersCacheAfterUpdated();
            }
        }
    }

    /**
     * One initCache call reaches this twice: directly, and again from the task's onPreExecute.
     */
    private void notifyContactsCacheBeforeListener() {
        for (IMemberCacheListener listener : this.mListeners) {
            if (listener != null) {
                listener.onMembersCacheBeforeUpdate();
            }
        }
    }

    public final void preLoad(long[] ids) {
    }

    /**
     * Returns the internal map. The lock covers only reading the reference, not the caller's later
     * use of the map.
     */
    public final LongSparseArray<MemberBean> getMemberCache() {
        synchronized (this) {
            return mMemberBeansCache;
        }
    }

    /**
     * Queues a rebuild with what left at 0. A null beans list is later treated as empty.
     */
    public final void initialize(final int extraWhat, final List<MemberBean> beans) {
        CacheParams cacheParams = new CacheParams();
        cacheParams.extraWhat = extraWhat;
        cacheParams.beans = beans;
        mCacheAsyncTask.execute(cacheParams);
    }

    public final void destroy() {
    }

    /**
     * A null beans value clears the cache. what is only copied into the result.
     */
    public class CacheParams {
        int what;
        int extraWhat;
        List<MemberBean> beans;
    }

    /**
     * doInBackground returns this, with what copied from the params.
     */
    public class CacheResult {
        int what;
        int extraWhat;
    }

    /**
     * onPreExecute notifies the before-listeners, doInBackground rebuilds, and onPostExecute
     * releases the latch and notifies the after-listeners.
     */
    public class CacheAsyncTask extends CustomAsyncTask<CacheParams, Void, CacheResult> {

        public CacheAsyncTask() {
            super();
        }

        public CacheAsyncTask(int poolSize, boolean perform) {
            super(poolSize, perform);
        }

        @Override
        protected void onPreExecute(CacheParams... params) {
            super.onPreExecute(params);
            notifyContactsCacheBeforeListener();
        }

        @Override
        protected CacheResult doInBackground(CacheParams... cacheParams) {
            CacheResult cacheResult = new CacheResult();
            // Only the first params object is used, and any others are ignored.
            CacheParams params = cacheParams[0];
            cacheResult.what = params.what;
            List<MemberBean> beans = params.beans;
            initializeCache(params.extraWhat, beans);
            return cacheResult;
        }

        @Override
        protected void onPostExecute(CacheResult result) {
            super.onPostExecute(result);
            // Counted down before the listeners run.
            mCountDownLatch.countDown();
            notifyContactsCacheAfterListener();
        }
    }
}
