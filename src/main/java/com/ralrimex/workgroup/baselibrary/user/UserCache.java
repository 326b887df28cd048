/*
 * Keeps a process-wide, in-memory map from username to UserBean, reached through the lazily
 * created singleton from getInstance. Every read and write of the map is synchronized on the cache
 * instance, so concurrent callers see a consistent map. This class has no removal method, and
 * caching a bean whose username is already present replaces the earlier entry.
 */
package com.ralrimex.workgroup.baselibrary.user;

import android.content.Context;

import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.im.beans.UserBean;

import java.util.HashMap;
import java.util.List;

public class UserCache {
    private static UserCache instance;
    private HashMap<String, UserBean> users = new HashMap<>();
    public UserCache(Context context) {
    }
    /**
     * The static synchronized lock makes sure only one instance is created, even when the first
     * calls race.
     */
    public static synchronized UserCache getInstance() {
        if(instance == null) {
            instance = new UserCache(ResourceUtil.getContext());
        }
        return instance;
    }
    public UserBean getUser(String name) {
        synchronized (this) {
            return users.get(name);
        }
    }
    public boolean hasUser(String name) {
        synchronized (this) {
            // This is a plain lookup, so hasUser is true only when a non-null bean is stored under
            // that exact name.
            UserBean user = users.get(name);
            if (user != null) {
                return true;
            }
            return false;
        }
    }
    public void cacheUser(UserBean user) {
        // The username is the key. HashMap accepts a null key, so a bean without a username is
        // stored under null.
        String participantId = user.getUsername();
        synchronized (this) {
            users.put(participantId, user);
        }
    }
    public void cacheUsers(List<UserBean> users) {
        // A null or empty list returns at once, without taking the lock.
        if (users == null || users.size() <= 0) {
            return;
        }
        // The whole batch is inserted under one lock, so a reader never sees only part of it.
        synchronized (this) {
            for (UserBean user : users) {
                String participantId = user.getUsername();
                this.users.put(participantId, user);
            }
        }
    }

}
