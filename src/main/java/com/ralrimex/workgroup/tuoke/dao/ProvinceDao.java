/*
 * Keeps the province, city and area tree in the region database and hands it to listeners on the
 * main thread. syncProvincesFromServer raises the initializing flag and fetches every province
 * over HTTP. It passes them to saveProvinces, which flattens cities and areas, rewrites the three
 * tables on a background task and reports back. After that the flag is cleared and initLock
 * waiters are woken. loadProvinces runs on an xUtils task, blocks on initLock while a sync is
 * running, rebuilds the nested lists by prcode and citycode lookups, and posts the result to the
 * main looper.
 */
package com.ralrimex.workgroup.tuoke.dao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.tuoke.beans.Area;
import com.ralrimex.workgroup.tuoke.beans.City;
import com.ralrimex.workgroup.tuoke.beans.Province;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ProvinceDao {
    private static ProvinceDao instance;
    private DbManager dbManager;
    /**
     * Monitor that loadProvinces tasks wait on, and that the sync callbacks notify once
     * initializing has been set back to false.
     */
    private final Object initLock = new Object();
    /**
     * volatile so a task spinning in the wait loop sees a write made on another thread.
     */
    private volatile boolean initializing = false;
    private ProvinceDao() {
        dbManager = MainApplication.getInstance().getRegionDbManager();
    }
    public static ProvinceDao getInstance(){
        if(instance==null){
            instance = new ProvinceDao();
        }
        return instance;
    }

    /**
     * @param provinceCode 0查询所有
     */
    public synchronized void loadProvinces(final Context context, final String provinceCode, final IGetProvinceLisenter listener){
        // The method only schedules the work; the waiting and all queries happen on the xUtils
        // task thread, so synchronized here guards scheduling alone.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                // 等待初始化完成
                synchronized (initLock) {
                    // The flag is re-checked after each wakeup, so the task goes on only once
                    // initializing is false; an interrupt is printed and the loop keeps waiting.
                    while (initializing) {
                        Log.d("dingwei", "pauseTask=true，等待初始化完成");
                        try {
                            initLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.d("dingwei", "pauseTask=false pauseTaskLock.notifyall，完成");
                List<Province> provinces = null;
                // provinceCode must not be null. For "0", each province gets its cities by prcode
                // and each city its areas by citycode, one query per province and per city: 30
                // provinces with 10 cities each cost 1 + 30 + 300 queries.
                if(provinceCode.equals("0")) {
                    try {
                        // 获取所有省
                        provinces = dbManager.selector(Province.class).findAll();
                        if(provinces != null) {
                            for (Province province : provinces) {
                                List<City> citys = dbManager.selector(City.class).where("prcode", "=", province.getPrcode()).findAll();
                                if(citys != null) {
                                    for (City city : citys){
                                        city.setAreas(dbManager.selector(Area.class).where("citycode", "=", city.getCitycode()).findAll());
                                    }
                                }else {
                                    Log.d("dingwei", "未查询到cityci");
                                }
                                province.setCitys(citys);
                            }
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }else {
                    // For a single code the result holds at most one province; it stays empty when
                    // no row matches or when any of its queries throws before the add.
                    provinces = new ArrayList<Province>();
                    try {
                        Province province = dbManager.selector(Province.class).where("prcode", "=", provinceCode).findFirst();
                        if(province != null){
                            List<City> citys = dbManager.selector(City.class).where("prcode", "=", province.getPrcode()).findAll();
                            if(citys != null) {
                                for (City city : citys) {
                                    city.setAreas(dbManager.selector(Area.class).where("citycode", "=", city.getCitycode()).findAll());
                                }
                            }
                            province.setCitys(citys);

                            provinces.add(province);
                        }
                    }catch (DbException e) {
                        e.printStackTrace();
                    }
                }

                // In the "0" branch this may be null (the first query threw or findAll gave null),
                // so listeners must accept null.
                final List<Province> list = provinces;
                // Posting through a main-looper Handler delivers the result on the UI thread,
                // whatever thread ran the queries.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.getProvinces(list);
                        }
                    }
                });
            }
        });
    }


    public void syncProvincesFromServer() {
        // Set before the request, so any loadProvinces task started from now on waits until the
        // save reports back or the response comes back null.
        initializing = true;
        LogicHttpImpl.create(MainApplication.getContext()).selectProvinces1("0", "1",
                false, new IInterFace.IGetProvinceLisenters() {
            @Override
            public void getResult(List<Province> provinces) {
                if(provinces != null){
                    saveProvinces(provinces, new ISaveLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            // Cleared whether or not the save worked; notifyAll must be called
                            // while holding initLock, the same monitor the loaders wait on.
                            initializing = false;
                            synchronized (initLock) {
                                initLock.notifyAll();
                            }
                        }
                    });
                }else {
                    // A null response leaves the tables untouched and releases waiting loaders at
                    // once.
                    initializing = false;
                    synchronized (initLock) {
                        initLock.notifyAll();
                    }
                }
            }
        });
    }

    /**
     * 覆盖所有城市
     */
    public synchronized void saveProvinces(final List<Province> provinces, final ISaveLisenter listener){
        // On the task thread each city is stamped with its province's prcode, and each area with
        // both prcode and citycode, because loadProvinces looks rows up by exactly these columns.
        x.task().run(new Runnable() {
            @Override
            public void run() {
                final List<City> cities = new ArrayList<City>();
                final List<Area> areas = new ArrayList<Area>();
                //处理市
                for (Province province:provinces){
                    List<City> citys = province.getCitys();
                   if(citys != null){
                       for (City city : citys){
                           city.setPrcode(province.getPrcode());
                           //处理区
                           List<Area> arrs = city.getAreas();
                           if(arrs != null){
                               for (Area area : arrs){
                                   area.setPrcode(province.getPrcode());
                                   area.setCitycode(city.getCitycode());
                               }
                               areas.addAll(arrs);
                           }
                       }
                       cities.addAll(citys);
                   }
                }
                try {
                    // Dropping the tables makes the save a full replacement; the saves then
                    // recreate them from the three flat lists. The first DbException stops the
                    // remaining steps and reports false.
                    dbManager.dropTable(Province.class);
                    dbManager.dropTable(City.class);
                    dbManager.dropTable(Area.class);

                    dbManager.save(provinces);
                    dbManager.save(cities);
                    dbManager.save(areas);
                }catch (DbException e){
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(listener != null){
                                listener.getResult(false);
                            }
                        }
                    });
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(listener != null){
                            listener.getResult(true);
                        }
                    }
                });
            }
        });
    }

    public interface IGetProvinceLisenter{
        public void getProvinces(List<Province> provinces);
    }
    public interface IGetCitiesLisenter{
        public void getCities(List<City> cities);
    }
    public interface IGetAreasLisenter{
        public void getAreas(List<Area> areas);
    }

    /**
     * Called on the main thread: true only after all three tables were saved, false after the
     * first DbException.
     */
    public interface ISaveLisenter{
        public void getResult(boolean isSuccess);
    }
}
