package com.ralrimex.workgroup.baselibrary.message.inputbox;

import android.view.View;

import com.ralrimex.workgroup.baselibrary.beans.GifEmotionBean;
import com.ralrimex.workgroup.baselibrary.beans.ImageBean;
import com.ralrimex.workgroup.baselibrary.message.bean.MessageItem;

import java.util.List;

/**
 * 聊天压对外接口类
 *
 *
 */
public interface OnMessageSendListener {
    //发送其他类型消息
    void sendXxtxMessage(String body, int messageType, boolean isBurn, long time);
    //发送其他类型消息
    void sendXxtxMessage(String string, int i);
    /**
     * sendVoice:(语音发送方法). <br/>
     *
     * @param uri
     * @param times
     * @param sendimmediate
     */
    void sendVoice(String uri, int times, boolean sendimmediate,int messageType);
    /**
     * 面板点击处理
     *
     * @param leixin
     *            当前面板类型_0 语音输入/发送文字_1表情_2自定义面板_3经典书签_4队友书签_5收藏
     * @param view
     *            当前面板的子view
     */
    void selectedFuncation(int leixin, View view);
    /**
     * 功能面板范逢变化处理
     *
     * @param totalPager
     *            总页面
     * @param selectedPager
     *            当前选中面
     */
    void onSelectedPagerChange(int totalPager, int selectedPager);
    /**
     * 群发短信功能
     * @param body
     * @param single_msg
     */
    void sendSms(String body, int single_msg);
    /**
     * 表情选择回调
     */
    void selectedFace(GifEmotionBean content);

    /**
     * 是否重新键入，控制发送按钮是否可用<br/>
     *
     * @param restart
     */
    void isReadySendMessage(boolean restart,boolean isAtGroup);
    /**
     * 点击输入框，键盘自弹功能<br/>
     *
     * @param isEdittext
     */
    void isFouseSendMessage(boolean isEdittext);
    /**
     * 图片选择后返回路径
     *
     * @param list
     *            文件路径（本地路径或网络路径）
     * @param isOriginalCheck
     *            是否原图
     * @param isFireMessage
     */
    void sendMutilImages(List<ImageBean> list, boolean isOriginalCheck, boolean isFireMessage);

    /**
     * 文本发送，用于阅后即焚输入框的数据<br/>
     *
     * @param message
     * @param messageTypeText
     */
    void sendTextFireBrun(String message, int messageTypeText);



    /**
     * sendMutiXxtxMessage:(定时3：文本加文件). <br/>
     *
     * @param xxtxMessageList
     * @return
     */
    public abstract boolean sendMutiXxtxMessage(
            List<MessageItem> xxtxMessageList);
    /**
     * 点击输入框时监听<br/>
     *
     * @param isAfter
     */
    void setUiAfterEditextChange(boolean isAfter);

    /**
     * sendSaveMoneyMessage(发送省钱快报). <br/>
     *
     * @param string
     * @param isFire
     */
    public abstract void sendSaveMoneyMessage(String string, boolean isFire) ;

    /**
     * 当前编辑内容推送输入法状态用于重呼机
     * @param control_type
     */
    public abstract void getText(String control_type);





}
