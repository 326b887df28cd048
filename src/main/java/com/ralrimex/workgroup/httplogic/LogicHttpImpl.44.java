package com.ralrimex.workgroup.httplogic;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.http.logic.HttpPostManager;
import com.zenralia.phone.R;
import com.ralrimex.apkplug.dialog.ProgressDialog;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.NursingBean;
import com.ralrimex.workgroup.baselibrary.httplogic.HttpRequest;
import com.ralrimex.workgroup.baselibrary.httplogic.LogicBaseJSONArrayListener;
import com.ralrimex.workgroup.baselibrary.manager.PostRequest;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.beans.PostRequestParams;
import com.ralrimex.workgroup.customer.beans.AICompanyBase;
import com.ralrimex.workgroup.tuoke.beans.CompanyData;

import debug.MainApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

// LogicHttp 是接口类
public class LogicHttpImpl implements LogicHttp {
    /**
     * 查询公司
     * @param size 条数
     * @param index 指定位置查询
     * @param isall 是否需要所有的数据
     */
    public Callback.Cancelable queryCompanyBase(String provincecode,String companyname,String companynamepy,String index,int size,boolean isall,final IGetCompanyBaseLisenter lisenter) {
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setProvincecode(provincecode);
        postRequestParams.setCompanyname(companyname);
        postRequestParams.setCompanynamepy(companynamepy);
        postRequestParams.setIndex(index);
        // Size is sent as a decimal string, so 20 becomes "20".
        postRequestParams.setSize(size+"");
        postRequestParams.setAlldata(isall);


        final HttpRequest request = new HttpRequest("xxtx_wc", "companyBaseWebService", "selectCompanyBase", postRequestParams);
        request.setMethod(1);
        request.setUrl(HttpPostManager.HOST_POST);
        // Timeouts are in milliseconds, so 60000 gives 60 seconds for both reading and connecting.
        request.setReadTimeout(60000);
        request.setConnectTimeout(60000);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // The dialog is cancelled before the listener runs. A missing or empty array is
                // reported to the listener as null.
                if(progressDialog!= null)
                {
                    progressDialog.cancel();
                }
                if(jsonArray!=null)
                {
                    try {
                        if(jsonArray.length()>0)
                        {
                            // Each array element becomes one AICompanyBase, and the response order
                            // is kept.
                            List<AICompanyBase> aiCompanyBases=new ArrayList<AICompanyBase>();
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Gson gson=new Gson();
                                AICompanyBase companyBase=gson.fromJson(jsonObject1.toString(), AICompanyBase.class);
                                aiCompanyBases.add(companyBase);
                            }
                            if(lisenter!=null)
                            {
                                lisenter.getResult(aiCompanyBases);
                            }
                        }else
                        {
                            if(lisenter!=null)
                            {
                                lisenter.getResult(null);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException is only printed, and the listener is not called in that
                        // case.
                        e.printStackTrace();
                    }
                }else
                {
                    if(lisenter!=null)
                    {
                        lisenter.getResult(null);
                    }
                }

            }

            @Override
            public void resSuccessFailure(String message) {
                // Reports null without touching the dialog. onFailure cancels the dialog itself
                // before delegating here.
                if(lisenter!=null)
                {

                    lisenter.getResult(null);

                }

            }

            @Override
            public void onFailure(Throwable ex, String message) {
                if(progressDialog!= null)
                {
                    progressDialog.cancel();
                }
                resSuccessFailure(message);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
        // This method never creates a dialog; it only configures whatever dialog the shared field
        // holds at this point.
        if(progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // Dismissing the dialog, including by the back key since it is cancelable, cancels the
            // request. The cancel() calls in the callbacks also fire this listener, cancelling a
            // request that has already finished.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }


    private String cachedString;
    private Context context;
    /**
     * Receives the parsed companies, or null when the response is empty, missing or failed.
     */
    public interface IGetCompanyBaseLisenter
    {
        void getResult(List<AICompanyBase> lists);
    }
    /**
     * Shared by every call on this instance. Each call that shows a dialog overwrites it, and
     * callbacks cancel whichever dialog is held when they run.
     */
    public ProgressDialog progressDialog;

    /**
     * 修改客户资料公司数据
     */
    public Callback.Cancelable updateCompany(CompanyBean companyBean, final boolean isshowprogress, final IInterFace.IExcuteResultLisenter lisenter) {
        // The new dialog is stored in the shared field, replacing any dialog a previous call left
        // there.
        if(isshowprogress)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyWebService", "updateCompany", companyBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if(isshowprogress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                if(lisenter!=null)
                {
                    lisenter.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable ex, String message) {
                // The transport message is replaced by a generic string, so the toast always shows
                // that text for network errors.
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                if(lisenter!=null)
                {
                    lisenter.getResult(false);
                }
                if(isshowprogress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        if(progressDialog != null)
        {
            // Not cancelable, so the back key cannot dismiss the dialog and abort an update while
            // it is in progress.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }

    /**
     * 添加护理记录
     */
    @Override
    public Callback.Cancelable insertNursingRecord(NursingBean nursingBean, final boolean isshowprogress, final IInterFace.IExcuteResultLisenter lisenter) {
        if(isshowprogress)
        {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.people_waitemsg));
        }
        final HttpRequest request = new HttpRequest("xxtx_wc", "nursingWebService", "insertNursing", nursingBean);
        request.setMethod(1);
        request.setUrl(PostRequest.HOST_POST_IP);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if(isshowprogress) {
                    progressDialog.cancel();
                }
                Log.i("jsonSuccess", jsonArray.toString());
                if(lisenter!=null)
                {
                    lisenter.getResult(true);
                }
            }

            @Override
            public void onFailure(Throwable ex, String message) {
                resSuccessFailure(context.getString(R.string.http_exception));
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                if(lisenter!=null)
                {
                    lisenter.getResult(false);
                }
                if(isshowprogress) {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });
        if(progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }
    /**
     * 查询公司数据
     * @param areacode 地区编码；为空时按省、市、区层级整理结果并缓存
     */
    public Callback.Cancelable queryCompanyData(final String itype, final String areacode, final boolean isshowprogress, final IInterFace.IGetCompnayDataLisenter lisenter) {
        if(isshowprogress)
        {
            progressDialog = ProgressDialog.show(context, "", "数据请求中，请稍候...");
        }
        PostRequestParams postRequestParams=new PostRequestParams();
        postRequestParams.setItype(itype);
        postRequestParams.setAreacode(areacode);
        postRequestParams.setUsername(MainApplication.getInstance().getUserInfo().getUsername());
        postRequestParams.setIsnewversion("1");
        postRequestParams.setPacketname(MainApplication.getInstance().getPackageName());
        final HttpRequest request = new HttpRequest("xxtx_wc", "companyDataWebService", "selectCompanyData", postRequestParams);
        request.setMethod(1);
        request.setUrl(HttpPostManager.HOST_POST);
        request.setReadTimeout(60000);
        request.setConnectTimeout(60000);
        request.requestJsonArray(new LogicBaseJSONArrayListener() {
            @Override
            public void onSuccess(final JSONArray jsonArray) {
                if(jsonArray!=null) {
                    if (jsonArray.length() > 0) {
                        // An empty areacode asks for the full tree: the flat rows are folded into
                        // provinces, cities and areas, and the result is cached. A non-empty
                        // areacode returns the rows in response order and caches nothing.
                        if(TextUtils.isEmpty(areacode)) {
                            // The tree is built off the main thread. The dialog and the listener
                            // are touched only after posting back to the main looper.
                            x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    //处理数据
                                    final List<CompanyData> companyDatas = new ArrayList<CompanyData>();
                                    // Provinces are keyed by prcode and cities by iprcode. The
                                    // TreeMap orders the final list by string key, so "10" sorts
                                    // before "9". A later province row with the same prcode
                                    // replaces the earlier one, along with any children already
                                    // attached to it.
                                    TreeMap<String, CompanyData> provinceMap = new TreeMap<String, CompanyData>();
                                    TreeMap<String, CompanyData> cityMap = new TreeMap<String, CompanyData>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            Gson gson = new Gson();
                                            CompanyData data = gson.fromJson(jsonObject.toString(), CompanyData.class);
                                            // Rows with an empty level are skipped. Only province
                                            // rows reach the returned list; cities and areas are
                                            // reachable only through them.
                                            if (!TextUtils.isEmpty(data.getGe())) {
                                                if ((data.getGe()).equals("0")) {//第一级省
                                                    provinceMap.put(data.getPrcode(), data);
                                                } else if ((data.getGe()).equals("1")) {
                                                    //第二级
                                                    if ((data.getIsdirectly()).equals("1")) {//第二级直属机构
                                                        // A child is attached only if its province row came
                                                        // earlier in the array; a child read before its
                                                        // province finds nothing here and is dropped.
                                                        CompanyData provinceBean = provinceMap.get(data.getPrcode());
                                                        if (provinceBean != null) {
                                                            if (provinceBean.getAreadatas() == null) {
                                                                List<CompanyData> areadatas = new ArrayList<CompanyData>();
                                                                areadatas.add(data);
                                                                provinceBean.setAreadatas(areadatas);
                                                            } else {
                                                                provinceBean.getAreadatas().add(data);
                                                            }
                                                        }
                                                    } else {//第二级区域城市
                                                        // The city goes into cityMap before the province
                                                        // lookup, so third-level rows can still find it even
                                                        // when its province is absent.
                                                        cityMap.put(data.getIprcode(), data);
                                                        CompanyData provinceBean = provinceMap.get(data.getPrcode());
                                                        if (provinceBean != null) {
                                                            if (provinceBean.getCitydatas() == null) {
                                                                List<CompanyData> citydatas = new ArrayList<CompanyData>();
                                                                citydatas.add(data);
                                                                provinceBean.setCitydatas(citydatas);
                                                            } else {
                                                                provinceBean.getCitydatas().add(data);
                                                            }
                                                        }
                                                    }
                                                } else {//第三级非直属，归入上一级区域城市
                                                    // Third-level rows marked as directly affiliated are
                                                    // not placed anywhere and do not appear in the
                                                    // result.
                                                    if (!(data.getIsdirectly()).equals("1")) {
                                                        // A third-level row names its city through prcode,
                                                        // which must equal that city's iprcode. For example,
                                                        // a city with iprcode "A1" collects the third-level
                                                        // rows whose prcode is "A1". The city row must
                                                        // appear earlier in the array.
                                                        CompanyData cityData = cityMap.get(data.getPrcode());
                                                        if (cityData != null) {
                                                            if (cityData.getAreadatas() == null) {
                                                                List<CompanyData> areadatas = new ArrayList<CompanyData>();
                                                                areadatas.add(data);
                                                                cityData.setAreadatas(areadatas);
                                                            } else {
                                                                cityData.getAreadatas().add(data);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    Set<String> provinceMapkeySet = provinceMap.keySet();
                                    for (String str : provinceMapkeySet) {
                                        companyDatas.add(provinceMap.get(str));
                                    }
                                    // The cache key is the prefix plus itype, so itype "2" is
                                    // stored under "companydata2". It is written before the
                                    // listener is called.
                                    ACache.get(MainApplication.getInstance()).put("companydata"+itype, (Serializable) companyDatas);
                                    // Dialog and listener calls must run on the UI thread, hence
                                    // the post.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null) {
                                                progressDialog.cancel();
                                            }
                                            if (lisenter != null) {
                                                lisenter.getResult(companyDatas);
                                            }
                                        }
                                    });
                                }
                            });
                        }else
                        {
                            //处理数据
                            x.task().run(new Runnable() {
                                @Override
                                public void run() {
                                    // Each row becomes one entry, kept in response order without
                                    // grouping.
                                    final List<CompanyData> companyDatas = new ArrayList<CompanyData>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            Gson gson = new Gson();
                                            CompanyData bean = gson.fromJson(jsonObject.toString(), CompanyData.class);
                                            companyDatas.add(bean);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }


                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(progressDialog!= null)
                                            {
                                                progressDialog.cancel();
                                            }
                                            if(lisenter!=null)
                                            {
                                                lisenter.getResult(companyDatas);
                                            }
                                        }
                                    });
                                }
                            });

                        }

                    }else
                    {
                        // An empty array or a null body yields a null list rather than an empty
                        // one, so callers must check for null.
                        if(progressDialog!= null)
                        {
                            progressDialog.cancel();
                        }
                        if(lisenter!=null)
                        {
                            lisenter.getResult(null);
                        }
                    }
                }else
                {
                    if(progressDialog!= null)
                    {
                        progressDialog.cancel();
                    }
                    if(lisenter!=null)
                    {
                        lisenter.getResult(null);
                    }
                }

            }

            @Override
            public void onFailure(Throwable ex, String message) {
                if(progressDialog!= null)
                {
                    progressDialog.cancel();
                }
                resSuccessFailure(message);
            }

            @Override
            public void resSuccessFailure(String message) {
                Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                if(lisenter!=null)
                {
                    lisenter.getResult(null);
                }
                if(isshowprogress)
                {
                    progressDialog.cancel();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }
        });
        if(progressDialog != null)
        {
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    request.getCancelable().cancel();
                }
            });
        }
        return request.getCancelable();
    }
}
