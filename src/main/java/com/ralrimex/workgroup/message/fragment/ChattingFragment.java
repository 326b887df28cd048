/*
 * Chat-window fragment that maps the hooks of MessageBaseFragment onto abstract methods and loads
 * pages of messages from MessageDao. Each base hook delegates to one abstract method; for example,
 * getLayoutId returns buildCommonFunctionOptions and isEventHidden returns initViews.
 * isExtendFilterEnabled stores its answer in eventMode, which loadMessages reads to choose event
 * queries or normal queries, so the event branch applies only once that hook has run. Page 0 uses
 * getAllEventMessage or getFirstPageMessage, and any other page uses the matching recall query.
 * Every result passes through MessageCache formatting.
 */
package com.ralrimex.workgroup.message.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.manager.InitMessageDatas;
import com.ralrimex.workgroup.baselibrary.message.cache.MessageCache;
import com.ralrimex.workgroup.baselibrary.message.dao.MessageDao;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.List;

/**
 * 聊天窗口信息
 */
public abstract class ChattingFragment extends MessageBaseFragment {
    /**
     * Written only by isExtendFilterEnabled, and false until that hook has run.
     */
    private boolean eventMode = false;

    @Override
    public View getHeaderView() {
        return initAudioModeView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
    }

    @Override
    public List<MessageBean> loadMessages(int page) {
        List<MessageBean> list;
        if (eventMode) {
            if (page == 0) {
                // The account argument is the text before the first '@' of
                // MainApplication.getInstance().getJid(), or the whole string when it has no '@'.
                List<MessageBean> dbList = MessageDao.getInstance().getAllEventMessage(chatJid, MainApplication
                        .getInstance().getJid().split("@")[0], InitMessageDatas.getInstance().getCid(), null, chatAccount);
                list = MessageCache.getInstance().FomatMessageBeanlist(dbList);
                // In event mode, page 0 drops every message whose extend type equals the value
                // from refreshChatConfig; a null value skips the filter.
                String type = refreshChatConfig();
                if (type != null) {
                    for(int i = 0;i <list.size(); i++ ) {
                        MessageBean messageBean = list.get(i);
                        if(messageBean.getExtendtype()!=null &&  messageBean.getExtendtype().equals(type)) {
                            // Stepping i back after a remove re-checks the element that shifted
                            // into slot i. For example, with types [A, A, B] and type A, both A
                            // entries are removed and only B remains.
                            list.remove(i);
                            i--;
                        }
                    }
                }
            } else {
                List<MessageBean> dbList = MessageDao.getInstance().getAllEventRecallMessage(chatJid, MainApplication
                        .getInstance().getJid().split("@")[0], InitMessageDatas.getInstance().getCid(),null, chatAccount);
                list = MessageCache.getInstance().FomatMessageBeanlist(dbList);
            }
        } else {
            if (page == 0) {
                List<MessageBean> dbList = MessageDao.getInstance().getFirstPageMessage(chatJid, MainApplication
                        .getInstance().getJid().split("@")[0], InitMessageDatas.getInstance().getCid(), chatAccount);
                list = MessageCache.getInstance().FomatMessageBeanlist(dbList);
            } else {
                List<MessageBean> dbList = MessageDao.getInstance().getAllNormalRecallMessage(chatJid, MainApplication
                        .getInstance().getJid().split("@")[0], InitMessageDatas.getInstance().getCid(), chatAccount);
                list = MessageCache.getInstance().FomatMessageBeanlist(dbList);
            }
        }
        return list;
    }

    @Override
    protected String getToNumber() {
        return getTargetNumber();
    }

    @Override
    protected String getFromNumber() {
        return initInputBox();
    }

    @Override
    protected int getLayoutId() {
        return buildCommonFunctionOptions();
    }

    @Override
    protected View getEmptyView() {
        return initRecyclerView();
    }

    @Override
    protected boolean isExtendFilterEnabled() {
        // Also stores the answer, which loadMessages reads on every page.
        eventMode = updateUnreadHint();
        return eventMode;
    }

    @Override
    protected boolean isSearchMode() {
        return initWebOnlineCheck();
    }

    @Override
    protected boolean isEventHidden() {
        return initViews();
    }

    @Override
    protected void refreshData() {
        readIntentExtras();
    }

    @Override
    protected String getHiddenType() {
      return  refreshChatConfig();
    }

    @Override
    public void onWorkgroupSmsCacheBeforeUpdate() {
    }

    /**
     * Each abstract method below backs one base hook above; for example, initInputBox supplies
     * getFromNumber and readIntentExtras runs on refreshData. Implementers should follow the
     * hook's contract rather than the method's name.
     */
    protected abstract String getTargetNumber();
    protected abstract View initAudioModeView();
    protected abstract View initRecyclerView();
    protected abstract String initInputBox();
    protected abstract int buildCommonFunctionOptions();
    protected abstract boolean updateUnreadHint();
    protected abstract boolean initWebOnlineCheck();
    protected abstract String refreshChatConfig();
    protected abstract boolean initViews();

    /**
     * 标识处理
     */
    protected abstract void readIntentExtras();
}
