/*
 * Starts activities and, for jump-type codes, decides which store a feature screen opens for. The
 * plain launchers wrap an explicit Intent with optional extras or a request code. The
 * startWhetherJumpBranchActivity overloads read the current member and store list from
 * PersonInfoManager. A member whose rid is "1" gets the single store, the store whose sid matches
 * the saved "selectBranchSid" preference, or a fallback chosen by chooseBranchType. Any other
 * member gets the manager's current store, and each resolved route ends in startActivityType,
 * which maps the code to one NavigateUtil call.
 */
package com.ralrimex.workgroup.zeroDetails.utrls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.utils.NavigateUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityLauncher {

    /**
     * A null context is ignored silently; cls becomes an explicit Intent target with no extras.
     */
    public static void activityLauncher(Context context, Class<?> cls) {
        if (context == null) {
            return;
        }
        Intent it;
        it = new Intent(context, cls);
        context.startActivity(it);
    }

    /**
     * Copies the extras bundle into the Intent when one is given; null extras simply means none.
     */
    public static void launcherExtras(Context context, Class<?> cls, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent it;
        it = new Intent(context, cls);
        if (extras != null) {
            it.putExtras(extras);
        }
        context.startActivity(it);
    }

    /**
     * The context must be an Activity, since it is cast to one to call startActivityForResult, and
     * the result comes back to that Activity with requestCode.
     */
    public static void launcherResult(int requestCode, Context context, Class<? extends Activity> cls, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent it;
        it = new Intent(context, cls);
        if (extras != null) {
            it.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * Variant of the result launcher without extras; the same Activity cast applies.
     */
    public static void launcherResult(int requestCode, Context context, Class<? extends Activity> cls) {
        if (context == null) {
            return;
        }
        Intent it;
        it = new Intent(context, cls);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * strId is forwarded as startActivityType's resultCode and only matters for types 46 and 48;
     * obj, when non-null, is passed on instead of the resolved store.
     */
    public static void startWhetherJumpBranchActivity(Activity context, int jumpType, int strId, Object obj, int chooseBranchType) {
        if (context == null) {
            return;
        }
        // Only a rid of exactly "1" takes the multi-store path; every other value falls to the
        // else branch.
        boolean boss = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        if (boss) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            // With no stores, nothing is launched at all.
            if (storeBeans == null || storeBeans.size() <= 0) {
                return;
            }
            // One store needs no choice: it is used unless the caller supplied obj.
            if (storeBeans.size() == 1) {
                startActivityType(context, jumpType, strId, obj == null ? storeBeans.get(0) : obj);
            } else {
                boolean branchSid = false;
                for (StoreBean store : storeBeans) {
                    // The saved sid is compared store by store; the first match sets the flag, and
                    // the break below means only one launch happens. Example: with stores "a" and
                    // "b" and a saved "b", the second store is used.
                    if (store.getSid().equals(SystemPreferences.getString("selectBranchSid", ""))) {
                        branchSid = true;
                    }
                    if (branchSid) {
                        // Type 46 takes a preset contact list rather than a store, so obj is
                        // forwarded as it is, even when null.
                        if (jumpType == 46) {
                            startActivityType(context, jumpType, strId, obj);
                        } else {
                            startActivityType(context, jumpType, strId, obj == null ? store : obj);
                        }
                        break;
                    }
                }
                // No store matched the saved sid, so chooseBranchType decides. -2 opens with the
                // manager's current store and resultCode -1, -1 opens the store list with only the
                // jump type, and any other value is handed on to the store list as well.
                if (!branchSid) {
                    if (chooseBranchType == -2) {
                        startActivityType(context, jumpType, -1, obj == null ? PersonInfoManager.getInstance().getStoreBean() : obj);
                    } else if (chooseBranchType == -1) {
                        NavigateUtil.startChooseStoreListActivity(context, jumpType);
                    } else {
                        NavigateUtil.startChooseStoreListActivity(context, jumpType, chooseBranchType);
                    }
                }
            }
        } else {
            // Members without rid "1" use PersonInfoManager's current store when obj is null.
            startActivityType(context, jumpType, strId, obj == null ? PersonInfoManager.getInstance().getStoreBean() : obj);
        }
    }

    /**
     * Same selection as the strId overload, but resultCode is always -1 and type 46 has no special
     * case, so a matched store replaces a null object for every type.
     */
    public static void startWhetherJumpBranchActivity(Activity context, int jumpType, StoreBean object, int chooseBranchType) {
        if (context == null) {
            return;
        }
        boolean boss = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());
        if (boss) {
            List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
            if (storeBeans == null || storeBeans.size() <= 0) {
                return;
            }
            if (storeBeans.size() == 1) {
                startActivityType(context, jumpType, -1, object == null ? storeBeans.get(0) : object);
            } else {
                boolean branchSid = false;
                for (StoreBean store : storeBeans) {
                    if (store.getSid().equals(SystemPreferences.getString("selectBranchSid", ""))) {
                        branchSid = true;
                    }
                    if (branchSid) {
                        startActivityType(context, jumpType, -1, object == null ? store : object);
                        break;
                    }
                }
                if (!branchSid) {
                    if (chooseBranchType == -2) {
                        startActivityType(context, jumpType, -1, object == null ? PersonInfoManager.getInstance().getStoreBean() : object);
                    } else if (chooseBranchType == -1) {
                        NavigateUtil.startChooseStoreListActivity(context, jumpType);
                    } else {
                        NavigateUtil.startChooseStoreListActivity(context, jumpType, chooseBranchType);
                    }
                }
            }
        } else {
            startActivityType(context, jumpType, -1, object == null ? PersonInfoManager.getInstance().getStoreBean() : object);
        }
    }

    /**
     * Lets the store be resolved entirely from the member's data.
     */
    public static void startWhetherJumpBranchActivity(Activity context, int jumpType, int chooseBranchType) {
        startWhetherJumpBranchActivity(context, jumpType, null, chooseBranchType);
    }

    /**
     * True when some store's sid equals the saved "selectBranchSid" value; a null list gives
     * false.
     */
    public static boolean isSelectBranchSid(List<StoreBean> storeBeans) {
        boolean branchSid = false;
        if (storeBeans == null) {
            return false;
        }
        for (StoreBean store : storeBeans) {
            String sid = SystemPreferences.getString("selectBranchSid", "");
            if (store.getSid().equals(sid)) {
                branchSid = true;
                break;
            }
        }
        return branchSid;
    }

    /**
     * Returns the store matching the saved sid, the first store when none matches, or null for a
     * null list.
     */
    public static StoreBean getSelectBranchSid(List<StoreBean> storeBeans) {
        if (storeBeans == null)
            return null;
        for (StoreBean store : storeBeans) {
            String sid = SystemPreferences.getString("selectBranchSid", "");
            if (store.getSid().equals(sid)) {
                return store;
            }
        }
        return storeBeans.get(0);
    }

    /**
     * A non-null member whose rid is not "1" gets the manager's own store, while rid "1" or a null
     * member is resolved from the store list by saved sid.
     */
    public static StoreBean getSelectBranchSid() {
        List<StoreBean> storeBeans = PersonInfoManager.getInstance().getStoreBeans();
        StoreBean selectStore;
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        if (memberBean != null
                && !("1".equals(memberBean.getRid()))) {
            selectStore = PersonInfoManager.getInstance().getStoreBean();
        } else {
            selectStore = getSelectBranchSid(storeBeans);
        }
        return selectStore;
    }

    /**
     * Dispatches a jump-type code to its NavigateUtil screen; codes not listed in the switch
     * launch nothing.
     */
    private static void startActivityType(Activity context, int type, int resultCode, Object obj) {
        if (context == null) {
            return;
        }
        List presetContact = new ArrayList<>();
        List presetMemberContact = new ArrayList<>();
        StoreBean storeBean = null;
        // obj is either a store or a preset list; anything else leaves storeBean null and both
        // lists empty. Type 46 reads a list as presetContact, every other type as
        // presetMemberContact, which only 48 uses.
        if (obj instanceof StoreBean) {
            storeBean = (StoreBean) obj;
        } else if (obj instanceof List) {
            if (type == 46) {
                presetContact = (List) obj;
            } else {
                presetMemberContact = (List) obj;
            }
        }
        // Only types 46 and 48 use resultCode; the store-based types ignore it.
        switch (type) {
            case 1:
                NavigateUtil.startSoftTalkActivity(context, storeBean);
                break;
            case 23:
                NavigateUtil.startAddEmployeeActivity(context, storeBean);
                break;
            case 45:
                NavigateUtil.startAddCustomerActivity(context, storeBean);
                break;
            case 12:
                NavigateUtil.startEmployeeSettingActivity(context, storeBean);
                break;
            case 46:
                NavigateUtil.startMultiChoiceContacts(context, presetContact, resultCode);
                break;
            case 48:
                NavigateUtil.startMultiChoiceMemberContacts(context, presetMemberContact, resultCode);
                break;
            case 101:
                NavigateUtil.startAllSoftTalkActivity(context, storeBean);
                break;
            case 19:
                NavigateUtil.startNoviceAddCustomerActivity(context, storeBean, true, true);
                break;
            case 18:
                NavigateUtil.startNoviceAddEmployeeActivity(context, storeBean, true, true);
                break;
        }
    }

}
