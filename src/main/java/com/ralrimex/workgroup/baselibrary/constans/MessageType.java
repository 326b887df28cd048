package com.ralrimex.workgroup.baselibrary.constans;

import android.os.Environment;

/**
 * 消息类型定义
 */
public class MessageType {

    /**
     * Adding or reordering constants in these enums shifts their ordinal() values.
     */
    public enum Type {
        normal,//普通消息
        iq,//微信好友邀请等消息
        invite,//邀请
        result,//朋友圈点赞
        error,//弹出提示消息
        handle,//处理结果消息
        revise, //修改消息类型
        recall,//撤回消息
        notify//灰色省略消息提示
    }

    public enum ChatType {
        person,//与单人聊天
        division,//与群人聊天--(群)
        company,//公众号 -- (单聊)
        conversation,//工作群聊天
    }


    /**
     * 大图缓存路径
     */
    public static final String imageCachePath = com.ralrimex.apkplug.utils.FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Xx_Image");
    /**
     * GIF表情缓存路径
     */
    public static final String gifCachePath = com.ralrimex.apkplug.utils.FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Xx_Gif");


    /**
     * Evaluated once when MessageType is first loaded, so FileCacheUtils must be usable by then.
     */
    public static final String voiceCachePath = com.ralrimex.apkplug.utils.FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("Xx_Voice");

    /**
     * Ends with "/" while workgroupFilePath does not, so callers joining a file name must add the
     * separator only for the latter.
     */
    public static final String workgroupImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/手机办公/";
    public static final String workgroupFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/手机办公文件";

    /**
     * 扩展弹框的类型
     */
    public enum ExtendDialogType {
        buttonDialog //自定义的按钮弹出框
    }

    /* 新建工作群的不同类型 */
    public enum extendType {
        USER_INVITE,//同事邀请新增员工
        APPLY_JOIN,//申请进入公司
        ADMIN_INVITE,//员工加入--需要管理员审核
        ADMIN_AGREE_JOIN,//员工同意加入了----加入
        APPLY_JOIN_BY_COLLEAGUE,//通过熟人进入企业
        CREATE_TO_BOSS_NO_HAVE,//让boss给我补充信息
        CREATE_TO_BOSS_HAVE,//让boss给我补充信息
        AFTER_MERGER,//合并后
        REFILLING_PROFILE,//老板通过审核后---通知员工填写信息
        PROFILE_ACCESS,//老板通过了员工的信息 通知员工
        PROFILE_REFUSE,//老板没通过员工的信息 通知员工
        FIRST_FILLPROFILE_TO_ADMIN,//用户第一次填写信息通知管理员
        REVISE_PROFILE_TO_ADMIN,//员工修改信息通知管理员
        ADMIN_REVISE_TO_USER//管理员修改员工信息,通知员工
    }

    /* 消息的类型 */
    public enum XxContentType {
        text,//文本
        image,//图片
        voice,//语音
        map,//地图位置
        gif,//自定义表情
        file,//文件
        verify,//验证信息
        extend,//扩展信息
        notify,//全局的消息通知
        /**
         * Has no description, unlike the other content types.
         */
        buttonnotify,
        notify_remind
    }


}
