package com.ralrimex.inoutstock.logichttp;

import com.ralrimex.inoutstock.beans.CardItemGoodsBean;
import com.ralrimex.inoutstock.beans.CommentSetBean;
import com.ralrimex.inoutstock.beans.CommissionBaseSchemeBean;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.ConsumerRebateBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.inoutstock.beans.OtherFuntionTypeBean;
import com.ralrimex.inoutstock.beans.PostRequestParams;
import com.ralrimex.inoutstock.beans.ServiceAccountBean;
import com.ralrimex.inoutstock.beans.ServiceItemBean;
import com.ralrimex.inoutstock.beans.VIPCardBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.inoutstock.beans.WeChatGoodsAttributes;
import com.ralrimex.inoutstock.beans.WeChatGoodsTags;
import com.ralrimex.inoutstock.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;

import java.util.List;

import org.xutils.common.Callback;

/**
 * Contract for the remote calls behind the stock, card, booking, commission, VIP, customer and
 * goods screens. No method returns data. Each returns the xUtils Callback.Cancelable for the
 * request it starts, and results reach the caller only through the listener passed as the last
 * argument. All listener types are nested in IInOutStockImpl.
 */
public interface IInOutStockLogic

{
    /**
     * 微信商品分类查询openapi
     * @param enterpriseId 企业id
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable selectWechatGoodsCategorys (String enterpriseId,boolean isshowLoading,
                                          IInOutStockImpl.IGetWechatGoodsCategorysLisenter iGetWechatGoodsCategorysLisenter);
    /**
     * 微信商品标签查询openapi
     * @param enterpriseId 企业id
     * @param storeId 门店id
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable selectWechatGoodsTags (String enterpriseId,String storeId,boolean isshowLoading,
                                                         IInOutStockImpl.IGetWechatGoodsTagsLisenter iGetWechatGoodsTagsLisenter);
    /**
     * 微信商品类型查询openapi
     * @param enterpriseId 企业id
     * @param storeId 门店id   查询全部传 -1
     * @param category_id   类型分类  查询全部传 -1
     * @param isshowLoading 是否显示加载框
     * @param is_on_vice
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable selectWechatGoodsTypes (String enterpriseId,String storeId,String category_id,boolean isshowLoading,
                                              boolean is_on_vice,
                                              IInOutStockImpl.IGetWechatGoodsTypesLisenter iGetWechatGoodsTypesLisenter);

    /**
     * 微信商品属性查询openapi
     * @param enterpriseId 企业id
     * @param storeId 门店id
     * @param purchase_id 类型id
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable selectWechatGoodsAttributes (String enterpriseId,String storeId,String purchase_id,boolean isshowLoading,
                                                IInOutStockImpl.IGetWechatGoodsAttributesLisenter iGetWechatGoodsAttributesLisenter);
    /**
     * 微信商品类型插入
     * @param WeChatGoodsTypes WeChatGoodsTypes  实体类
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable insertWechatGoodsTypes (WeChatGoodsTypes WeChatGoodsTypes,boolean isshowLoading,
                                                IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);
    /**
     * 微信商品标签插入   insertWechatGoodsTags
     * @param WeChatGoodsTags WeChatGoodsTags  实体类
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable insertWechatGoodsTags (WeChatGoodsTags WeChatGoodsTags,boolean isshowLoading,
                                                IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * 微信商品属性插入
     * @param mWeChatGoodsAttributess  WeChatGoodsAttributes  列表
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable insertWechatGoodsAttributes (List<WeChatGoodsAttributes> mWeChatGoodsAttributess, boolean isshowLoading,
                                               IInOutStockImpl.IGetWechatGoodsAttributesLisenter iGetWechatGoodsAttributesLisenter);

    /**
     * 微信商品属性update
     * @param mWeChatGoodsAttributess  WeChatGoodsAttributes  实体类
     * @param isshowLoading 是否显示加载框
     * @return 当前请求的Cancelable
     */
    Callback.Cancelable updateWechatGoodsAttributes (WeChatGoodsAttributes mWeChatGoodsAttributess, boolean isshowLoading,
                                               IInOutStockImpl.IGetWechatGoodsAttributesLisenter iGetWechatGoodsAttributesLisenter);

    /**
     * 设置折扣推迟时长
     * @param enterpriseId
     * @param sId
     * @param id
     * @param day
     * @param isShowLoading
     * @param IOkOrFailureLisenter
     * @return
     */
    public Callback.Cancelable updateProgressDelayed (String enterpriseId ,String sId,String id,String day,boolean isShowLoading,
                                              IInOutStockImpl.IOkOrFailureLisenter IOkOrFailureLisenter);

    /**
     * @ClassName: selectAllCardItem
     @param enterpriseId
     @param sId
     @param name
     @param minusid
     @param isShowLoading
     @param mIGetCardItemListBeanLisenter
     */
    public Callback.Cancelable selectAllCardItem (String enterpriseId, String sId,
                                         String name,String minusid, boolean isShowLoading,
                                         IInOutStockImpl.IGetCardItemListBeanLisenter mIGetCardItemListBeanLisenter);
    /**
     * @ClassName: selectACCardItem
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mISelectCardItemByAnyListener
     */
    public Callback.Cancelable selectACCardItem (String enterpriseId,String sId,boolean isShowLoading,
                                                      IInOutStockImpl.ISelectCardItemByAnyListener mISelectCardItemByAnyListener);

    /**
     * @ClassName: selectVOCardItem  搜索次卡 现价vo 小于0
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mISelectCardItemByAnyListener
     */
    public Callback.Cancelable selectVOCardItem (String enterpriseId,String sId,boolean isShowLoading,
                                                      IInOutStockImpl.ISelectCardItemByAnyListener mISelectCardItemByAnyListener);

    /**
     * @ClassName: selectAllConsumerUnusedCardItem
     * @Description: 查询顾客名下未使用的次卡
     @param enterpriseId
     @param sId
     @param consumerId
     @param isShowLoading
     @param mIGetUnusedCardItemBeanLisenter
     */
    public Callback.Cancelable selectAllConsumerUnusedCardItem (String enterpriseId, String sId, String consumerId, boolean isShowLoading,
                                                      IInOutStockImpl.IGetUnusedCardItemBeanLisenter mIGetUnusedCardItemBeanLisenter);

    /**
     * @ClassName: selectCardItemGoods
     * @Description: 查询次卡包含的商品
     @param enterpriseId
     @param sId
     @param sCaiId
     @param pageIndex
     @param isShowLoading
     @param mISelectCardItemGoodsLisenter
     */
    public Callback.Cancelable selectCardItemGoods (String enterpriseId, String sId, String sCaiId, String pageIndex, boolean isShowLoading,
                                                      IInOutStockImpl.ISelectCardItemGoodsLisenter mISelectCardItemGoodsLisenter);

    /**
     * @ClassName: insertCardItemGoods
     * @Description: 新增次卡包含的商品
     @param mCardItemGoodsList
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable insertCardItemGoods (List<CardItemGoodsBean> mCardItemGoodsList, boolean isShowLoading,
                                                      IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * @ClassName: updateCardItemGoods
     * @Description: 更新次卡包含的商品
     @param mCardItemGoodsList
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable updateCardItemGoods (List<CardItemGoodsBean> mCardItemGoodsList, boolean isShowLoading,
                                                      IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * @ClassName: selectBespokeItemById
     * @Description: 查询单个预约
     @param id
     @param isShowLoading
     @param mISelectBespokeItemByDate
     */
    public Callback.Cancelable selectBespokeItemById (String id, boolean isShowLoading,
                                                           IInOutStockImpl.ISelectBespokeItemByDate mISelectBespokeItemByDate);
    /**
     * @ClassName: selectBespokeItemByDate  查询单个预约时间的预约服务列表
     @param sid
     @param date
     @param isShowLoading
     @param mISelectBespokeItemByDate
     */
    public Callback.Cancelable selectBespokeItemByDate (String sid,String date, boolean isShowLoading,
                                                    IInOutStockImpl.ISelectBespokeItemByDate mISelectBespokeItemByDate);
    /**
     * @ClassName: deleteBespokeItem
     * @Description:  删除预约事件
     @param id
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable deleteBespokeItem (String id, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * @ClassName: updateBespokeItem
     * @Description:
     更新预约事件
     @param mBespokingBean
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable updateBespokeItem (BespokingBean mBespokingBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);
    /**
     * @ClassName: addBespoke
     @param mBespokingBean
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable addBespoke (BespokingBean mBespokingBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);
    /**
     * @ClassName: selectBespoke
     * @Description: 一段时间内全门店当日服务预约列表
     @param enterpriseId
     @param isShowLoading
     @param mIBespokeListener
     */
    public Callback.Cancelable selectBespoke (String enterpriseId, boolean isShowLoading, IInOutStockImpl.IBespokeListener mIBespokeListener);
    /**
     * @ClassName: selectBespokeBySid
     * @Description: 同一店铺同一天的所有预约
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mIBespokeListener
     */
    public Callback.Cancelable selectBespokeBySid (String enterpriseId,String sId , boolean isShowLoading, IInOutStockImpl.IBespokeListener mIBespokeListener);
    /**
     * @ClassName: selectBespokeByDate
     * @Description: 截至当前时间,分页查询 同一店铺同一天的所有预约
     @param enterpriseId
     @param sId
     @param date
     @param isShowLoading
     @param mIBespokeListener
     */
    public Callback.Cancelable selectBespokeByDate (String enterpriseId,String sId , String date, boolean isShowLoading, IInOutStockImpl.IBespokeListener mIBespokeListener);
    /**
     * @ClassName: selectBespokeByConsumer
     * @Description: 获取顾客名下某时间段的预约
     @param enterpriseId
     @param sId
     @param conId
     @param date
     @param page
     @param isShowLoading
     @param mIBespokeListener
     */
    public Callback.Cancelable selectBespokeByConsumer (String enterpriseId, String sId,String conId,
                                                        String date, int page, boolean isShowLoading,
                                                        IInOutStockImpl.IBespokeListener mIBespokeListener);
    /**
     * @ClassName: deleteCardItem
     @param enterpriseId
     @param sId
     @param sCaiId
     @param isShowLoading
     @param InOutStockFiged
     */
    public Callback.Cancelable deleteCardItem (String enterpriseId, String sId, String sCaiId, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    /**
     * @ClassName: updateCardItem
     * @Description:
     更新次卡
     @param mCardItemBean
     @param isShowLoading
     @param InOutStockFiged
     */
    public Callback.Cancelable updateCardItem (CardItemBean mCardItemBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
   /**
    * @ClassName: selectConsumerVipCard
    * @Description: 获取顾客名下可用的会员卡
    @param enterpriseId
    @param sConsumerid
    @param isShowLoading
    @param mIselectConsumerVipCardLisener
    */
    public Callback.Cancelable selectConsumerVipCard (String enterpriseId, String sConsumerid, boolean isShowLoading, IInOutStockImpl.IselectConsumerVipCardLisener mIselectConsumerVipCardLisener);
    /**
     * @ClassName: selectCardItemAssortMentBean
     * @Description: 获取指定次卡的项目
     @param enterpriseId
     @param sCisid
     @param sCaiId
     @param isShowLoading
     @param mIGetCardItemAssorMentBeanLisenter
     */
    public Callback.Cancelable selectCardItemAssortMentBean (String enterpriseId, String sCisid, String sCaiId, boolean isShowLoading,
                                                             IInOutStockImpl.IGetCardItemAssorMentBeanLisenter mIGetCardItemAssorMentBeanLisenter);
    /**
     * @ClassName: selectCardItemDurationBean
     * @Description: 获取时间段次卡定义
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mIGetCardItemDurationBeanLisenter
     */
    public Callback.Cancelable selectCardItemDurationBean (String enterpriseId, String sId, boolean isShowLoading,
                                                             IInOutStockImpl.IGetCardItemDurationBeanLisenter mIGetCardItemDurationBeanLisenter);
    /**
     * @ClassName: insertCardItemDurationBean
     * @Description: 配置时间段次卡
     @param enterpriseId
     @param sId
     @param cardData
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable insertCardItemDurationBean (String enterpriseId, String sId, String cardData, boolean isShowLoading,
                                                                              IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);


    /**
     * @param enterpriseId
     * @param sId
     * @param keyword 关键字
     * @param pageIndex 页数
     * @param isShowLoading
     * @param mISelectCardItemAssortmentByAnyListener
     * @return
     */
    Callback.Cancelable selectCardItemAssortmentByAny(String enterpriseId, String sId, String keyword,String pageIndex, boolean isShowLoading, IInOutStockImpl.ISelectCardItemAssortmentByAnyListener mISelectCardItemAssortmentByAnyListener);

    /**
     * @param enterpriseId
     * @param sId
     * @param keyword 关键字
     * @param pageIndex 页数
     * @param pagesize 页面尺寸
     * @param type
     * @param isShowLoading
     * @param mISelectCardItemByAnyListener
     * @return
     */
    Callback.Cancelable selectCardItemByAny(String enterpriseId, String sId, String keyword,String pageIndex,String pagesize, String type, boolean isShowLoading, IInOutStockImpl.ISelectCardItemByAnyListener mISelectCardItemByAnyListener);

    /**
     * @param enterpriseId
     * @param sId
     * @param sCaiId
     * @param insertData
     * @param isShowLoading
     * @param IOkOrFailureLisenter
     * @return
     */
    Callback.Cancelable insertCardItemAssortment(String enterpriseId, String sId, String sCaiId, String insertData, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter IOkOrFailureLisenter);

    /**
     * 添加次卡
     * @param enterpriseId
     * @param mCardItemBean
     * @param isShowLoading
     * @param iCardResultLisenter
     * @return
     */
    Callback.Cancelable addCardItem(String enterpriseId, CardItemBean mCardItemBean, boolean isShowLoading, IInOutStockImpl.iCardResultLisenter iCardResultLisenter);

    /**
     * select commissionbase scheme 获取提成方案
     * @param enterpriseId
     * @param storeId
     * @param cSource
     * @param cSourceId
     * @param cBefGrantSource
     * @param cBefGrantSourceId
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable selectCommisionBaseScheme(String enterpriseId,
                                                  String storeId, String cSource, String cSourceId,
                                                  String cBefGrantSource, String cBefGrantSourceId, boolean isShowLoading,
                                                  IInOutStockImpl.ISelectCommisionBaseSchemeListener iSelectCommisionBaseSchemeListener);

    /**
     * update commission base scheme
     * @param commisionBaseSchemes
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable updateCommisionBaseScheme(List<CommissionBaseSchemeBean> commisionBaseSchemes, boolean isShowLoading, IInOutStockImpl.IUpdateCommisionBaseSchemeListener iUpdateCommisionBaseSchemeListener);

    /**
     * 获取奖品明细
     * @param enterpriseId
     * @param storeId
     * @param cSource
     * @param cSourceId
     * @param cBefGrantSource
     * @param cBefGrantSourceId
     * @param startTime
     * @param endTime
     * @param pageIndex
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable queryCommisionScheme(String enterpriseId, String storeId, String cSource, String cSourceId, String cBefGrantSource, String cBefGrantSourceId, String startTime, String endTime, String pageIndex, boolean isShowLoading, IInOutStockImpl.IQueryCommisionSchemeListener iQueryCommisionSchemeListener);

    /**
     * 查询提成方案明细
     * @param enterpriseId
     * @param storeId
     * @param cSource
     * @param cSourceId
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable queryCommisionSchemeDetail(String enterpriseId, String storeId, String cSource, String cSourceId, boolean isShowLoading, IInOutStockImpl.IQueryCommisionSchemeDetailListener iQueryCommisionSchemeDetailListener);

    /**
     * insermet commissionschemes
     * @param commissionSchemes
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable insertCommisionScheme(List<CommissionSchemeBean> commissionSchemes, boolean isShowLoading, IInOutStockImpl.IInsertCommisionSchemeListener iInsertCommisionSchemeListener);

    /**
     * update commission scheme
     * @param commissionSchemes
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable updateCommisionScheme(List<CommissionSchemeBean> commissionSchemes, boolean isShowLoading, IInOutStockImpl.IUpdateCommisionSchemeListener iUpdateCommisionSchemeListener);

    /**
     * 获取点评设定值
     * @param enterpriseId
     * @param sId
     * @param startTime
     * @param endTime
     * @param isShowLoading
     * @param iSelectCommentSetListener
     * @return
     */
    Callback.Cancelable selectCommentSet(String enterpriseId, String sId, String startTime,String endTime, boolean isShowLoading, IInOutStockImpl.ISelectCommentSetListener iSelectCommentSetListener);

    /**
     * update commentset
     * @param data
     * @param isShowLoading
     * @return
     */
    Callback.Cancelable updateCommentSet(CommentSetBean data, boolean isShowLoading, IInOutStockImpl.IUpdateCommentSetListener iUpdateCommentSetListener);

    /**
     * 获取点评
     * @param enterpriseId
     * @param sId
     * @param type
     * @param startTime
     * @param endTime
     * @param isShowLoading
     * @param iSelectCommentListener
     * @return
     */
    Callback.Cancelable selectComment(String enterpriseId, String sId, String type,String startTime,String endTime, boolean isShowLoading, IInOutStockImpl.ISelectCommentListener iSelectCommentListener);


    /**
     * delete commission scheme
     * @param enterpriseId
     * @param cSource
     * @param cSourceId
     * @param cBefGrantSource
     * @param cBefGrantSourceId
     * @param cGrantId
     * @param isShowLoading
     * @param InOutStockFiged
     * @return
     */
    Callback.Cancelable deleteCommisionScheme(String enterpriseId, String cSource, String cSourceId, String cBefGrantSource, String cBefGrantSourceId, String cGrantId,boolean isShowLoading,
                                              IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    /**
     * @ClassName: selectStoreVenditionAccount
     * @Description: 获取同一门店的销售人员名单
     @param enterpriseId
     @param sId
     @param startTime
     @param endTime
     @param isShowLoading
     @param mIVenditionAccountBeanLisenter
     */
    public Callback.Cancelable selectStoreVenditionAccount (String enterpriseId,String sId, String startTime, String endTime, boolean isShowLoading,
                                                            IInOutStockImpl.IVenditionAccountBeanLisenter mIVenditionAccountBeanLisenter);

    /**
     * @ClassName: insertVenditionAccount
     * @Description: 记录员工业绩
     @param mVenditionAccountBean
     @param isShowLoading
     @param InOutStockFiged
     */
    public Callback.Cancelable insertVenditionAccount (VenditionAccountBean mVenditionAccountBean,boolean isShowLoading,
                                                       IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    /**
     * @ClassName: selectStoreRoom
     * @Description: 查询包间
     @param enterpriseId
     @param sId
     @param date
     @param status
     @param isShowLoading
     @param mIRoomListener
     */
    public Callback.Cancelable selectStoreRoom (String enterpriseId,String sId , String date, String status, boolean isShowLoading, IInOutStockImpl.IRoomListener mIRoomListener);

    /**
     * 增加包间床位信息
     * @param enterpriseId
     * @param sId   门店id
     * @param roomId    包间id
     * @param beds    床位信息数组  ["Bed1","Bed2"]
     * @param datas  床位日期时间段 日期信息和时间段信息之间|分隔，日期和日期之间逗号,分隔
     * @param status
     * @param isShowLoading
     * @return
     */
    public Callback.Cancelable insertStoreRoomBed (String enterpriseId,String sId,String roomId,
                                               String beds ,String datas,String status,boolean isShowLoading,
                                               IInOutStockImpl.IOkOrFailureLisenter IOkOrFailureLisenter);
    /**
     * @ClassName: insertGoodFunctiondetails
     * @Description: 保存商品信息 根据vip
     @param mGoodsFunctionDetailsList
     @param isShowLoading
     @param InOutStockFiged
     */
    public Callback.Cancelable insertGoodFunctiondetails (List<GoodsFunctionDetailsBean> mGoodsFunctionDetailsList, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    
    /**
     * @ClassName: selectGoodfunctiontype
     @param enterpriseId
     @param sid
     @param pId
     */
    public Callback.Cancelable selectGoodfunctiontype (String enterpriseId, String sid, String pId, boolean isShowLoading,
                                                       IInOutStockImpl.ISelectGoodsFunctionTypeLisenter mISelectGoodsFunctionTypeLisenter);

    /**
     * @ClassName: insertGoodType
     @param mGoodsFunctionTypeBean
     */
    public Callback.Cancelable insertGoodType (GoodsFunctionTypeBean mGoodsFunctionTypeBean, boolean isShowLoading,
                                               IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    /**
     * @ClassName: selectGoodFunctiondetails
     */
    public Callback.Cancelable selectGoodFunctiondetails (String enterpriseId, String sid ,String id, boolean isShowLoading,
                                                       IInOutStockImpl.ISelectGoodsFunctionDetailsLisenter mISelectGoodsFunctionDetailsLisenter);
    /**
     * @ClassName: selectGoodCardBySids
     */
    public Callback.Cancelable selectGoodCardBySids (String enterpriseId, String sid , boolean isShowLoading,
                                                          IInOutStockImpl.IStoreGoodsInfoLisenter mIStoreGoodsInfoLisenter);
    /**
     * @ClassName: selectGoodOtherDetail
     */
    public Callback.Cancelable selectGoodOtherDetail (String enterpriseId, String sid , String typeId,boolean isShowLoading,
                                                     IInOutStockImpl.IGoodOtherDetailListener mIGoodOtherDetailListener);

    /**
     * @ClassName: insertGoodOtherDetail
     * @Description: 其它商品明细
     */
    public Callback.Cancelable insertGoodOtherDetail (OtherFuntionTypeBean mOtherFuntionTypeBean, boolean isShowLoading,
                                                      IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);

    /**
     * @ClassName: updateGoodOtherDetail
     */
    public Callback.Cancelable updateGoodOtherDetail (OtherFuntionTypeBean mOtherFuntionTypeBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    /**
     * @ClassName: deleteGoodOtherDetail
     @param mOtherFuntionTypeBean
     @param isShowLoading
     @param InOutStockFiged
     */
    public Callback.Cancelable deleteGoodOtherDetail (OtherFuntionTypeBean mOtherFuntionTypeBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);

    /**
     * 查询时间段时段提成率
     * @param enterpriseId
     * @param sId
     * @param startTime
     * @param endTime
     * @param isShowLoading
     * @param mIQueryCommisionItemListener
     * @return
     */
    public Callback.Cancelable QueryCommisionItem (String enterpriseId,String sId, String startTime, String endTime, boolean isShowLoading, IInOutStockImpl.IQueryCommisionItemListener mIQueryCommisionItemListener);

    /**
     * 支付宝红包商品查询
     * @param enterpriseId
     * @param sId
     * @param name
     * @param status
     * @param type
     * @param pageIndex
     * @param isShowLoading
     * @param mQueryGoodsLisenter
     * @return
     */
    Callback.Cancelable selectRbGoods(String enterpriseId, String sId, String name, String status, String type, String pageIndex, boolean isShowLoading, IInOutStockImpl.QueryGoodsLisenter mQueryGoodsLisenter);

    /**
     * 微信及支付宝删除商品
     * @param cid
     * @param sid
     * @param name
     * @param type 1支付宝，2微信
     * @param isShowLoading
     * @param deleteGoodsLisenter
     * @return
     */
    Callback.Cancelable deleteRedBagGoods(String cid, String sid, String name, String type, boolean isShowLoading, IInOutStockImpl.DeleteGoodsListener deleteGoodsLisenter);

    /**
     * 微信及支付宝新增商品
     * @param cid
     * @param goods
     * @param isShowLoading
     * @param goodsLisenter
     * @return
     */
    Callback.Cancelable addRedBagGoods(String cid, GoodsBean goods, boolean isShowLoading, IInOutStockImpl.IGoodsLisenter goodsLisenter);

    /**
     * 修改微信支付宝商品
     * @param cid
     * @param goods
     * @param isShowLoading
     * @param okOrFailureLisenter
     * @return
     */
    Callback.Cancelable updateRedBagGoods(String cid, GoodsBean goods, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter okOrFailureLisenter);


    /**
     * 服务账户类型查询
     * @param cid
     * @param sId
     * @param name
     * @param isOpen
     * @param page
     * @param pagesize
     * @param isShowLoading
     * @param serviceAccountLisenter
     * @return
     */
    Callback.Cancelable selectServiceAccountByAny(String cid, String sId, String name, String isOpen, String page, String pagesize, boolean isShowLoading, IInOutStockImpl.ServiceAccountLisenter serviceAccountLisenter);

    /**
     * 新增服务账户
     * @param serviceAccount
     * @param isShowLoading
     * @param iOkOrFailureLisenter
     * @return
     */
    Callback.Cancelable addServiceAccount(ServiceAccountBean serviceAccount, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * 新增顾客服务账户
     * @param serviceAccount
     * @param isShowLoading
     * @param iOkOrFailureLisenter
     * @return
     */
    Callback.Cancelable insertConsumerServiceAccount(ServiceAccountBean serviceAccount, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * 新增服务项目
     * @param serviceItem
     * @param isShowLoading
     * @param iOkOrFailureLisenter
     * @return
     */
    Callback.Cancelable addServiceItem(ServiceItemBean serviceItem, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * 修改支付宝商品
     * @param goodsBean
     * @param isShowLoading
     * @param iUpdateRbGoodsLisenter
     * @return
     */
    Callback.Cancelable updateRbGoods(GoodsBean goodsBean, boolean isShowLoading, IInOutStockImpl.IUpdateRbGoodsLisenter iUpdateRbGoodsLisenter);

    /**
     * @Title: selectConsumerRebate
     * @Description: 查询顾客返现情况
     @param cid
     @param isShowLoading
     @param iSelectConsumerRebateListener
     */
    Callback.Cancelable selectConsumerRebate(String cid, String sid, String ctid, String page, String rebatetype, String rebatetime, boolean isShowLoading, IInOutStockImpl.ISelectConsumerRebateListener iSelectConsumerRebateListener);

    /**
     * @Title: selectConsumerRebate
     * @Description: 查询顾客返现情况
     @param cid
     @param isShowLoading
     @param iCustomerRebateIsSuccessListener
     */
    Callback.Cancelable selectConsumerRebate(String cid, String sid, String ctid, String month, String year, boolean isShowLoading, IInOutStockImpl.ICustomerRebateIsSuccessListener iCustomerRebateIsSuccessListener);

    /**
     * @Title: selectConsumerRebate
     * @Description: 查询顾客返现情况
     @param cid
     @param isShowLoading
     @param iCustomerRebateIsSuccessListener
     */
    Callback.Cancelable selectConsumerRebate(String cid, String sid, String nd, boolean isShowLoading, IInOutStockImpl.ICustomerRebateIsSuccessListener iCustomerRebateIsSuccessListener);

    /**
     * @Title: updateConsumerRebate
     * @Description: 设定顾客返现比例
     @param consumerRebateList
     @param isShowLoading
     */
    Callback.Cancelable updateConsumerRebate(List<ConsumerRebateBean> consumerRebateList, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * @Title: addConsumerRebate
     * @Description: 增加顾客返现比例
     @param consumerRebateList
     @param isShowLoading
     */
    Callback.Cancelable addConsumerRebate(List<ConsumerRebateBean> consumerRebateList, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);


    /**
     * 查询顾客名下所有消费卡
     * @param cid
     * @param sid
     * @param consumerId
     * @param isShowLoading
     * @param iSelectConsumerAndCardRemainderListener
     * @return
     */
    Callback.Cancelable selectConsumerAndCardRemainder(String cid, String sid, String consumerId, boolean isShowLoading, IInOutStockImpl.ISelectConsumerAndCardRemainderListener iSelectConsumerAndCardRemainderListener);

    /**
     * @Title: selectConsumerRebateByCtid
     * @Description: 根据交易ID查询返现信息
     @param sId
     @param ctId
     @param isShowLoading
     @param iCustomerRebateIsSuccessListener
     */
    Callback.Cancelable selectConsumerRebateByCtid(String sId, String ctId, boolean isShowLoading, IInOutStockImpl.ICustomerRebateIsSuccessListener iCustomerRebateIsSuccessListener);

    /**
     * 查询单个商品
     * @param enterpriseId
     * @param sId
     * @param warehouseId
     * @param gId
     * @param isShowLoading
     * @param iQuerySingleWarehouseLisenter
     * @return
     */
    Callback.Cancelable querySingleWarehouse(String enterpriseId, String sId, String warehouseId, String gId, boolean isShowLoading, IInOutStockImpl.QuerySingleWarehouseLisenter iQuerySingleWarehouseLisenter);

    /**
     * 查询门店商品
     * @param enterpriseId
     * @param sId
     * @param gId
     * @param status
     * @param isShowLoading
     * @param mQuerySingleStorePurchaseLisenter
     * @return
     */
    Callback.Cancelable querySingleStorePurchase(String enterpriseId, String sId, String gId, String status, boolean isShowLoading, IInOutStockImpl.QuerySingleStorePurchaseLisenter mQuerySingleStorePurchaseLisenter);

    /**
     * 添加仓库入库
     * @param enterpriseId
     * @param sId
     * @param wherehouseId
     * @param gooId
     * @param gooStockBase
     * @param gooStockBaseNumber
     * @param gooStockBeforeNumber
     * @param gooStockAfterNumber
     * @param setBaseRadioNumber
     * @param paySupplierId
     * @param staid
     * @param isShowLoading
     * @param mAddWarehousStockInLisener
     * @return
     */
    Callback.Cancelable addWarehousStockIn(String enterpriseId, String sId, String wherehouseId, String gooId, String gooStockBase, String gooStockBaseNumber, String gooStockBeforeNumber, String gooStockAfterNumber, String setBaseRadioNumber, String paySupplierId, String staid, boolean isShowLoading, IInOutStockImpl.AddWarehousStockInLisener mAddWarehousStockInLisener);

    /**
     * 查询仓库入库
     * @param enterpriseId
     * @param sId
     * @param gooId
     * @param sorHave
     * @param isShowLoading
     * @param mQueryWarehousStockInLisener
     * @return
     */
    Callback.Cancelable queryWarehousStockIn(String enterpriseId, String sId, String gooId, String sorHave, boolean isShowLoading, IInOutStockImpl.QueryWarehousStockInLisener mQueryWarehousStockInLisener);

    /**
     * @ClassName: queryWarehouseOption
     * @Description:  查询当前仓库的所有商品
     @param enterpriseId
     @param storeId
     @param warehouseId
     @param queryString
     @param isShowLoading
     @param mQueryWarehouseOptionLisener
     */
    Callback.Cancelable queryWarehouseOption(String enterpriseId, String storeId,String warehouseId, String queryString, boolean isShowLoading, IInOutStockImpl.QueryWarehouseOptionLisener mQueryWarehouseOptionLisener);

    /**
     * @ClassName: addStrorePerformance
     * @Description: insert strore performance
     @param enterpriseId
     @param data
     @param currentDate
     @param sId
     @param enties
     @param enoms
     @param erps
     @param source
     @param order
     @param type
     @param isShowLoading
     @param iAddStrorePerformanceListener
     */
    Callback.Cancelable addStrorePerformance(String enterpriseId, String data,String currentDate,String sId, String enties, String enoms, String erps, String source, String order, String type, boolean isShowLoading, IInOutStockImpl.AddStrorePerformanceListener iAddStrorePerformanceListener);

    /**
     * @ClassName: queryStrorePerformance
     * @Description: Query strore performance
     @param enterpriseId
     @param storeId
     @param goodId
     @param date
     @param textype
     @param pageIndex
     @param isShowLoading
     @param queryStrorePerformanceLisener
     */
    Callback.Cancelable queryStrorePerformance(String enterpriseId, String storeId, String goodId, String date, String textype, String pageIndex, boolean isShowLoading, IInOutStockImpl.QueryStrorePerformanceLisener queryStrorePerformanceLisener);

    /**
     * @ClassName: selectStockTotal
     * @Description:  仓库查询总库存
     @param enterpriseId
     @param sId
     @param textId
     @param status
     @param isShowLoading
     @param mISelectStockTotalListener
     */
    Callback.Cancelable selectStockTotal(String enterpriseId, String sId, String textId,String status, boolean isShowLoading, IInOutStockImpl.ISelectStockTotalListener mISelectStockTotalListener);
    /**
     * @ClassName: selectStock
     * @Description:  根据仓库查询商品的库存
     @param enterpriseId
     @param sId
     @param warehouse
     @param name
     @param status
     @param mISelectStockListener
     */
    Callback.Cancelable selectStock(String enterpriseId, String sId,String warehouse, String name,String status, boolean isShowLoading, IInOutStockImpl.ISelectStockListener mISelectStockListener);

    /**
     * @ClassName: selectVipIntroducts
     @param enterpriseId
     @param sId
     @param vipType
     @param status
     @param isShowLoading
     @param mIVipIntroductsLisenter
     */
    Callback.Cancelable selectVipIntroducts(String enterpriseId, String sId, String vipType,String status, boolean isShowLoading, IInOutStockImpl.IVipIntroductsLisenter mIVipIntroductsLisenter);

    /**
     * @ClassName: selectVipintroductsByviptype
     @param enterpriseId
     @param sId
     @param vipType
     @param isShowLoading
     @param mIVipIntroductsLisenter
     */
    Callback.Cancelable selectVipintroductsByviptype(String enterpriseId, String sId, String vipType, boolean isShowLoading, IInOutStockImpl.IVipIntroductsLisenter mIVipIntroductsLisenter);

    /**
     * @ClassName: addGoods
     * @Description: 添加商品
     @param isShowLoading
     @param iOkOrFailureLisenter
     */
    public  Callback.Cancelable addGoods(String cid,String sId,String ggName,String ggCode,String ggType,String ggVender,String ggVenderId,String ggUnit,String ggRpice,String ggRmprice,
                                         String ggRmpriceType,String ggRmpriceRatio,String ggRmpriceStartDate,String ggRmpriceExpireDate,String ggRack,String ggRacklevel,String field15,
                                         boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * @ClassName: addGoods
     * @Description: 添加商品
     @param enterpriseId
     @param goods
     @param isShowLoading
     @param goodsLisenter
     */
    public  Callback.Cancelable addGoods(String enterpriseId, GoodsBean goods, boolean isShowLoading, IInOutStockImpl.IGoodsLisenter goodsLisenter);

    /**
     * @ClassName: deleteGoods
     * @Description: 删除商品
     @param ownerId
     @param storeId
     @param goodId
     @param id
     @param isShowLoading
     @param deleteGoodsLisenter
     */
    public  Callback.Cancelable deleteGoods(String  ownerId, String  storeId, String goodId, String id, boolean isShowLoading, IInOutStockImpl.DeleteGoodsListener deleteGoodsLisenter);

    /**
     * @ClassName: modifyGoods
     * @Description: 修改商品
     @param enterpriseId
     @param goodsBean
     @param isShowLoading
     @param iOkOrFailureLisenter
     */
    public  Callback.Cancelable modifyGoods(String enterpriseId, GoodsBean goodsBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * @ClassName: updateGoods
     * @Description: 修改商品
     @param enterpriseId
     @param goodsBean
     @param isShowLoading
     @param iOkOrFailureLisenter
     */
    public  Callback.Cancelable updateGoods(String enterpriseId, GoodsBean goodsBean, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter iOkOrFailureLisenter);

    /**
     * @ClassName: selectVipDiscounts
     * @Description: 获取某种会员卡的打折内容
     @param enterpriseId
     @param sId
     @param type
     @param isShowLoading
     @param mISelectVipDiscountsLisenter
     */
    public Callback.Cancelable selectVipDiscounts(String enterpriseId, String sId, String type, boolean isShowLoading, IInOutStockImpl.ISelectVipDiscountsLisenter mISelectVipDiscountsLisenter);
    /**
     * @ClassName: deleteVips
     * @Description: 删除会员卡种别
     @param enterpriseId
     @param sId
     @param viId
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable deleteVips(String enterpriseId, String sId, String viId, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * @ClassName: deleteViptype
     * @Description: 删除会员卡种别
     @param enterpriseId
     @param sId
     @param data
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable deleteViptype(String enterpriseId,String sId, String data, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * insertVipDiscounts
     * @Description: 新增会员卡折扣内容
     @param data
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public Callback.Cancelable insertVipDiscounts( List<VipDiscountBean> data, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * insertVipeligibles
     * @Description: 新增会员资格
     @param data
     @param isShowLoading
     @param mIVipEligiblesLisenter
     */
    public Callback.Cancelable insertVipeligibles( List<VipEigiblesBean> data, boolean isShowLoading, IInOutStockImpl.IVipEligiblesLisenter mIVipEligiblesLisenter);

    /**
     * insertVipIntroducts
     * @Description: insert VipIntroducts
     @param data
     @param isShowLoading
     @param mIVipIntroductsLisenter
     */
    public  Callback.Cancelable insertVipIntroducts(VipIntroductBean data, boolean isShowLoading, IInOutStockImpl.IVipIntroductsLisenter mIVipIntroductsLisenter);

    /**
     * insertVips
     * @Description: insertVips
     @param object
     @param isShowLoading
     @param mIInsertVipsListener
     */
    public  Callback.Cancelable insertVips(VIPCardDetailBean object, boolean isShowLoading, IInOutStockImpl.IInsertVipsListener mIInsertVipsListener);

    /**
     * updateVips
     * @Description: UpdateVips
     @param object
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public  Callback.Cancelable updateVips(VIPCardDetailBean object, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * insertVipType
     * @Description: 新增卡种
     @param card
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public  Callback.Cancelable InsertVipType(VIPCardBean card, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);

    /**
     * updateVipType
     * @Description: 更新卡种
     @param card UpdateCBean
     @param isShowLoading
     @param mIOkOrFailureLisenter
     */
    public  Callback.Cancelable UpdateVipType(VIPCardBean card, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter mIOkOrFailureLisenter);


    /**
     * @ClassName: selectEnterpriseMemberSuperior
     @param enterpriseId
     @param storeId
     @param isShowLoading
     @param mIQueryMemberBeanLisenter
     */
    public  Callback.Cancelable selectEnterpriseMemberSuperior(String enterpriseId, String storeId, boolean isShowLoading,  IInOutStockImpl.IQueryMemberBeanLisenter mIQueryMemberBeanLisenter);
    /**
     *
     * @Description: selectEnterpriseDutyByCid 根据企业id获取职务列表
     @param enterpriseId
     @param isShowLoading
     @param mIselectEnterpriseDutyByCidListener
     */
    public  Callback.Cancelable selectEnterpriseDutyByCid(String enterpriseId,
                                                          boolean isShowLoading, IInOutStockImpl.IselectEnterpriseDutyByCidListener mIselectEnterpriseDutyByCidListener);


    /**
     *
     * @Description: selectEnterpriseMemberByAid 根据门店ID获取该门店的所有员工
     @param enterpriseId
     @param sId
     @param duty
     @param isShowLoading
     @param mIQueryMemberBeanLisenter
     */
    public  Callback.Cancelable selectEnterpriseMemberByAid(String enterpriseId, String sId,String duty, boolean isShowLoading, IInOutStockImpl.IQueryMemberBeanLisenter mIQueryMemberBeanLisenter);
    /**
     * @ClassName: selectEnterpriseMemberByRid
     @param enterpriseId
     @param roleId
     @param sId
     @param isShowLoading
     @param mISelectEnterpriseMemberByRidListener
     */
    public  Callback.Cancelable selectEnterpriseMemberByRid(String enterpriseId, String roleId,String sId, boolean isShowLoading, IInOutStockImpl.ISelectEnterpriseMemberByRidListener mISelectEnterpriseMemberByRidListener);
    /**
     * @ClassName: insertGoodsType
     * @Description: insert goods type
     @param cid
     @param str
     @param isShowLoading
     @param InOutStockFiged
     */
    Callback.Cancelable insertGoodsType(String cid, String str, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);
    /**
     * @ClassName: QueryGoodsType
     * @Description: Query Goods Type
     @param enterpriseID
     @param sId
     @param InOutStockType
     @param mQueryGoodsTypeListener
     */
    Callback.Cancelable QueryGoodsType(String enterpriseID,String sId, String InOutStockType, IInOutStockImpl.QueryGoodsTypeListener mQueryGoodsTypeListener);
    /**
     * @ClassName: QueryGoods
     * @Description: Query Goods
     @param enterpriseID
     @param sId
     @param pagesize
     @param goodType
     @param goodsInfo
     @param sortField
     @param sortType
     @param mQueryGoodsListener
     */
    Callback.Cancelable QueryGoods(String enterpriseID,String sId, String pagesize, String goodType, String goodsInfo, String sortField, String sortType, IInOutStockImpl.QueryGoodsListener mQueryGoodsListener);


    /**
     * Loads one page of a store's goods and reports the result through QueryGoodsLisenter, the
     * same listener type selectRbGoods uses. pageIndex is a String, like most page arguments in
     * this interface.
     */
    Callback.Cancelable queryGoods(String enterpriseId,String storeId, String pageIndex, String cate, String locate, String vender, String venderId, String name, String type, boolean isShowLoading, IInOutStockImpl.QueryGoodsLisenter mQueryGoodsLisenter);

    /**
     * @ClassName: QueryWorkGroupUserInfo
     * @Description: Query WorkGroup User Info
     @param enterpriseID
     @param uId
     @param isShowLoading
     @param mQueryMemberUserBeansListener
     */
    Callback.Cancelable QueryWorkGroupUserInfo(String enterpriseID,String uId, boolean isShowLoading, IInOutStockImpl.IQueryMemberBeanLisenter mQueryMemberUserBeansListener);
    /**
     * @ClassName: SelectVips
     * @Description: query vips
     @param enterpriseID
     @param sId
     @param typeId
     @param isShowLoading
     @param mISelectVipsListener
     */
    Callback.Cancelable SelectVips(String enterpriseID,String sId, String typeId, boolean isShowLoading, IInOutStockImpl.ISelectVipsLisenter mISelectVipsListener);

    /**
     * @ClassName: SelectVipEligibles
     * @Description: 根据卡的类型查询VIP客户
     @param enterpriseID
     @param sId
     @param typeId
     @param isShowLoading
     @param mISelectVipEligiblesListener
     */
    Callback.Cancelable SelectVipEligibles(String enterpriseID,String sId, String typeId, boolean isShowLoading, IInOutStockImpl.ISelectVipEligiblesLisenter mISelectVipEligiblesListener);
    /**
     * @ClassName: SelectVipType
     * @Description: get vip type
     @param enterpriseID
     @param sId
     @param isShowLoading
     @param mISelectVipTypeLisenter
     */
    Callback.Cancelable SelectVipType(String enterpriseID,String sId, boolean isShowLoading, IInOutStockImpl.ISelectVipTypeLisenter mISelectVipTypeLisenter);
    /**
     * @ClassName: insertCustom
     * @Description: insert custom
     @param cid
     @param sId
     @param name
     @param phone
     @param addr
     @param isShowLoading
     @param InOutStockFiged
     */
    public  Callback.Cancelable insertCustom(String cid, String sId, String name, String phone, String addr, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);

    /**
     * @ClassName: selectCustom
     * @Description: SELECT CUSTOM
     @param cid
     @param sId
     @param ConsumerName
     @param ConsumerPhone
     @param CardNo
     @param isShowLoading
     @param mISelectCustomLisenter
     */
    public  Callback.Cancelable selectCustom(String cid, String sId,String  ConsumerName, String  ConsumerPhone,String CardNo, boolean isShowLoading, IInOutStockImpl.ISelectCustomLisenter mISelectCustomLisenter);

    /**
     *   selectconsumerlevel
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mCustomerGroupListener
     */
    public  Callback.Cancelable selectConsumerLevel(String enterpriseId, String sId, boolean isShowLoading, IInOutStockImpl.ICustomerGroupListener mCustomerGroupListener );

    /**
     *   qureyCustomerLevelByCid 根据企业id查询顾客级别
     @param enterpriseId
     @param isShowLoading
     @param mCustomerGroupListener
     */
    public  Callback.Cancelable qureyCustomerLevelByCid(String enterpriseId, boolean isShowLoading, IInOutStockImpl.ICustomerGroupListener mCustomerGroupListener );
    /**
     *   selectconsumerleveltype
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mCustomerGroupListener
     */
    public  Callback.Cancelable selectConsumerType(String enterpriseId, String sId, boolean isShowLoading, IInOutStockImpl.ICustomerGroupListener mCustomerGroupListener );

    /**
     * SELECT  SelectConsumerTypeCascade
     @param enterpriseId
     @param isShowLoading
     @param mCustomerGroupListener
     */
    public  Callback.Cancelable selectConsumerTypeCascade(String enterpriseId,boolean isShowLoading, IInOutStockImpl.ICustomerGroupListener mCustomerGroupListener );
    /**
     *   selectconsumer
     @param enterpriseId
     @param sId
     @param isShowLoading
     @param mISelectConsumerListener
     */
    public  Callback.Cancelable selectConsumer(String enterpriseId, String sId, boolean isShowLoading, IInOutStockImpl.ISelectConsumerListener mISelectConsumerListener );
    /**
     * @ClassName: insertConsumerAndCard
     * @Description: 新增客户并分配VIP卡
     @param InOutStockFiged
     */
    Callback.Cancelable insertConsumerAndCard(String enterpriseId, String sid, String data, String card, String card_type, boolean isShowLoading, IInOutStockImpl.IOkOrFailureLisenter InOutStockFiged);


    /**
     * @ClassName: SelectStore
     @param cId
     @param sId
     @param page
     @param name
     @param status
     @param sort
     @param mQueryStoresListener
     */
    public Callback.Cancelable selectStore(String cId, String sId, String page, String name, String status, String sort, boolean isShowLoading, IInOutStockImpl.QueryStoresListener mQueryStoresListener);

    /**
     * @ClassName: querySupplier
     * @Description: query supplier
     @param mPostRequestParams
     @param isShowLoading
     @param mQuerySupplierLisenter
     */
    public  Callback.Cancelable querySupplier(PostRequestParams mPostRequestParams, boolean isShowLoading, IInOutStockImpl.QuerySupplierLisenter mQuerySupplierLisenter);
    /**
     * @ClassName: insertVendition
     * @Description: insertVendition
     @param mGoodsBeens
     @param sID
     @param iAddStrorePerformanceListener
     */
    public Callback.Cancelable insertVendition(List<GoodsBean> mGoodsBeens, String sID,boolean isShowLoading, IInOutStockImpl.AddStrorePerformanceListener iAddStrorePerformanceListener);

    /**
     * @ClassName: queryAllWarehouse
     * @Description: QUERY ALL WAREHOUSE
     @param enterpriseId 企业号
     @param sId 门店ID
     @param page 页数
     @param isShowLoading
     @param mQueryAllWarehouseLisenter
     */
    Callback.Cancelable queryAllWarehouse(String enterpriseId,String sId, String page, boolean isShowLoading, IInOutStockImpl.QueryAllWarehouseLisenter mQueryAllWarehouseLisenter);

    /**
     * @ClassName: queryAllGoodsType
     * @Description: Query All Goods Type
     @param enterpriseId 企业ID
     @param sId 门店ID
     @param parentId  父商品ID
     @param isShowLoading
     @param mQueryAllGoodsTypeLisenter
     */
    Callback.Cancelable queryAllGoodsType(String enterpriseId, String sId, String parentId, boolean isShowLoading, IInOutStockImpl.QueryAllGoodsTypeLisenter mQueryAllGoodsTypeLisenter);

    /**
     * @ClassName: selectConsumerRebateByLevel
     * @Description: 查找顾客级别返现情况
     @param enterpriseId
     @param storeId
     @param rebateType
     @param consumerGroups
     @param isShowLoading
     @param iCustomerRebateListener
     */
    Callback.Cancelable selectConsumerRebateByLevel(String enterpriseId, String storeId, String rebateType, List<String> consumerGroups, boolean isShowLoading, IInOutStockImpl.ICustomerRebateListener iCustomerRebateListener);

}
