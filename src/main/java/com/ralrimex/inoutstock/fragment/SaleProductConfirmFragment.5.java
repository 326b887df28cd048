package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Confirmation screen for selling goods and cards. It gathers customer, staff, payment, approver
 * and commission choices and builds the bill from the chosen items.
 */
public class SaleProductConfirmFragment extends BaseFragment
{
    private CustomerBean mCustomerBean;//选中的顾客信息
    private MemberBean salerBean;//选中的销售员信息
    
    private TextView mAuditPersonView;
    
    private TextView mCustomerReminderView;
    
    private LinearLayout mPayWayLayout;
    
    private LinearLayout mProductLayout;
    
    private ImageView mSalesmanImg;
    
    private ImageView mIntrodutionImg;
    
    private EditText mRemarkEditText;
    
    private TextView mSalesmanTextView;//销售员名称
    
    private TextView mIntroductionTextView;//推荐人名称
    
    private TextView mApprovaerAuditPersonView;
    /**
     * Chosen goods and cards in one set. The bill builder and the result handlers both read and
     * change its beans.
     */
    private HashSet<ChooseBean> productBeans;
    private String mRemarkUrl;
    private String mStoreName;
    /**
     * productid names the item whose commission is being edited and is matched against goods ids
     * and ctids.
     */
    private String payType = ResourceUtil.getStringById(R.string.carsh), productid;//选中的商品ID
    private float price = 0;//一共花费
    private String mApproval;//审批人
    private String sellcode;//单据号
    private boolean isQueryGoodsGenerated;
    private boolean isQueryCardsGenerated;
    private String goodsCommissionId, cardsCommissionId;
    /**
     * Id lists for the customer rebate lookup; an empty buffer skips that lookup.
     */
    private StringBuffer mutilGoodsid, mutilCardsid;
    /**
     * True only when every line of the last built bill had a commission person.
     */
    private boolean setCommissioned;
    private VenditionAccountBean venditionAccountBean;
    private String mGiveCoin;//赠送币
    private SingleCheckView carshPay,
            arrearsPay,
            payCard,
            cardPay;// 方式 现金  次卡 欠款 
    
    private String Sid, crash, arraas;
    
    private CompanyBean companyBean;
    private String operator;
    private String salesperson;
    private String iname;
    private String sname;
    private String introducer, oname;
    /**
     * 装配好一个商品类型的账单
     */
    private VenditionAccountBean getVenditionAccountBean()
    {
        // Builds a fresh bill on each call and shadows the venditionAccountBean field, which only
        // the approver result writes to.
        VenditionAccountBean venditionAccountBean = new VenditionAccountBean();
        venditionAccountBean.setCid(companyBean.getCid());
        venditionAccountBean.setSid(Sid);
        venditionAccountBean.setStorename(mStoreName);
        venditionAccountBean.setTotal(String.valueOf(price));
        venditionAccountBean.setPaytype(payType);
        // Each payment option reads only its own checkbox. Unchecked cash and arrears are sent as
        // "0", while isfree is set only when checked and otherwise left as the bean holds it.
        if (carshPay.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setCash(String.valueOf(crash));
            
        }
        else
        {
            venditionAccountBean.setCash("0");
        }
        
        if (arrearsPay.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setArrears(arraas);
        }
        else
        {
            venditionAccountBean.setArrears("0");
        }
        
        if (payCard.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setIspaycard("1");
        }
        else
        {
            venditionAccountBean.setIspaycard("0");
        }
        
        if (cardPay.getCheckBoxEx().isChecked())
        {
            venditionAccountBean.setIsfree("1");
        }
        
        // Without a chosen customer the consumer fields are left unset.
        if (null != mCustomerBean)
        {
            venditionAccountBean.setConsumer(mCustomerBean.getUsername());
            venditionAccountBean.setCname(mCustomerBean.getName());
            venditionAccountBean.setRemainder(mCustomerBean.getRemainder());
            
            venditionAccountBean.setConsumername(mCustomerBean.getName());
            
            
        }
        
        venditionAccountBean.setOname(oname);
        
        venditionAccountBean.setOperator(operator);//收银员
        
        venditionAccountBean.setSalesperson(salesperson);//销售员
        venditionAccountBean.setSname(sname);
        
        venditionAccountBean.setStorename(mStoreName);
        venditionAccountBean.setIntroducer(introducer);//推荐人
        venditionAccountBean.setIname(iname);
        if (!TextUtils.isEmpty(mRemarkUrl))
        {
            venditionAccountBean.setRemarkvoice(mRemarkUrl);
        }
        venditionAccountBean.setRemark(mRemarkEditText.getText().toString());
        if (!TextUtils.isEmpty(mGiveCoin))
        {
            venditionAccountBean.setIntegral(mGiveCoin);
        }
        // Sum of every line's profit, stored as the bill's gross profit.
        float mProfit = 0;
        List<VenditionBean> list = new ArrayList<>();
        boolean flag = true;
        // productBeans holds goods and cards together; isStockBean decides which bean of the pair
        // is read.
        for (ChooseBean chooseBean : productBeans)
        {
            VenditionBean venditionBean = new VenditionBean();
            venditionBean.setSid(Sid);
            venditionBean.setCid(companyBean.getCid());
            venditionBean.setSellcode(sellcode);
            venditionBean.setClassName("Vendition");
            
            if (chooseBean.isStockBean())
            {
                venditionBean.setGoodsid(chooseBean.getStockBean().getGoodsid());
                venditionBean.setGoodsname(chooseBean.getStockBean().getGoodsname());
                
                // A zero rebate is treated as no discount. It is written back into the chosen
                // bean, so every later read sees 10, including the values copied onto the line.
                // The rebates are parsed without a catch and must hold numbers.
                if (Float.valueOf(chooseBean.getStockBean().getRebate()) == 0)//如果商品折扣是0 那么，设置
                {
                    chooseBean.getStockBean().setRebate(String.valueOf(10));
                }
                
                if (Float.valueOf(chooseBean.getStockBean().getCustomerRebate()) == 0)//如果顾客折扣是0 那么，设置
                {
                    chooseBean.getStockBean().setCustomerRebate(String.valueOf(10));
                }
                
                // A unit price or cost that does not parse stays 0, so the line is still built
                // with zero charge or zero cost.
                float unitPrice = 0;
                try
                {
                    unitPrice = Float.valueOf(chooseBean.getStockBean().getUnitprice());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    Float.valueOf(chooseBean.getStockBean().getPurchaseprice());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                float costPrice = 0;
                try
                {
                    costPrice = Float.valueOf(chooseBean.getStockBean().getCost());
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
                
                //真实最后的折扣率
                float removePrice = Float.valueOf(chooseBean.getStockBean().getRebate())
                        * Float.valueOf(chooseBean.getStockBean().getCustomerRebate()) / 10;
                //真实汉率
                float realRate = removePrice / 10;
                //真实收取
                float realyCost = realRate * unitPrice;
                
                venditionBean.setPrice(chooseBean.getStockBean().getUnitprice());
                int amount = chooseBean.getStockBean().getChooseCount();
                
                float commision = TextUtils.isEmpty(chooseBean.getStockBean().getCommission())
                        ? 0
                        : Float.valueOf(chooseBean.getStockBean().getCommission());
                
                // With cost 50, two units and a commission of 5: (72-50)*2-5 = 39. The commission
                // is taken once per line, not per unit.
                float profit = (realyCost - costPrice) * amount - commision;//利润等实收-减去成本  同时减去提成
                
                mProfit = mProfit + profit;
                venditionBean.setUnit(chooseBean.getStockBean().getUnit());
                venditionBean.setCost(String.valueOf(costPrice));
                venditionBean.setAmount(String.valueOf(amount));
                venditionBean.setProfit(String.valueOf(profit));
                venditionBean.setTotal(String.valueOf(realyCost * amount));//总共花费
                venditionBean.setCbsid(chooseBean.getStockBean().getCbsid());
                // The rebate is stored on the 0–10 scale (7.2 in the example), not as the
                // fraction.
                venditionBean.setRebate(String.valueOf(removePrice));
                
                venditionBean.setShowrebate(String.valueOf(removePrice));
                venditionBean.setUnitprice(chooseBean.getStockBean().getUnitprice());//单位价格
                venditionBean.setGoodsRebate(chooseBean.getStockBean().getRebate());
                venditionBean.setCustomerRebate(chooseBean.getStockBean().getCustomerRebate());
                venditionBean.setCommisionscale(chooseBean.getStockBean().getCommisionscale());
                venditionBean.setCommision(chooseBean.getStockBean().getCommission());
                String commisionPersons = chooseBean.getStockBean().getCommissionPersons();
                // Any line without a positive commission-person count clears flag. So
                // setCommissioned is true only when every line has at least one person. An empty
                // selection leaves it true, and a non-numeric count throws.
                if (TextUtils.isEmpty(commisionPersons) || Integer.valueOf(commisionPersons) <= 0)
                {
                    //财务提成 为0
                    flag = false;
                }
                else
                {
                    venditionBean.setCommissionPersons(commisionPersons);//设置提成人数
                }
                
            }
            else
            {
                venditionBean.setCtid(chooseBean.getCardItemBean().getCtid());
                venditionBean.setCtname(chooseBean.getCardItemBean().getName());
                
                if (Float.valueOf(chooseBean.getCardItemBean().getRebate()) == 0)//如果商品折扣是0 那么，设置
                {
                    chooseBean.getCardItemBean().setRebate(String.valueOf(10));
                }
                
                if (Float.valueOf(chooseBean.getCardItemBean().getCustomerRebate()) == 0)//如果顾客折扣是0 那么，设置
                {
                    chooseBean.getCardItemBean().setCustomerRebate(String.valueOf(10));
                }
                
                // Card prices are parsed without a catch and must be numeric.
                float unitPrice = Float.valueOf(chooseBean.getCardItemBean().getUnitprice());
                
                // The names are swapped against the goods branch: here realRate holds the 0–10
                // combined rebate and removePrice holds the fraction. The stored rebate is the
                // same 0–10 value in both branches.
                float realRate = Float.valueOf(chooseBean.getCardItemBean().getRebate())
                        * Float.valueOf(chooseBean.getCardItemBean().getCustomerRebate()) / 10;
                
                float removePrice = realRate / 10;//真实的折扣率
                //真实收取
                float realyCost = removePrice * unitPrice;
                
                int amount = chooseBean.getCardItemBean().getChooseCount();
                
                float commision = TextUtils.isEmpty(chooseBean.getCardItemBean().getCommissions())
                        ? 0
                        : Float.valueOf(chooseBean.getCardItemBean().getCommissions());
                
                // Cards carry no cost, so profit is the charged total less commission, e.g. 72*3-5
                // = 211.
                float profit = realyCost * amount - commision;//利润等于实收减去提成
                
                mProfit = mProfit + profit;
                
                venditionBean.setUnit(ResourceUtil.getStringById(R.string.second));
                venditionBean.setPrice(String.valueOf(unitPrice));
                venditionBean.setAmount(String.valueOf(amount));
                venditionBean.setProfit(String.valueOf(profit));
                venditionBean.setTotal(String.valueOf(realyCost * amount));
                venditionBean.setCbsid(chooseBean.getCardItemBean().getCbsid());
                venditionBean.setRebate(String.valueOf(realRate));
                venditionBean.setShowrebate(String.valueOf(realRate));
                venditionBean.setUnitprice(chooseBean.getCardItemBean().getUnitprice());//单位价格
                venditionBean.setCommisionscale(chooseBean.getCardItemBean().getCommissionscale());//设置佣金的比例
                venditionBean.setGoodsRebate(chooseBean.getCardItemBean().getRebate());
                venditionBean.setCustomerRebate(chooseBean.getCardItemBean().getCustomerRebate());
                venditionBean.setCommision(chooseBean.getCardItemBean().getCommissions());
                String commisionPersons = chooseBean.getCardItemBean().getCommissionPersons();
                
                if (TextUtils.isEmpty(commisionPersons) || Integer.valueOf(commisionPersons) <= 0)
                {
                    //财务提成 为0
                    flag = false;
                }
                else
                {
                    venditionBean.setCommissionPersons(commisionPersons);//设置提成人数
                }
                
            }
            
            list.add(venditionBean);
            
        }
        
        venditionAccountBean.setGrossprofit(String.valueOf(mProfit));
        
        venditionAccountBean.setSellcode(sellcode);
        venditionAccountBean.setVenditions(list);
        venditionAccountBean.setClassName("VenditionAccount");
        venditionAccountBean.setStatus("-1");//该值应该是表示将要生成的账单状态
        // Assigned only after all lines are built, so it reflects this bill's items.
        setCommissioned = flag;
        
        return venditionAccountBean;
    }
    
    
    /**
     * Results are told apart by request code: 1000 customer, 1001 introducer, 1002 salesman, 1003
     * goods commission, 1004 card commission, 1005 approver, 1200 newly added items. Each branch
     * reads data without a null check when the result is OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (1000 == requestCode && resultCode == Activity.RESULT_OK)
        {
            // The customer's rebates change the prices, so the item rows are cleared and the
            // rebates are fetched again.
            mCustomerBean = (CustomerBean)data.getSerializableExtra("CustomerBean");
            String name = mCustomerBean.getName();
            String phone = mCustomerBean.getUsername();
            String remainder = mCustomerBean.getRemainder();
            if (!TextUtils.isEmpty(name))
            {
                mAuditPersonView.setText(Html
                        .fromHtml("<font color='" + Color.parseColor("#39b4de") + "'>" + name + "("
                                + mCustomerBean.getLevelname() + ")" + "</font>"
                                + ResourceUtil.getStringById(R.string.consumption_order)));
            }
            else
            {
                mAuditPersonView.setText(Html
                        .fromHtml("<font color='" + Color.parseColor("#39b4de") + "'>" + phone + "</font>" + "("
                                + mCustomerBean.getLevelname() + ")" + "</font>"
                                + ResourceUtil.getStringById(R.string.consumption_order)));
                
            }
            mCustomerReminderView
                    .setText(ResourceUtil.getStringById(R.string.card_balance_s, remainder));
            
            //            持卡按钮显示
            ViewUtil.show(mPayWayLayout.findViewById(R.id.pay_card));
            //清除中间列表内容
            mProductLayout.removeAllViews();
            // Goods and cards are queried in separate calls, each skipped when its id list is
            // empty.
            if (!TextUtils.isEmpty(mutilGoodsid.toString()))
            {
                // 更新商品折扣
                selectConsumerRebateFromSever(mutilGoodsid.toString(), null,phone);
            }
            if (!TextUtils.isEmpty(mutilCardsid.toString()))
            {
                // 更新纯次卡折扣
                selectConsumerRebateFromSever(null, mutilCardsid.toString(),phone);
            }
        }
        else if (requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            CustomerBean customerBean = (CustomerBean)data.getSerializableExtra("CustomerBean");
            String name = customerBean.getName();
            String username = customerBean.getUsername();//会员电话
            if (!TextUtils.isEmpty(name))
            {
                // iname changes only when a name exists and introducer only when a phone exists. A
                // missing value keeps the earlier choice while the label still changes.
                iname = name;
                mIntroductionTextView.setText(name);
                ViewUtil.show(mIntroductionTextView);
                ViewUtil.hide(mIntrodutionImg);
            }
            else
            {
                mIntroductionTextView.setText(username);
                ViewUtil.show(mIntroductionTextView);
                ViewUtil.hide(mIntrodutionImg);
            }
            if (!TextUtils.isEmpty(username))
            {
                introducer = username;
            }
        }
        else if (requestCode == 1002 && resultCode == Activity.RESULT_OK)
        {
            MemberBean salerMemberBean = (MemberBean)data.getSerializableExtra("memberbean");
            salerBean = salerMemberBean;
            String name = salerMemberBean.getName();
            String username = salerMemberBean.getUsername();//会员电话
            if (!TextUtils.isEmpty(name))
            {
                // Same rule for the salesman: sname and salesperson keep their old values when the
                // new pick lacks them.
                sname = name;
                mSalesmanTextView.setText(name);
                ViewUtil.show(mSalesmanTextView);
                ViewUtil.hide(mSalesmanImg);
            }
            else
            {
                mSalesmanTextView.setText(username);
                ViewUtil.show(mSalesmanTextView);
                ViewUtil.hide(mSalesmanImg);
            }
            if (!TextUtils.isEmpty(username))
            {
                salesperson = username;//设置销售员
            }
        }
        else if (requestCode == 1003 && resultCode == Activity.RESULT_OK)
        {
            // 提成 商品
            @SuppressWarnings("unchecked")
            List<CommissionSchemeBean> multiCommission = (List<CommissionSchemeBean>)data
                    .getSerializableExtra("multi_commission_bean");
            boolean isFisrst = true;
            StringBuilder builder = new StringBuilder();
            // Goods ids that matched at least one scheme; only their rows are refreshed below.
            HashSet<String> goodsids = new HashSet<String>();
            for (ChooseBean chooseBean : productBeans)
            {
                if (!chooseBean.isStockBean())
                {
                    // 这是次卡
                    continue;
                }
                float totalCommision = 0;
                float totalCommisionScale = 0;
                int total = 0;
                // 计算佣金
                if (null != multiCommission && multiCommission.size() > 0)
                {
                    for (CommissionSchemeBean commissionSchemeBean : multiCommission)
                    {
                        // Every matching scheme adds its commission and scale, while total counts
                        // only schemes with a user. The cbsid of the last match stays on the bean,
                        // and every matched cbsid joins the comma list, e.g. "a,b".
                        if (commissionSchemeBean.getGoodsid().equals(chooseBean.getStockBean().getGoodsid()))
                        {
                            totalCommision += Float.valueOf(commissionSchemeBean.getCommision());
                            totalCommisionScale += Float.valueOf(commissionSchemeBean.getCommisionscale());
                            if (!TextUtils.isEmpty(commissionSchemeBean.getUsername()))
                            {
                                total++;
                            }
                            chooseBean.getStockBean().setCbsid(commissionSchemeBean.getCbsid());
                            
                            if (isFisrst)
                            {
                                isFisrst = false;
                            }
                            else
                            {
                                builder.append(",");
                            }
                            builder.append(commissionSchemeBean.getCbsid());
                            goodsids.add(commissionSchemeBean.getGoodsid());
                        }
                    }
                }
                
                // Totals are written only to the item equal to productid, which must be set before
                // this result arrives. Other matched items get only the cbsid.
                if (productid.equals(chooseBean.getStockBean().getGoodsid()))
                {
                    chooseBean.getStockBean().setCommissionPersons(String.valueOf(total));
                    chooseBean.getStockBean()
                            .setCommission(StringUtil.getDecimalFormatString(totalCommision));
                    chooseBean.getStockBean()
                            .setCommisionscale(StringUtil.getDecimalFormatString(totalCommisionScale));
                    
                }
            }
            goodsCommissionId = builder.toString();
            
            // Set even when no scheme matched and goodsCommissionId is empty.
            isQueryGoodsGenerated = true;
            for (ChooseBean chooseBean : productBeans)
            {
                if (!chooseBean.isStockBean())
                {
                    continue;
                }
                
                for (String id : goodsids)
                {
                    if (chooseBean.getStockBean().getGoodsid().equals(id))
                    {
                        // Rows are found by the goods id used as the view tag.
                        refreashItemView(mProductLayout.findViewWithTag(id), chooseBean);
                    }
                    
                }
                
            }
            
        }
        else if (requestCode == 1004 && resultCode == Activity.RESULT_OK)
        {
            // 提成 次卡
            
            @SuppressWarnings("unchecked")
            List<CommissionSchemeBean> multiCommission = (List<CommissionSchemeBean>)data
                    .getSerializableExtra("multi_commission_bean");
            
            boolean isFisrst = true;
            StringBuilder builder = new StringBuilder();
            HashSet<String> ctids = new HashSet<String>();
            for (ChooseBean chooseBean : productBeans)
            {
                if (chooseBean.isStockBean())
                {
                    // 这是商品
                    continue;
                }
                
                float totalCommision = 0;
                float totalCommisionScale = 0;
                int total = 0;
                // 计算佣金
                if (null != multiCommission && multiCommission.size() > 0)
                {
                    for (CommissionSchemeBean commissionSchemeBean : multiCommission)
                    {
                        // Only schemes whose cstype equals the sales-commission string count
                        // toward card totals.
                        if (commissionSchemeBean.getCtid().equals(chooseBean.getCardItemBean().getCtid())
                                && commissionSchemeBean.getCstype()
                                .equals(ResourceUtil.getStringById(R.string.sales_commission)))
                        {
                            totalCommision += Float.valueOf(commissionSchemeBean.getCommision());
                            totalCommisionScale += Float.valueOf(commissionSchemeBean.getCommisionscale());
                            
                            chooseBean.getCardItemBean().setCbsid(commissionSchemeBean.getCbsid());
                            
                            if (!TextUtils.isEmpty(commissionSchemeBean.getUsername()))
                            {
                                total++;
                            }
                            
                            if (isFisrst)
                            {
                                isFisrst = false;
                            }
                            else
                            {
                                builder.append(",");
                            }
                            builder.append(commissionSchemeBean.getCbsid());
                            ctids.add(commissionSchemeBean.getCtid());
                        }
                        
                    }
                }
                
                // As for goods, only the card equal to productid takes the summed totals.
                if (productid.equals(chooseBean.getCardItemBean().getCtid()))
                {
                    chooseBean.getCardItemBean().setCommissions(StringUtil.getDecimalFormatString(totalCommision));
                    chooseBean.getCardItemBean()
                            .setCommissionscale(StringUtil.getDecimalFormatString(totalCommisionScale));
                    chooseBean.getCardItemBean().setCommissionPersons(String.valueOf(total));
                    
                }
                
            }
            
            cardsCommissionId = builder.toString();
            
            isQueryCardsGenerated = true;
            for (ChooseBean chooseBean : productBeans)
            {
                if (chooseBean.isStockBean())
                {
                    // 这是商品
                    continue;
                }
                for (String id : ctids)
                {
                    
                    if (chooseBean.getCardItemBean().getCtid().equals(id))
                    {
                        // Card rows are found by ctid used as the view tag.
                        refreashItemView(mProductLayout.findViewWithTag(id), chooseBean);
                    }
                    
                }
            }
            
        }
        else if (requestCode == 1005 && resultCode == Activity.RESULT_OK)
        {
            MemberBean salerMemberBean = (MemberBean)data.getSerializableExtra("memberbean");
            String name = salerMemberBean.getName();
            String username = salerMemberBean.getUsername();//会员电话
            String approver = TextUtils.isEmpty(name) ? username : name;
            mApprovaerAuditPersonView.setText(approver);
            Log.d("APPROVAL_CHOOSE", username);
            // Writes to the venditionAccountBean field, which must already exist. The label may
            // show the name, but the stored audit person is always the phone.
            venditionAccountBean.setAuditperson(username);
            mApproval = username;
        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1200)
        {
            //加入新选的商品或次卡，已有的合并数量并重置其提成
            @SuppressWarnings("unchecked")
            List<ChooseBean> dataBeans = (List<ChooseBean>)data.getSerializableExtra("list_stock_bean");
            // These lists share the bean objects in productBeans, so count and commission changes
            // below land on the items already chosen.
            List<StockBean> stockBeans = new ArrayList<>();
            List<CardItemBean> cardBeans = new ArrayList<>();
            // A null or empty result changes nothing and triggers no reload.
            if (null != dataBeans && dataBeans.size() > 0)
            {
                for (ChooseBean chooseBean : productBeans)
                {
                    if (chooseBean.isStockBean())
                    {
                        stockBeans.add(chooseBean.getStockBean());
                    }
                    else
                    {
                        cardBeans.add(chooseBean.getCardItemBean());
                    }
                }
                //已有的商品或次卡只累加数量，并收集需要删除的提成
                StringBuffer schemIds = new StringBuffer();
                boolean isFirst = true;
                List<ChooseBean> mTempChooseBeans = new ArrayList<>();
                // Starts as all new items. Those matching an existing goods id or ctid are
                // removed, and only the rest join productBeans. Goods are compared only with goods
                // and cards only with cards.
                mTempChooseBeans.addAll(dataBeans);
                for (ChooseBean chooseBean : dataBeans)
                {
                    if (chooseBean.isStockBean())
                    {
                        for (StockBean stockBean : stockBeans)
                        {
                            if (chooseBean.getStockBean().getGoodsid().equals(stockBean.getGoodsid()))
                            {
                                mTempChooseBeans.remove(chooseBean);
                                // An item chosen again adds to the existing count, e.g. 2 more
                                // onto 3 gives 5.
                                stockBean.setChooseCount(Integer.valueOf(chooseBean.getStockBean().getChooseCount())
                                        + Integer.valueOf(stockBean.getChooseCount()));
                                // A merged item that already had commission persons has its
                                // commission zeroed, since its count changed, and its cbsid is
                                // queued for deletion.
                                if (!TextUtils.isEmpty(stockBean.getCommissionPersons()))
                                {
                                    stockBean.setCommission("0");
                                    stockBean.setCommisionscale("0");
                                    stockBean.setCommissionPersons("0");
                                    if (isFirst)
                                    {
                                        isFirst = false;
                                    }
                                    else
                                    {
                                        schemIds.append(",");
                                    }
                                    schemIds.append(stockBean.getCbsid());
                                }
                            }
                        }
                    }
                    else
                    {
                        for (CardItemBean cardItemBean : cardBeans)
                        {
                            if (chooseBean.getCardItemBean().getCtid().equals(cardItemBean.getCtid()))
                            {
                                mTempChooseBeans.remove(chooseBean);
                                cardItemBean.setChooseCount(
                                        Integer.valueOf(chooseBean.getCardItemBean().getChooseCount())
                                                + Integer.valueOf(cardItemBean.getChooseCount()));
                                if (!TextUtils.isEmpty(cardItemBean.getCommissionPersons()))
                                {
                                    cardItemBean.setCommissions("0");
                                    cardItemBean.setCommissionscale("0");
                                    cardItemBean.setCommissionPersons("0");
                                    if (isFirst)
                                    {
                                        isFirst = false;
                                    }
                                    else
                                    {
                                        schemIds.append(",");
                                    }
                                    schemIds.append(cardItemBean.getCbsid());
                                }
                            }
                        }
                        
                    }
                }
                
                // Added before the deletion request, so the merged list stands even if that
                // request fails.
                productBeans.addAll(mTempChooseBeans);
                
                deleteCommisionSchem(schemIds.toString());
                
            }
        }
        
    }
    
    
    /**
     * Deletes the given commission schemes, then reloads through initData. With no ids it reloads
     * at once without a request.
     */
    private void deleteCommisionSchem(String schemIds)
    {
        if (TextUtils.isEmpty(schemIds))
        {
            initData();
            return;
        }
        addHttpHandler(IInOutStockImpl.getInstance(getActivity())
                .deleteCommisionScheme(schemIds, Sid, null, companyBean.getCid(), null, null,
                        true, new IInOutStockImpl.IOkOrFailureLisenter()
                {
                    @Override
                    public void getResult(boolean isSuccess)
                    {
                        if (isSuccess)
                        {
                            initData();
                        }
                        else
                        {
                            // On failure initData is not called, and the local commission fields
                            // stay zeroed.
                            showToast("重置商品提成失败", false);
                        }
                    }
                }));
    }
    
    
}
