/*
 * Shows one customer's red-bag spending records as a list of text lines whose names and amounts
 * are coloured or clickable. The customer comes from the fragment arguments. When the activity is
 * created and this is not a first launch, the views are set up and lazyLoad requests the records
 * through LogicHttpImpl. The result callback either fills the adapter or shows a hint, and it
 * writes the record count to the tab that setTabInfo stored. For each row, the adapter builds a
 * sentence from string resources and converts it with Html.fromHtml. highlightSpans then finds the
 * sender, money, customer, unit price and goods name in that plain text and adds spans to them.
 */
package com.ralrimex.workgroup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.LogUtil;
import com.ralrimex.workgroup.base.IFragmentTabInfo;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.BottomTabBar;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.redbag.beans.RedBagsUsedBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录
 *
 */
public class CustomerExpenseRecordFragment extends BaseFragment implements IFragmentTabInfo {

  /**
   * Inflated in onCreateView; setupViews looks up its children, so setupViews can only run after
   * onCreateView.
   */
  private View rootView;
  /**
   * Supplies the phone and id for the query and the display name that rows and highlightSpans
   * search for; never null after initDataWhenOnCreate.
   */
  private CustomerBean customer;

  private RecyclerView recyclerView;
  private TextView hintView;
  private int tabIndex;
  /**
   * Set by the tab host through setTabInfo; when it is null, the record count is simply not shown
   * anywhere.
   */
  private BottomTabBar tabBar;
  private ExpenseRecordAdapter adapter;

  @Override
  public void setTabInfo(BottomTabBar tabBar, int tabIndex) {
    this.tabBar = tabBar;
    this.tabIndex = tabIndex;
  }

  @Override
  public void initDataWhenOnCreate(Bundle state) {
    Bundle bundle = getArguments();
    // Same key the tab host uses in createTabFragment; a missing bean is replaced by an empty one
    // so the getters below do not run on null.
    customer = (CustomerBean) bundle.getSerializable("customer_bean");
    if (customer == null) {
      customer = new CustomerBean();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated without a parent, so the root's layout params are not taken from the container.
    rootView = inflater.inflate(R.layout.wc_customer_memo_record_fragment_layout, null);
    return rootView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // On a first launch this returns before setupViews, so the views and adapter stay unset and
    // nothing is loaded.
    if (BaseApplication.getInstance().isFirstLaunch()) {
      return;
    }

    if (BaseApplication.getInstance().isFirstLaunch()) {
      return;
    }

    // Views must exist before loading, because the result callback writes straight into hintView,
    // recyclerView and adapter.
    setupViews();
    lazyLoad();
  }

  @Override
  protected boolean lazyLoad() {
    LogUtil.d("lazyLoad", "lazyLoad--start");
    if (!isVisible) {
      return false;
    }

    LogUtil.d("lazyLoad", "lazyLoad--ing");

    // 加载数据
    loadRecords();

    return true;
  }

  // ============================== methods
  private void setupViews() {
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    hintView = (TextView) rootView.findViewById(R.id.hint_tv);

    // The RecyclerView's own size does not change with its content, so item changes do not force a
    // relayout of the list view.
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(llm);
    // The adapter starts with an empty list, so the list shows no rows until the result arrives.
    adapter = new ExpenseRecordAdapter(getActivity());
    recyclerView.setAdapter(adapter);
  }

  private void loadRecords() {
    // The customer's username is sent as the phone and its sid as the cid; every other filter is
    // null, and queryLatest is true.
    String phone = customer.getUsername(), cid = customer.getSid();
    String appid = null, groupid = null, eventid = null, createtime = null,
        modifytime = null;
    boolean queryLatest = true;
    addHttpHandler(LogicHttpImpl.create(getActivity()).selectRedBagsUsed(null, phone, appid, cid,
        groupid, eventid, createtime, modifytime, null, queryLatest,
        new IInterFace.ISelectRedBagsUsedListener() {

          @Override
          public void getResult(List<RedBagsUsedBean> entities) {
            // A non-empty list shows the rows and, for example, 3 records put 3 on the tab; a null
            // or empty result shows the no-data hint and puts 0 on the tab.
            if (entities != null && entities.size() > 0) {
              hintView.setVisibility(View.GONE);
              recyclerView.setVisibility(View.VISIBLE);
              // The adapter keeps this very list, and onBindViewHolder writes default values back
              // into its beans.
              adapter.setData(entities);

              // 设置消息数量
              if (tabBar != null) {
                tabBar.setTabItemCount(entities.size(), tabIndex);
              }
            } else {
              hintView.setVisibility(View.VISIBLE);
              recyclerView.setVisibility(View.GONE);
              hintView.setText(ResourceUtil.getStringById(R.string.no_data));

              // 设置消息数量
              if (tabBar != null) {
                tabBar.setTabItemCount(0, tabIndex);
              }
            }
          }
        }));
  }

  /**
   * Searches the plain text in a fixed order: sender, money, customer, unit price, goods name.
   * Each search starts where the previous match ended, so a repeated substring matches its later
   * occurrence. When the customer, the unit price or the goods name is not found, the text built
   * so far is set and the rest is skipped. The sender, customer and goods get ClickableSpans; both
   * amounts get a colour.
   */
  private void highlightSpans(String html, final RedBagsUsedBean bean, TextView contentView) {
    SpannableString spannableString = null;

    // 下划线的点击事件（文字颜色不会改变）

    // 得到发红包人的起始位置
    String SendPeopletmp = bean.getBasicBean().getSendpeople();
    int start = html.indexOf(SendPeopletmp);
    // When the sender is missing, end becomes 0 and the money search starts at the beginning; for
    // example, a two-letter sender at index 0 gives end 2.
    int end = start < 0 ? 0 : start + SendPeopletmp.length();

    spannableString = new SpannableString(html);
    ClickableSpan click_span = new ClickableSpan() {

      @Override
      public void onClick(View widget) {
        // A sender whose phone equals this fixed literal opens nothing when tapped.
        if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
          NavigateUtil.startMemberDetailActivity(getActivity(), bean.getBasicBean().getSendphone());
        }
      }

      // 更新画笔
      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);

        // For that same fixed phone, the default link style from super is kept instead of the
        // custom colour without underline.
        if (!"11111111111".equals(bean.getBasicBean().getSendphone())) {
          // 设置文字颜色
          ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
          // 取消设置的下划线
          ds.setUnderlineText(false);
        }
      }
    };

    // The sender span is added only when the sender text was found.
    if (start >= 0) {
      spannableString.setSpan(click_span, start, SendPeopletmp.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    start = end;
    /**
     * 文字颜色
     */
    contentView.setMovementMethod(LinkMovementMethod.getInstance());
    // Formatted exactly as in onBindViewHolder's content, so indexOf can find the same substring.
    final String strMoney = ResourceUtil.getStringById(R.string.RMB_unit_s,
        NumberUtil.numBerUnit(bean.getBasicBean().getMoney()));
    start = html.indexOf(strMoney, start);
    end = start + strMoney.length();
    // Copying a Spanned into a new SpannableString also copies its spans, so the sender span
    // carries forward into each later copy.
    spannableString = new SpannableString(spannableString);

    spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S)), start,
        start + strMoney.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    /**
     * 得到客户的起始位置
     */
    start = end;
    // Same choice as phoneStr in onBindViewHolder: the name when it is set, otherwise the
    // username, so the text searched for matches the text shown.
    String Consumer = "";
    if (!TextUtils.isEmpty(customer.getName())) {
      Consumer = customer.getName();
    } else {
      Consumer = customer.getUsername();
    }
    start = html.indexOf(Consumer, start);
    // When the customer text is not found, only the sender and money spans are shown.
    if (start < 0)
      contentView.setText(spannableString);
    else {
      end = start + Consumer.length();
      spannableString = new SpannableString(spannableString);
      /**
       * 文字颜色
       */
      click_span = new ClickableSpan() {

        // 更新画笔
        @Override
        public void updateDrawState(TextPaint ds) {
          super.updateDrawState(ds);
          // 设置文字颜色
          ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
          // 取消设置的下划线
          ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
          // 下划线的点击事件（文字颜色不会改变）
          NavigateUtil.startCustomerDetailActivity(widget.getContext(), bean.getConsumer());
        }
      };
      spannableString.setSpan(click_span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      contentView.setMovementMethod(LinkMovementMethod.getInstance());

      start = end;
      // The unit price, formatted the same way as in the row content, and searched for only after
      // the customer match.
      String financeStr = ResourceUtil.getStringById(R.string.RMB_unit_s,
          NumberUtil.numBerUnit(bean.getUnitprice()));
      start = html.indexOf(financeStr, start);
      if (start < 0) {
        contentView.setText(spannableString);
      } else {
        end = start + financeStr.length();
        spannableString = new SpannableString(spannableString);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_S)),
            start, start + financeStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // An empty name never comes from the adapter, because onBindViewHolder replaces it with
        // "xx" first; a name changed by the HTML conversion is not found in the line.
        if (TextUtils.isEmpty(bean.getName()) || html.indexOf(bean.getName(), end) < 0) {
          contentView.setText(spannableString);
        } else {
          /**
           * 购买商品的一串数字
           */
          start = end;
          // Finds the goods name after the unit price; the check above guarantees this index is
          // not negative.
          start = html.indexOf(bean.getName(), start);
          end = start + bean.getName().length();
          spannableString = new SpannableString(spannableString);
          spannableString.setSpan(new ClickableSpan() {

            // 更新画笔
            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              // 设置文字颜色
              ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
              // 取消设置的下划线
              ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
              // 下划线的点击事件（文字颜色不会改变）
              // 跳转到购买商品详细页
              NavigateUtil.startRedBagUsedGoodsListFragmentActivity(getActivity(), bean);
            }
          }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

          contentView.setMovementMethod(LinkMovementMethod.getInstance());
          contentView.setText(spannableString);
        }
      }
    }

  }

  /**
   * Binds each RedBagsUsedBean to one line of rich text; the date view is filled and then hidden.
   */
  private class ExpenseRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RedBagsUsedBean> items;

    private Context context;

    public ExpenseRecordAdapter(Context context) {
      this.context = context;
      this.items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than a copy, and redraws every row.
     */
    public void setData(List<RedBagsUsedBean> entities) {
      items = entities;
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // This cast holds because onCreateViewHolder only ever creates ExpenseRecordViewHolder.
      ExpenseRecordViewHolder vh = (ExpenseRecordViewHolder) holder;

      RedBagsUsedBean item = items.get(position);
      // Defaults are written into the bean itself, so highlightSpans and the click handlers see
      // the same values that were printed.
      if (TextUtils.isEmpty(item.getBasicBean().getMoney())) {
        item.getBasicBean().setMoney("0");
      }

      if (TextUtils.isEmpty(item.getBasicBean().getAmount())) {
        item.getBasicBean().setAmount("0");
      }

      String sendTime;
      if (!TextUtils.isEmpty(item.getBasicBean().getCreatetime())) {
        // Converts a timestamp such as "yyyy-MM-dd HH:mm:ss.SSS" to yyyyMMdd plus the day-suffix
        // string plus HH:mm:ss.
        sendTime = DateUtil.changeDateFormat(item.getBasicBean().getCreatetime(), "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss");
      } else {
        sendTime = "xxxx-xx-xx";
      }

      if (TextUtils.isEmpty(item.getBasicBean().getSendpeople())) {
        item.getBasicBean().setSendpeople("XXX");
      }
      if (TextUtils.isEmpty(item.getUnitprice())) {
        item.setUnitprice("0");
      }

      if (TextUtils.isEmpty(item.getName())) {
        item.setName("xx");
      }

      // An empty cname falls back to the consumer value.
      if (TextUtils.isEmpty(item.getCname())) {
        item.setCname(item.getConsumer());
      }

      if (TextUtils.isEmpty(item.getModifytime())) {
        item.setModifytime("xxxx-xx-xx");
      }
      // Picks the customer's name when it is set, otherwise the username, mirroring the Consumer
      // lookup in highlightSpans.
      String phoneStr;
      if (TextUtils.isEmpty(customer.getName())) {
        phoneStr = ResourceUtil.getStringById(R.string.phone_number_is, customer.getUsername());
      } else {
        phoneStr = ResourceUtil.getStringById(R.string.books_name_is,  customer.getName());
      }

      // The sentence is sender, send time, amount sent, then the customer's purchase with its
      // time, unit price and goods name. highlightSpans works on the text after Html.fromHtml, so
      // every searched value has to survive that conversion unchanged.
      String content = item.getBasicBean().getSendpeople()
          + sendTime
          + ResourceUtil.getStringById(R.string.trun_send_redbag,
          ResourceUtil.getStringById(R.string.number_until, item.getBasicBean().getTotal())
              + ResourceUtil.getStringById(R.string.RMB_unit_s,
                  NumberUtil.numBerUnit(item.getBasicBean().getMoney())))
          + ResourceUtil.getStringById(R.string.customer_shopping_is_at_time, phoneStr,
              DateUtil.changeDateFormat(item.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS",
                  "yyyyMMdd" + ResourceUtil.getStringById(R.string.stype_day_s) + "HH:mm:ss"),
              ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(item.getUnitprice())),
              item.getName());

      highlightSpans(Html.fromHtml(content).toString(), item, vh.contentView);

      vh.dateView.setText(
          DateUtil.changeDateFormat(item.getModifytime(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyyMMdd"));
      // The date text is set but the view is hidden, so only the content line is visible.
      ViewUtil.hide(vh.dateView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

      View itemView;
      // Inflated without a parent, so the item root's layout params are not taken from the list.
      itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_cutomer_receiver_fragment_bottom_item_layout, null);

      return new ExpenseRecordViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
      // Giving every position its own view type means a holder is only ever reused for that same
      // position.
      return position;
    }

    class ExpenseRecordViewHolder extends RecyclerView.ViewHolder {

      TextView contentView;
      TextView dateView;

      public ExpenseRecordViewHolder(View itemView) {
        super(itemView);

        contentView = (TextView) itemView.findViewById(R.id.text_content);
        dateView = (TextView) itemView.findViewById(R.id.date_tv);
      }
    }
  }
}
