package com.quarefen.zerocode.beans;

/*
 * 定义页面配置
 */
public class ViewPageConstant {

    /**
     * 表单常量
     */
    public static class FormConstant{

        /**
         * <p>Description : 审批方式</p>
         */
        public interface ApproveMode{
            String Concurrent="concurrent";//会签--顺序审批
            String Progressive="progressive";//逐级--所有审批人审批
        }

        /**
         * <p>Description : 权限</p>
         */
        public interface Jurisdiction{
            String ALL="all";//所有成员
            String PART="part";//部分成员
        }

        /**
         * <p>Description : 分享时点</p>
         */
        public interface AllowShareTimePort{
            /**
             * These are the two share points; ViewPageConfig stores its share settings as separate
             * "1" flags instead.
             */
            String Before_Edit="beforeedit";//编辑前
            String After_Edit="afteredit";//编辑后
        }

        /**
         * <p>Description : 系统模板样式</p>
         */
        public interface Style {
            String DEFAULT = "default";//默认
        }

        /**
         * <p>Description : 保存时插入位置</p>
         */
        public interface InsertLocation {
            /**
             * Same string as SubmitLocation.SELF_CREATE and the default insertLocation in
             * ViewPageConfig.
             */
            String SELF_CREATE ="self_create";//数据表
        }

        /**
         * <p>Description : 保存时点击事件表单的保存位置</p>
         */
        public interface SubmitLocation {
            String SELF_CREATE ="self_create";//数据表
        }

        /**
         * <p>Description : 表单排序</p>
         */
        public interface Sort {
            String TIMEDESC ="timedesc";//按时间降序
        }

        /**
         * <p>Description : 保存按钮样式</p>
         */
        public interface SaveBtnId {
            /**
             * ViewPageConfig defaults saveBtnId to TWO_BTN, so "tb" is what an unconfigured page
             * carries.
             */
            String TWO_BTN = "tb";//两个按钮
            String THREE_BTN = "thb";//三个按钮
            String FOUR_BTN = "fb";//四个按钮
        }

        /**
         * <p>Description : 提交按钮点击事件</p>
         */
        public interface InteractiveAction {
            String OPEN = "open";//打开面板
            String SHOW_DIALOG = "show_dialog";//show_dialog:开启对话框
        }
    }
}
