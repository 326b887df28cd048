/*
 * Builds a form inside dynamicContainer for adding a new customer or editing an existing one, then
 * submits it to the server. Edit mode applies when the arguments carry a CustomerBean, or when a
 * "phone_number" lookup finds a customer; a lookup with no match finishes the activity. The name,
 * phone, source, type, level, beautician and adviser rows are added in that order. Type, level and
 * source options arrive by HTTP into flow layouts, each with an "other" entry that opens a dialog
 * to create a new option and reload. Clicks and picker results fill shared fields (ids, names,
 * usernames), which the confirm button validates and sends as an add or a modify call.
 */
package com.ralrimex.workgroup.customer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.ConsumerSourceBean;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.List;

import org.xutils.common.Callback;

/**
 * 添加客户
 *
 */
public class AddCustomerFragment extends BaseFragment {

    private View rootView;
    private LinearLayout dynamicContainer;
    private Button confirmButton;
    /**
     * Non-null means edit mode. It comes from the "CustomerBean" argument or from the first result
     * of the phone lookup in onActivityCreated.
     */
    private CustomerBean customer;
    private ImageView storeArrow;
    private TextView storeNameText;
    /**
     * Supplies the store sid for the member pickers and for addLevel. It falls back to the
     * manager's current store when no "store_bean" argument is given.
     */
    private StoreBean store;
    private ImageView beauticianArrow;
    private TextView beauticianText;
    private ImageView adviserArrow;
    private TextView adviserText;
    /**
     * Chooses between modifyCustomerInfo and addCustomerInfo on submit. While it is true,
     * validateInput does not ask for a source.
     */
    private boolean isEditing;
    /**
     * Read only when no customer bean was passed. A non-empty value triggers a server lookup
     * instead of an empty form.
     */
    private String phoneNumber;
    private View typeView;
    private View levelView;
    private View sourceView;
    /**
     * Set only by clicking a source option, or copied from the customer in edit mode. In new mode
     * it must be non-empty to pass validation.
     */
    private String sourceId;
    /**
     * Holds the selected type id as a string. It is parsed with Integer.valueOf on submit, so it
     * must hold a decimal number by then.
     */
    private String typeId;
    private String levelId;
    /**
     * Starts as "", so validateInput rejects the form until a type is matched by id or clicked.
     */
    private String typeName = "";
    /**
     * Starts as "" for the same reason as typeName. It is filled by a level match in
     * showLevelOptions or by a click.
     */
    private String levelName = "";
    private String sourceName;
    /**
     * Created only for a new customer. In edit mode it stays null, and validateInput then skips
     * the phone checks.
     */
    private EditText phoneEdit;
    private String adviserId;
    private EditText nameEdit;
    private String beauticianId;
    private CompanyBean company;
    /**
     * Sent as the adviser on submit. It is filled from the current member, the existing customer
     * or the 1003 picker result, and it stays null if none of these applies.
     */
    private String adviserUsername;
    private String beauticianUsername;
    private MemberBean member;
    private View bottomView;
    /**
     * Starts as "" and becomes the chosen store's sid. A new customer is submitted with this value
     * as its sid.
     */
    private String storeId = "";

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();
        Bundle bundle = getArguments();
        customer = (CustomerBean)bundle.getSerializable("CustomerBean");
        store = (StoreBean)bundle.getSerializable("store_bean");
        // A "store_bean" argument takes priority over the store kept in PersonInfoManager. If both
        // are null, storeId stays "" and the pickers later show a please-add-store toast.
        if (store == null) {
            store = PersonInfoManager.getInstance().getStoreBean();
        }
        if (store != null) {
            storeId = store.getSid();
        }
        phoneNumber = bundle.getString("phone_number");
        // Copying adviser and beautician from the passed customer makes the edit form start with
        // its current assignments.
        if (customer!=null){
            adviserId = customer.getAdviser();
            beauticianId = customer.getBeautician();
            isEditing = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not applied. The
        // view is returned straight to the framework as the fragment's content.
        rootView = inflater.inflate(R.layout.wc_add_customer_layout,null);
        // The top and bottom padding equal the bar heights, so the form is not drawn under the top
        // bar or the custom bottom bar.
        rootView.setPadding(0,getTopBarHeight(), 0,getBottomBarHeight());
        // Each setup*Item method appends its row here, so the rows appear on screen in the order
        // setupFormItems calls them.
        dynamicContainer = (LinearLayout) rootView.findViewById(R.id.ac_detail_dynamic);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When BaseApplication reports a first launch, no rows, options or bottom button are
        // created.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // There are three entry paths: a customer passed in (edit), no customer but a phone number
        // (look up first), or neither (blank new form).
        if (customer == null && !TextUtils.isEmpty(phoneNumber)) {
            Callback.Cancelable httpHandler = LogicHttpImpl.create(getActivity()).qureyCustomerInfoByUsername(company.getCid(), phoneNumber, true, new IInterFace.ICustomerListener() {
                @Override
                public void getResult(List<CustomerBean> customerBeans) {
                    // Only the first returned customer is used. Its sid replaces the storeId taken
                    // from the arguments or the manager, because the edit submit sends the
                    // customer's sid anyway.
                    if (customerBeans != null && customerBeans.size() > 0) {
                        customer = customerBeans.get(0);
                        storeId = customer.getSid();
                        isEditing = true;
                        // The order matters. loadOptions fills flow layouts inside typeView,
                        // levelView and sourceView, which setupFormItems must create first.
                        setupFormItems();
                        loadOptions();
                        setupBottomButton();
                    } else {
                        // An empty or null lookup result ends the screen instead of falling back
                        // to a new-customer form.
                        showToast(com.zenralia.phone.R.string.failure, false);
                        getActivity().finish();
                    }
                }
            });
            addHttpHandler(httpHandler);
        } else {
            setupFormItems();
            loadOptions();
            setupBottomButton();
        }
        // Pan mode moves the window rather than resizing it when the keyboard opens, which keeps
        // the padded layout intact.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }


    private void setupFormItems() {
        setupNameItem();
        setupPhoneItem();
        setupSourceItem();
        setupTypeItem();
        setupLevelItem();
        // Example: a company stype of "currencyset" keeps assgin true. An empty stype or any other
        // value makes it false. A null company bean also leaves it true.
        CompanyBean companyBean = PersonInfoManager.getInstance().getCompanyBean();
        boolean assgin = true;
        if (companyBean != null && (TextUtils.isEmpty(companyBean.getStype()) || !companyBean.getStype().equals("currencyset"))) {
            assgin = false;
        }
        // The same flag renames and re-filters the beautician row and hides the adviser row. See
        // setupAdviserItem for the second effect.
        setupBeauticianItem(assgin);
        setupAdviserItem(assgin);
    }

    private void setupSourceItem() {
        if (customer == null) {
            // In new mode the row is only a shell. showSourceOptions fills its flow layout later,
            // once the source list arrives.
            sourceView = ItemInflater.addSingleCheckItem(dynamicContainer);
            TextView nameText = ((TextView) sourceView.findViewById(R.id.item_name));
            // The leading colored asterisk marks the field as required, matching the check in
            // validateInput.
            nameText.setText(Html.fromHtml("<font color='"+ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange)+"'>*</font>" + ResourceUtil.getStringById(R.string.customer_from_title)));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            int viewMargin = CustomViewUtil.computeDimension(getActivity(), 8);
            params.topMargin = viewMargin;
            params.bottomMargin = viewMargin;
            params.leftMargin = viewMargin;
            params.rightMargin = viewMargin;
        } else {
            // This local shadows the field, which stays null in edit mode. The source is shown
            // read-only, sourceId is copied from the customer, and validateInput asks for no
            // source when editing.
            View sourceView = ItemInflater.addTextViewItem(dynamicContainer);
            TextView nameView = (TextView) sourceView.findViewById(R.id.item_name);
            final TextView valueView = (TextView) sourceView.findViewById(R.id.item_value);
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            nameView.setText(Html.fromHtml("<font color='"+ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange)+"'>*</font>"+ResourceUtil.getStringById(R.string.customer_from_title)));
            sourceId = customer.getSourceid();
            String sourcename = customer.getSourcename();
            // When the customer already carries a source name, it is shown without a request.
            // Otherwise the name is fetched by source id.
            if(!TextUtils.isEmpty(sourcename)){
                valueView.setText(sourcename);
            } else {
                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectConsumerSource(customer.getCid(), customer.getSourceid(), false, new IInterFace.ICustomerFromByCidListener() {
                    @Override
                    public void getResult(List<ConsumerSourceBean> list) {
                        // Only the first match's name is shown. A null or empty result leaves the
                        // value blank and changes no state.
                        if (list != null && list.size()>0) {
                            valueView.setText(list.get(0).getName());
                        }
                    }
                });
                addHttpHandler(cancelable);
            }

        }
    }

    private void setupLevelItem() {
        // Kept in a field so that showLevelOptions can find its flow layout later. The row is
        // editable in both new and edit mode.
        levelView = ItemInflater.addSingleCheckItem(dynamicContainer);
        TextView nameText = ((TextView) levelView.findViewById(R.id.item_name));
        nameText.setText(Html.fromHtml("<font color='"+ Color.parseColor("#f36d2e")+"'>*</font>" + ResourceUtil.getStringById(R.string.customer_level)));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int viewMargin = CustomViewUtil.computeDimension(getActivity(), 8);
        params.topMargin = viewMargin;
        params.bottomMargin = viewMargin;
        params.leftMargin = viewMargin;
        params.rightMargin = viewMargin;
    }

    private void setupTypeItem() {
        // Kept in a field for showTypeOptions. Unlike the source row, the type stays selectable
        // when editing.
        typeView = ItemInflater.addSingleCheckItem(dynamicContainer);
        TextView nameText = (TextView) typeView.findViewById(R.id.item_name);
        nameText.setText(Html.fromHtml("<font color='"+ Color.parseColor("#f36d2e")+"'>*</font>" +ResourceUtil.getStringById(R.string.customer_classify)));
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int viewMargin = CustomViewUtil.computeDimension(getActivity(), 8);
        params.topMargin = viewMargin;
        params.bottomMargin = viewMargin;
        params.leftMargin = viewMargin;
        params.rightMargin = viewMargin;
    }

    private void setupBottomButton() {
        // The shared two-button layout is reused with only the left button. The right button is
        // hidden.
        bottomView = getActivity().getLayoutInflater().inflate(R.layout.wc_bottom_button_layout, null);
        confirmButton = (Button) bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        View rigthBtn = bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        rigthBtn.setVisibility(View.GONE);
        confirmButton.setText(R.string.confirm_and_submit);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is built until every check passes. validateInput reports the first
                // failure itself.
                if (!validateInput()) {
                    return;
                }
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                // Edit mode keeps the identity fields (username, sid, source, belong) from the
                // loaded customer. Only the name, type, level, adviser and beautician come from
                // the form.
                if (isEditing) {
                    CustomerBean params = new CustomerBean();
                    params.setCid(company.getCid());
                    params.setName(nameEdit.getText().toString());
                    params.setUsername(customer.getUsername());
                    // Integer.valueOf throws NumberFormatException on a non-numeric id. Type and
                    // level ids must therefore be numeric strings from the server.
                    params.setType(Integer.valueOf(typeId));
                    params.setLevel(Integer.valueOf(levelId));
                    params.setSid(customer.getSid());
                    params.setAdviser(adviserUsername);
                    params.setBeautician(beauticianUsername);
                    params.setSourceid(customer.getSourceid());
                    params.setSourcename(customer.getSourcename());
                    params.setBelong(customer.getBelong());
                    // isFromRB is sent as "0" in both branches. issd is set only on the modify
                    // path.
                    params.setIsFromRB("0");
                    params.setMbduty(memberBean.getDuties());
                    params.setIssd("1");
                    // An existing creator is preserved. Only a customer with no creator gets the
                    // current member as its creator.
                    if (!TextUtils.isEmpty(customer.getCreator())) {
                        params.setCreator(customer.getCreator());
                    } else {
                        params.setCreator(memberBean.getUsername());
                    }

                    // On a non-null reply, events 100 and 205 are posted, the saved bean is
                    // returned under "customer_bean" with RESULT_OK, and the activity finishes. A
                    // null reply leaves the form open.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).modifyCustomerInfo(company.getCid(), params, true, new IInterFace.IModifyCustomerInfoListener() {
                        @Override
                        public void getResult(CustomerBean customerBean) {
                            if (customerBean != null) {
                                showToast(R.string.modify_success, false);
                                EventBusBean bean = new EventBusBean(100);
                                EventBus.getDefault().post(bean);

                                EventBusBean bean1 = new EventBusBean(205);
                                EventBus.getDefault().post(bean1);

                                Intent data = new Intent();
                                data.putExtra("customer_bean", customerBean);
                                getActivity().setResult(Activity.RESULT_OK,data);
                                getActivity().finish();
                            } else {
                                showToast(R.string.modify_failure, false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                } else {
                    if (!isEditing) {
                        // A new customer takes its username from the phone field, its sid from
                        // storeId, its source from the clicked option, and both belong and creator
                        // from the current member, stamped with the current date and time.
                        CustomerBean params = new CustomerBean();
                        params.setCid(company.getCid());
                        params.setName(nameEdit.getText().toString());
                        params.setUsername(phoneEdit.getText().toString());
                        params.setType(Integer.valueOf(typeId));
                        params.setLevel(Integer.valueOf(levelId));
                        params.setSid(storeId);
                        params.setAdviser(adviserUsername);
                        params.setBeautician(beauticianUsername);
                        params.setSourceid(sourceId);
                        params.setSourcename(sourceName);
                        params.setBelong(memberBean.getUsername());
                        params.setIsFromRB("0");
                        params.setMbduty(memberBean.getDuties());
                        params.setCreator(memberBean.getUsername());
                        params.setCreatetime(DateUtil.getCurrentDateTime());
                        // Location is resolved first. The add request is sent only from this
                        // callback, with the resolved address stored as createaddress.
                        LocationUtil.getLocation(getActivity(), true, new LocationUtil.IGetAddress() {
                            @Override
                            public void getResult(String address) {
                                params.setCreateaddress(address);
                                Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).addCustomerInfo(company.getCid(), params, true, new IInterFace.IModifyCustomerInfoListener() {
                                    @Override
                                    public void getResult(CustomerBean customerBean) {
                                        // A null reply shows a failure toast. A non-null reply
                                        // posts the events, returns the saved bean under
                                        // "customer_bean" and closes the activity.
                                        if (customerBean != null) {
                                            showToast(R.string.add_success, false);
                                            EventBus.getDefault().post(new EventBusBean(500, 1));

                                            EventBusBean bean1 = new EventBusBean(100);
                                            EventBus.getDefault().post(bean1);
                                            Intent data = new Intent();
                                            data.putExtra("customer_bean", customerBean);
                                            getActivity().setResult(Activity.RESULT_OK,data);
                                            getActivity().finish();
                                        } else {
                                            showToast(com.zenralia.phone.R.string.failure, false);
                                        }
                                    }
                                });
                                addHttpHandler(cancelable);
                            }
                        });
                    } else {
                        Toast.makeText(getActivity(), "请将带*的客户信息填写完整", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // The custom style must be set before the custom view is attached. show() then makes the
        // confirm button visible.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Checks run name, phone, source, type, level, and the first failure stops the rest. The phone
     * is checked only when phoneEdit exists, and the source only when not editing, which is only
     * for a new customer.
     */
    private boolean validateInput() {
        // The error is shown on the EditText itself. Later fields are not checked until the name
        // is filled.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            nameEdit.setError(ResourceUtil.getStringById(R.string.input_is_empty));
            return false;
        }
        if (phoneEdit != null) {
            String phoneNumber = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneEdit.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                return false;
            }
            // isMobileNO runs only after the empty check, so an empty field gets the inline error
            // rather than the toast.
            if (!StringUtils.isMobileNO(phoneNumber)) {
                showToast(R.string.input_photo_show, false);
                return false;
            }
        }
        // validate source
        if (!isEditing && TextUtils.isEmpty(sourceId)) {
            showToast(R.string.please_add_custom_source, false);
            return false;
        }

        // validate type
        if (TextUtils.isEmpty(typeName)) {
            showToast(R.string.please_add_custom_type, false);
            return false;
        }

        // validate level
        if (TextUtils.isEmpty(levelName)) {
            showToast(R.string.please_add_custom_level, false);
            return false;
        }
        return true;
    }
    /**
     * The three requests run independently and can answer in any order. Each callback rebuilds
     * only its own row. The add* methods call this again after creating a new option.
     */
    private void loadOptions() {
        // load type
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectConsumerTypeCascade(company.getCid(), false, new IInterFace.ICustomerGroupListener() {
            @Override
            public void getResult(List<CustomerTypeBean> customerTypeBeans) {
                // A null list leaves the row as it was, including any earlier options and
                // selection.
                if (customerTypeBeans == null) {
                    return;
                }
                showTypeOptions(customerTypeBeans);
            }
        });
        addHttpHandler(cancelable);
        Callback.Cancelable levelCallBack = LogicHttpImpl.create(getActivity()).qureyCustomerLevelByCid(company.getCid(), false, new IInterFace.ICustomerGroupListener() {
            @Override
            public void getResult(List<CustomerTypeBean> customerTypeBeans) {
                if (customerTypeBeans == null) {
                    return;
                }
                showLevelOptions(customerTypeBeans);
            }
        });
        addHttpHandler(levelCallBack);

        // Sources are fetched only for a new customer. showSourceOptions needs the sourceView
        // field, which only the new-customer branch of setupSourceItem assigns.
        if (customer == null) {
            Callback.Cancelable cancelable1 = LogicHttpImpl.create(getActivity()).queryCustomerFromByCid(company.getCid(), false, new IInterFace.ICustomerFromByCidListener() {
                @Override
                public void getResult(List<ConsumerSourceBean> list) {
                    // An empty list shows no options at all, not even the "other" entry, so no
                    // source can be added from an empty list.
                    if (list != null && list.size() > 0) {
                        showSourceOptions(list);
                    }
                }
            });
            addHttpHandler(cancelable1);
        }
    }

    private void setupNameItem() {
        // The item_add button beside the name opens a contact picker with request code 1001.
        // onActivityResult then fills both the name and the phone.
        View nameView = ItemInflater.addEditTextItem(dynamicContainer);
        TextView nameText = (TextView) nameView.findViewById(R.id.item_name);
        TextView addName = (TextView)nameView.findViewById(R.id.item_add);
        nameEdit = (EditText) nameView.findViewById(R.id.item_value);
        addName.setVisibility(View.VISIBLE);
        Drawable addDraw = ResourceUtil.getDrawableById(com.ralrimex.inoutstock.R.drawable.wc_add);
        // 这一步必须要做,否则不会显示.
        addDraw.setBounds(1,1,addDraw.getIntrinsicWidth(), addDraw.getIntrinsicHeight());
        addName.setCompoundDrawables(null, null, addDraw, null);
        addName.setText("");
        nameText.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>*</font>"+ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.customer_name)));
        nameEdit.setHint(R.string.click_input_name);
        nameEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        addName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startSingleAddContact(getActivity(),1001);
            }
        });
        // In edit mode the name is prefilled and the picker button is hidden. The 1001 result
        // writes to phoneEdit, which exists only for a new customer.
        if (customer != null) {
            if (TextUtils.isEmpty(customer.getName())) {
                nameEdit.setText("");
            } else {
                nameEdit.setText(customer.getName());
            }
            ViewUtil.hide(addName);
        }
    }
    private void setupPhoneItem() {
        // A new customer gets an editable phone field. In edit mode the username is shown
        // read-only and phoneEdit stays null.
        if (customer == null) {
            View phoneView = ItemInflater.addEditTextItem(dynamicContainer);
            TextView nameText = (TextView) phoneView.findViewById(R.id.item_name);
            phoneEdit = (EditText) phoneView.findViewById(R.id.item_value);
            TextView addName = (TextView)phoneView.findViewById(R.id.item_add);
            ViewUtil.hideInvisible(addName);
            nameText.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>*</font>"+ResourceUtil.getStringById(R.string.employees_phone)));
            phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            String digits = "0123456789abcdefghigklmnopqrstuvwxyz";
            // The key listener limits typed characters to those in the string. Whatever is typed
            // must still pass StringUtils.isMobileNO at submit.
            phoneEdit.setKeyListener(DigitsKeyListener.getInstance(digits));
            phoneEdit.setHint(R.string.click_input_number);
            phoneEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
        } else {
            View phoneView = ItemInflater.addTextViewItem(dynamicContainer);
            TextView nameView = (TextView) phoneView.findViewById(R.id.item_name);
            TextView valueView = (TextView) phoneView.findViewById(R.id.item_value);
            nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            nameView.setText(Html.fromHtml("<font color='"+Color.parseColor("#f36d2e")+"'>*</font>"+ResourceUtil.getStringById(R.string.employees_phone)));
            valueView.setText(customer.getUsername());
        }
    }

    /**
     * Called on each type-list reply. It rebuilds every type option, then restores the selection
     * by comparing each option's id with typeId.
     */
    private void showTypeOptions(List<CustomerTypeBean> customerTypeBeans) {
        if (customerTypeBeans == null) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int viewMargin = CustomViewUtil.computeDimension(getActivity(), 8);
        mlp.topMargin = viewMargin;
        mlp.bottomMargin = viewMargin;
        mlp.leftMargin = viewMargin;
        mlp.rightMargin = viewMargin;
        final FlowLayout flowLayout = (FlowLayout) typeView.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        // Only a positive stored type preselects an option. Example: a customer type of 3 gives
        // typeId "3", which matches an option whose id is "3".
        if(customer != null && customer.getType()>0){
            typeId = String.valueOf(customer.getType());
        }
        // Clearing first prevents duplicate options when loadOptions runs again after a type is
        // added.
        flowLayout.removeAllViews();
        CustomerTypeBean customerTypeBean = new CustomerTypeBean();
        customerTypeBean.setId("90ddd90");
        customerTypeBean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        // The "other" entry, with its fixed id, is appended to the list that was passed in, so the
        // caller's list is changed as well.
        customerTypeBeans.add(customerTypeBeans.size(),customerTypeBean);
        SingleCheckView defferView = null;
        for (final CustomerTypeBean bean : customerTypeBeans) {
            final SingleCheckView checkView = new SingleCheckView(getActivity());
            checkView.getTitleTextView().setText(bean.getName());
            checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(checkView,mlp);
            // A match records typeName and remembers the view, so the second pass below can
            // re-check it after clearing every option.
            if(!TextUtils.isEmpty(typeId) && bean.getId().equals(typeId)){
                checkView.getCheckBoxEx().setChecked(true);
                checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                typeName = checkView.getTitleTextView().getText().toString();
                defferView = checkView;
            }
            // Each click first unchecks and recolors every option, so at most one stays checked.
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    for (int i=0;i<count;i++) {
                        View view = flowLayout.getChildAt(i);
                        if (view instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) view;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // "other" is recognised by its title text. Selecting it opens dialog code 2
                    // and leaves typeId and typeName as they were.
                    if (checkView.getTitleTextView().getText().toString().equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        showChangeDialog(2);
                    } else {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        typeName = checkView.getTitleTextView().getText().toString();
                        typeId = bean.getId();
                    }
                }
            });
        }
        // This runs only after all options exist. It clears every option and re-checks the
        // remembered match.
        if(!TextUtils.isEmpty(typeName) && !TextUtils.isEmpty(typeId)) {
            int count = flowLayout.getChildCount();
            for (int i=0;i<count;i++) {
                View view = flowLayout.getChildAt(i);
                if (view instanceof SingleCheckView) {
                    SingleCheckView singleCheckView = (SingleCheckView) view;
                    singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                    singleCheckView.getCheckBoxEx().setChecked(false);
                }
            }
            defferView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
            defferView.getCheckBoxEx().setChecked(true);

        }
    }

    /**
     * Works like showTypeOptions, but without the second re-check pass. The selection is restored
     * inline while the options are built.
     */
    private void showLevelOptions(List<CustomerTypeBean> customerTypeBeans) {
        if (customerTypeBeans == null) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int viewMargin = CustomViewUtil.computeDimension(getActivity(), 8);
        mlp.topMargin = viewMargin;
        mlp.bottomMargin = viewMargin;
        mlp.leftMargin = viewMargin;
        mlp.rightMargin = viewMargin;
        final FlowLayout flowLayout = (FlowLayout) levelView.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        flowLayout.removeAllViews();
        // A positive stored level is copied into levelId, so the existing level is preselected
        // when the list arrives.
        if(customer != null && customer.getLevel()>0){
            levelId = String.valueOf(customer.getLevel());
        }
        flowLayout.removeAllViews();
        CustomerTypeBean customerTypeBean = new CustomerTypeBean();
        customerTypeBean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        // This "other" entry has no id, and the match below requires a non-empty id, so "other" is
        // never preselected.
        customerTypeBeans.add(customerTypeBeans.size(),customerTypeBean);
        for (final CustomerTypeBean bean : customerTypeBeans) {
            final SingleCheckView checkView = new SingleCheckView(getActivity());
            checkView.getTitleTextView().setText(bean.getName());
            checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(checkView,mlp);
            if(!TextUtils.isEmpty(levelId) && !TextUtils.isEmpty(bean.getId()) && bean.getId().equals(levelId)){
                checkView.getCheckBoxEx().setChecked(true);
                checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                levelName = checkView.getTitleTextView().getText().toString();
            }

            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    for (int i=0;i<count;i++) {
                        View view = flowLayout.getChildAt(i);
                        if (view instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) view;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (checkView.getTitleTextView().getText().toString().equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        // Dialog code 1 creates a level. Success reloads all the option lists.
                        showChangeDialog(1);
                    } else {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        levelName = checkView.getTitleTextView().getText().toString();
                        levelId = bean.getId();
                    }
                }
            });
        }
    }

    /**
     * Used only in new mode. The source flow layout is rebuilt the same way as the type and level
     * layouts.
     */
    private void showSourceOptions(List<ConsumerSourceBean> sourceBeans) {
        if (sourceBeans == null) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int viewMargin = CustomViewUtil.computeDimension(getActivity(), 8);
        mlp.topMargin = viewMargin;
        mlp.bottomMargin = viewMargin;
        mlp.leftMargin = viewMargin;
        mlp.rightMargin = viewMargin;
        final FlowLayout flowLayout = (FlowLayout) sourceView.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        flowLayout.removeAllViews();
        if (customer != null && TextUtils.isEmpty(customer.getSourceid())) {
            sourceId = customer.getSourceid();
        }
        flowLayout.removeAllViews();
        ConsumerSourceBean consumerSourceBean = new ConsumerSourceBean();
        consumerSourceBean.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        // The appended "other" bean has no source id, so it can never equal a non-empty sourceId.
        sourceBeans.add(sourceBeans.size(),consumerSourceBean);
        for (final ConsumerSourceBean bean : sourceBeans) {
            final SingleCheckView checkView = new SingleCheckView(getActivity());
            checkView.getTitleTextView().setText(bean.getName());
            checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(checkView,mlp);
            String temp_id = bean.getSourceid();
            // Matching uses getSourceid, not the bean's name. sourceName takes the option's
            // displayed title.
            if(!TextUtils.isEmpty(sourceId) && sourceId.equals(temp_id)){
                checkView.getCheckBoxEx().setChecked(true);
                checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                sourceName = checkView.getTitleTextView().getText().toString();
            }

            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    for (int i=0;i<count;i++) {
                        View view = flowLayout.getChildAt(i);
                        if (view instanceof SingleCheckView) {
                            SingleCheckView singleCheckView = (SingleCheckView) view;
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            singleCheckView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (checkView.getTitleTextView().getText().toString().equals(ResourceUtil.getStringById(com.zenralia.phone.R.string.other))) {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        // Dialog code 0 creates a source. A new source appears only after
                        // loadOptions fetches the list again.
                        showChangeDialog(0);
                    } else {
                        checkView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_orange));
                        checkView.getCheckBoxEx().setChecked(true);
                        sourceName = checkView.getTitleTextView().getText().toString();
                        sourceId = bean.getSourceid();
                    }
                }
            });
        }
    }

    /**
     * The row starts with the picker arrow shown and the name hidden. The arrow swaps for the name
     * once a beautician is known.
     */
    private void setupBeauticianItem(final boolean isAssigned) {
        View beautician = ItemInflater.addTextViewItem(dynamicContainer);
        TextView nameText = (TextView) beautician.findViewById(R.id.item_name);
        beauticianText = (TextView) beautician.findViewById(R.id.item_value);
        beauticianArrow = (ImageView) beautician.findViewById(R.id.item_image);
        nameText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        // isAssigned switches the label here and, below, the member filter sent to the picker ("5"
        // when true, "4" when false).
        nameText.setText(isAssigned ? R.string.assigned_to_employees : R.string.customer_beautician);
        ViewUtil.show(beauticianArrow);
        ViewUtil.hide(beauticianText);
        beauticianText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        MemberBean memberBean =  PersonInfoManager.getInstance().getMemberBean();
        // When the current member's rid is "4", that member becomes the default beautician. A
        // customer's own beautician, set further down, overrides this default.
        if (memberBean.getRid().equals("4")) {
            beauticianText.setText(memberBean.getName());
            beauticianUsername = memberBean.getUsername();
            ViewUtil.hide(beauticianArrow);
            ViewUtil.show(beauticianText);
        }
        // Tapping the shown name reopens the picker. For a rid "4" member, a warning dialog comes
        // first, and its confirm button continues to the picker.
        beauticianText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                if (memberBean.getRid().equals("4")) {
                    ViewUtil.showHintDialog(getActivity(), "您的身份是[美容师],如果将客户指定给其他人，您将无法看到此客户的信息", "算了", "仍要选择", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                        @Override
                        public void onClick(View view) {
                            // The picker needs a store sid. Without a store, only a toast is
                            // shown.
                            if (store != null) {
                                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1002, store.getSid(), isAssigned ? "5" : "4");
                            }else{
                                showToast(R.string.please_add_store,false);
                            }
                        }
                    }, null);
                } else {
                    if (store != null) {
                        NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1002, store.getSid(), isAssigned ? "5" : "4");
                    }else{
                        showToast(R.string.please_add_store,false);
                    }
                }

            }
        });
        // The arrow is visible only while no beautician is shown, and it opens the picker without
        // the warning.
        beauticianArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (store != null) {
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1002, store.getSid(), isAssigned ? "5" : "4");
                }else{
                    showToast(R.string.please_add_store,false);
                }
            }
        });
        // A stored display name is shown directly. Otherwise the name is fetched by username.
        if (customer != null && !TextUtils.isEmpty(customer.getBeautyname())) {
            beauticianText.setText(customer.getBeautyname());
            beauticianUsername = customer.getBeautician();
            ViewUtil.hide(beauticianArrow);
            ViewUtil.show(beauticianText);
        } else {
            if (customer != null && !TextUtils.isEmpty(customer.getBeautician())) {
                // The username is set before the lookup. Submission keeps the beautician even if
                // the name lookup returns nothing.
                beauticianUsername = customer.getBeautician();
                Callback.Cancelable httpHandler = LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(customer.getBeautician(), company.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> memberBeanList) {
                        if (memberBeanList != null && memberBeanList.size() > 0) {
                            MemberBean memberBean = memberBeanList.get(0);
                            beauticianText.setText(memberBean.getName());
                            ViewUtil.hide(beauticianArrow);
                            ViewUtil.show(beauticianText);
                        }
                    }
                });
                addHttpHandler(httpHandler);
            }
        }
    }


    /**
     * setupFormItems passes its assgin flag here. Example: a "currencyset" company gives true,
     * which hides this row, while adviserUsername can still be filled from the member or the
     * customer.
     */
    private void setupAdviserItem(boolean isHideMyPower) {
        View adviser = ItemInflater.addTextViewItem(dynamicContainer);
        if (isHideMyPower) {
            adviser.setVisibility(View.GONE);
        } else {
            adviser.setVisibility(View.VISIBLE);
        }
        TextView advserText = (TextView) adviser.findViewById(R.id.item_name);
        adviserText = (TextView) adviser.findViewById(R.id.item_value);
        adviserArrow = (ImageView) adviser.findViewById(R.id.item_image);
        advserText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
        advserText.setText(R.string.customer_adviser);

        ViewUtil.hide(adviserText);
        ViewUtil.show(adviserArrow);
        adviserText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        MemberBean memberBean =  PersonInfoManager.getInstance().getMemberBean();
        // A rid "5" member becomes the default adviser, just as rid "4" does for the beautician
        // row.
        if (memberBean.getRid().equals("5")) {
            adviserText.setText(memberBean.getName());
            adviserUsername = memberBean.getUsername();
            ViewUtil.hide(adviserArrow);
            ViewUtil.show(adviserText);
        }
        // This mirrors the beautician click handling, but always uses request 1003 and member
        // filter "5".
        adviserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                if (memberBean.getRid().equals("5")) {
                    ViewUtil.showHintDialog(getActivity(), "您的身份是[顾问],如果将客户指定给其他人，您将无法看到此客户的信息", "算了", "仍要选择", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {
                        @Override
                        public void onClick(View view) {
                            if (store != null) {
                                NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1003, store.getSid(), "5");
                            }else{
                                showToast(R.string.please_add_store,false);
                            }
                        }
                    }, null);
                } else {
                    if (store != null) {
                        NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1003, store.getSid(), "5");
                    }else{
                        showToast(R.string.please_add_store,false);
                    }
                }
            }
        });
        adviserArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (store != null) {
                    NavigateUtil.startSingleChoiceMemberListActivity(getActivity(), 1003, store.getSid(), "5");
                }else{
                    showToast(R.string.please_add_store,false);
                }
            }
        });
        // Edit mode overrides the default: a stored adviser name is shown directly, otherwise the
        // name is fetched by the adviser's username.
        if (customer != null && !TextUtils.isEmpty(customer.getAdvisername())) {
            adviserText.setText(customer.getAdvisername());
            adviserUsername = customer.getAdviser();
            ViewUtil.hide(adviserArrow);
            ViewUtil.show(adviserText);
        } else {
            if (customer != null && !TextUtils.isEmpty(customer.getAdviser())) {
                // Set before the lookup, so an unchanged adviser is still sent on submit even if
                // no name is found.
                adviserUsername = customer.getAdviser();
                Callback.Cancelable httpHandler = LogicHttpImpl.create(getActivity()).QueryWorkGroupUserInfo(customer.getAdviser(), company.getCid(), false, new IInterFace.IQueryMemberBeanLisenter() {
                    @Override
                    public void getResult(List<MemberBean> memberBeanList) {
                        if (memberBeanList != null && memberBeanList.size() > 0) {
                            MemberBean memberBean = memberBeanList.get(0);
                            adviserText.setText(memberBean.getName());
                            ViewUtil.hide(adviserArrow);
                            ViewUtil.show(adviserText);
                        }
                    }
                });
                addHttpHandler(httpHandler);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Request 1000 replaces the store and storeId, which a new customer is submitted with.
            store = (StoreBean) data.getSerializableExtra("store_bean");
            if (store != null) {
                storeNameText.setText(store.getName());
                storeId = store.getSid();
                ViewUtil.hide(storeArrow);
                ViewUtil.show(storeNameText);
            }

        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            // Request 1001 comes from the name row's contact picker, reachable only in new mode,
            // where phoneEdit exists.
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            if (memberBean != null) {
                nameEdit.setText(memberBean.getName());
                phoneEdit.setText(memberBean.getUsername());
            }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Request 1002 updates both the shown name and the username sent as the beautician.
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            if (memberBean != null) {
                beauticianText.setText(memberBean.getName());
                beauticianUsername = memberBean.getUsername();
                ViewUtil.hide(beauticianArrow);
                ViewUtil.show(beauticianText);
            }

        } else if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // Request 1003 updates the adviser the same way. Tapping the shown name later reopens
            // the picker.
            MemberBean memberBean = (MemberBean) data.getSerializableExtra("memberbean");
            if (memberBean != null) {
                adviserText.setText(memberBean.getName());
                adviserUsername = memberBean.getUsername();
                ViewUtil.hide(adviserArrow);
                ViewUtil.show(adviserText);
            }
        }
    }

    /**
     * Shows an input dialog; type 0 adds a source, 1 a level, 2 a type.
     */
    private void showChangeDialog(final int type){
        // The dialog is anchored to the bottom of the screen and reuses the shared one-field
        // layout with its title hidden.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        TextView finishInput = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancleInput = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText inputEditText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        View titleText = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleText.setVisibility(View.GONE);
        inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        final Dialog finalDialog = dialog;
        cancleInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        finishInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = inputEditText.getText().toString();
                // Empty input keeps the dialog open with an inline error. No request is made.
                if (TextUtils.isEmpty(inputText)){
                    inputEditText.setError(ResourceUtil.getStringById(R.string.input_is_empty));
                }else{
                    if(type == 0){
                        addSource(inputText);
                    }else if(type == 1){
                        addLevel(inputText);
                    }else if(type == 2){
                        addType(inputText);
                    }
                    // The dialog closes as soon as the request is started, before the server
                    // answers. Success or failure shows up later as a reload or a toast.
                    finalDialog.dismiss();
                }// 关闭Dialog
            }
        });
        dialog.show();
    }

    private void addType(String typeText){
        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
        // The type is created under the company cid and the current member's username. Success
        // reloads every option list through loadOptions.
        LogicHttpImpl.create(getActivity()).addCustomerType(company.getCid(), typeText, memberBean.getUsername(), false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                if (success) {
                    loadOptions();
                } else {
                    showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                }
            }
        });
    }

    private void addLevel(String levelText){
        // A level needs a store. Without one, the dialog has already closed and only a toast is
        // shown.
        if (store == null) {
            showToast(R.string.please_add_store, false);
            return;
        }
        // The two nulls leave the remaining level fields unset. The store sid ties the new level
        // to the chosen store.
        LogicHttpImpl.create(getActivity()).addCustomerLevel(company.getCid(), levelText, null,null,store.getSid(),false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean success) {
                if (success) {
                    loadOptions();
                } else {
                    showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                }
            }
        });
    }

    private void addSource(String sourceText){
        LogicHttpImpl.create(getActivity()).insertConsumerSource(company.getCid(), sourceText, false, new IInterFace.IRessultObjectListener() {
            @Override
            public void getResult(Object success) {
                // A null result shows the failure toast. A non-null result is cast to Boolean:
                // true reloads the options, and false does neither.
                if (success != null) {
                    if ((Boolean)success) {
                        loadOptions();
                    }
                } else {
                    showToast(ResourceUtil.getStringById(R.string.insert_faile), false);
                }
            }
        });

    }
    /**
     * Each method inflates one row layout with a null parent and appends it to the container. The
     * row then takes the container's default layout params instead of its own root layout_
     * attributes, and rows appear in call order.
     */
    private static class ItemInflater {
        public static View addTextViewItem(ViewGroup container) {
            ViewGroup itemContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout
                    .wc_add_customer_textview_item_layout, null);
            // The row is attached before it is returned, so callers only look up its children and
            // never add it themselves.
            container.addView(itemContainer);

            return itemContainer;
        }

        public static View addSingleCheckItem(ViewGroup container) {
            ViewGroup itemContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout
                    .wc_add_customer_single_check_view_item_layout, null);
            // This row holds the flow_single_selection layout that the show*Options methods fill.
            container.addView(itemContainer);

            return itemContainer;
        }

        public static View addEditTextItem(ViewGroup container) {
            ViewGroup itemContainer = (ViewGroup) LayoutInflater.from(container.getContext()).inflate(R.layout
                    .wc_add_employ_edittext_item_layout, null);
            // This row provides the item_value EditText and the item_add button used by the name
            // and phone rows.
            container.addView(itemContainer);

            return itemContainer;
        }
    }



}
