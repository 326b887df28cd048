/*
 * Edits the save settings of a view page and then saves it. The page arrives under the "viewpage"
 * extra and is stored in the ZeroCodeStore singleton, together with its config. The config is
 * loaded from the server when the page has an id; otherwise a new config is created carrying only
 * the company cid. The option rows open further screens, and the two share checkboxes write "1" or
 * "0" flags into the stored config. Pressing save on a page with no psid first asks for a price
 * and lists the page in the store. Both paths end in saveViewPage, which saves the page and then
 * its config.
 */
package com.quarefen.zerocode.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarefen.zerocode.R;
import com.quarefen.zerocode.ZeroCodeManagers;
import com.quarefen.zerocode.ZeroCodeStore;
import com.quarefen.zerocode.beans.EventBusBean;
import com.quarefen.zerocode.beans.PageStore;
import com.quarefen.zerocode.beans.PageStoreExtendBean;
import com.quarefen.zerocode.beans.PagesSave;
import com.quarefen.zerocode.beans.ViewPage;
import com.quarefen.zerocode.beans.ViewPageConfig;
import com.quarefen.zerocode.fragment.ZeroCodeTabFragment;
import com.quarefen.zerocode.manager.HttpConstant;
import com.quarefen.zerocode.views.CommonRadioGroup;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.Objects;

import org.xutils.common.Callback.Cancelable;
import org.xutils.x;

/**
 * One click listener handles the option rows, both checkboxes and the three bottom buttons,
 * dispatching on the view id.
 */
public class SaveFormActivity extends BaseActivity implements View.OnClickListener {
    private ContactsTextView insertLocationView;
    private ContactsTextView saveButtonView;
    private ContactsTextView submitLocationView;
    private ContactsTextView jurisdictionView;
    private ContactsTextView approveView;
    private SingleCheckView beforeShareView;
    private SingleCheckView afterShareView;
    private CommonRadioGroup isUpRadioGroup;
    /**
     * Holds the edit dialog currently open; showEditDialog dismisses it before replacing it, so at
     * most one exists at a time.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            finish();
            return;
        }
        // The page is stored before loadPageConfig2 runs, because that method and the save path
        // read it back from ZeroCodeStore.
        ViewPage viewPage = (ViewPage) getIntent().getSerializableExtra("viewpage");
        ZeroCodeStore.getInstance().setViewPage(viewPage);
        setBodyLayout(R.layout.zc_save_form_activity_layout).setPadding(0, getTopBarHeight(), 0, 0);
        initViews();
        loadPageConfig2();
    }

    private void loadPageConfig2() {
        // A non-empty id means the page already exists, so its config is fetched; a new page gets
        // a fresh config carrying the company cid.
        if (!TextUtils.isEmpty(ZeroCodeStore.getInstance().getViewPage().getId())) {
            Cancelable cancelable = ZeroCodeManagers.getPageManager().loadPageConfig(this, true, ZeroCodeStore.getInstance().getViewPage().getId(), new HttpConstant.ILoadPageConfigListener() {
                        @Override
                        public void getResult(ViewPageConfig viewPageConfig) {
                            // A null response is replaced by an empty config, so the store still
                            // holds one; each checkbox ends up checked only where its flag equals
                            // "1".
                            viewPageConfig = null == viewPageConfig ? new ViewPageConfig() : viewPageConfig;
                            ZeroCodeStore.getInstance().setViewPageConfig(viewPageConfig);
                            beforeShareView.getCheckBoxEx().setChecked("1".equals(viewPageConfig.getEditBeforeShare()));
                            afterShareView.getCheckBoxEx().setChecked("1".equals(viewPageConfig.getEditAfterShare()));
                        }
                    }
            );
            addHttpHandler(cancelable);
        } else {
            ViewPageConfig pageConfig = new ViewPageConfig();
            pageConfig.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
            ZeroCodeStore.getInstance().setViewPageConfig(pageConfig);
        }
    }


    private void initViews() {
        insertLocationView = (ContactsTextView) findViewById(R.id.insert_location);
        saveButtonView = (ContactsTextView) findViewById(R.id.save_button);
        submitLocationView = (ContactsTextView) findViewById(R.id.submitsave_location);
        jurisdictionView = (ContactsTextView) findViewById(R.id.jurisdiction_set);
        approveView = (ContactsTextView) findViewById(R.id.approve_set);
        beforeShareView = (SingleCheckView) findViewById(R.id.before_share);
        afterShareView = (SingleCheckView) findViewById(R.id.after_share);
        isUpRadioGroup = (CommonRadioGroup) findViewById(R.id.isup_rg);
        insertLocationView.setOnClickListener(this);
        saveButtonView.setOnClickListener(this);
        submitLocationView.setOnClickListener(this);
        jurisdictionView.setOnClickListener(this);
        approveView.setOnClickListener(this);
        // These initial checks only set what is displayed, as a new config's "1" flags; a loaded
        // config sets them again. The config is written only when one of the options is clicked.
        beforeShareView.getCheckBoxEx().setChecked(true);
        beforeShareView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
        beforeShareView.getTitleTextView().setText("填写前");
        afterShareView.getCheckBoxEx().setChecked(true);
        afterShareView.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.xxtx_header_color));
        afterShareView.getTitleTextView().setText("填写后");
        isUpRadioGroup.checkRadioButton(R.id.rb1);
        beforeShareView.setOnClickListener(this);
        afterShareView.setOnClickListener(this);
        // The bottom buttons use this activity as their listener, the same as the rows above.
        initBottomButtons();
    }

    private void initBottomButtons() {
        Button btnLeft = (Button) findViewById(R.id.bottom_left_btn);
        Button btnMiddle = (Button) findViewById(R.id.bottom_middle_btn);
        Button btnRight = (Button) findViewById(R.id.bottom_right_btn);
        btnLeft.setText("取消");
        btnMiddle.setText("预览");
        btnRight.setText("保存");
        btnLeft.setOnClickListener(this);
        btnMiddle.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The price dialog reuses the bottom_left_btn and bottom_right_btn ids, but it sets its
        // own listeners, so its clicks never reach this method.
        int i = v.getId();
        if (i == R.id.insert_location) {
            Intent insertLocationIntent = new Intent(this, FormInsertLocationActivity.class);
            this.startActivity(insertLocationIntent);
        } else if (i == R.id.save_button) {
            Intent saveButtonIntent = new Intent(this, FormSaveButtonActivty.class);
            this.startActivity(saveButtonIntent);
        } else if (i == R.id.submitsave_location) {
            Intent saveLocationIntent = new Intent(this, FormSubmitLocationActivity.class);
            this.startActivity(saveLocationIntent);
        } else if (i == R.id.jurisdiction_set) {
            Intent jurisdictionIntent = new Intent(this, FormJurisActivity.class);
            this.startActivity(jurisdictionIntent);
        } else if (i == R.id.approve_set) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);
        } else if (i == R.id.before_share) {
            // The checkbox is toggled first and the flag is then written from the new state; for
            // example, checked becomes unchecked and is stored as "0".
            beforeShareView.setChecked(!beforeShareView.getCheckBoxEx().isChecked());
            ZeroCodeStore.getInstance().getViewPageConfig().setEditBeforeShare(beforeShareView.getCheckBoxEx().isChecked() ? "1" : "0");

        } else if (i == R.id.after_share) {
            afterShareView.setChecked(!afterShareView.getCheckBoxEx().isChecked());
            ZeroCodeStore.getInstance().getViewPageConfig().setEditAfterShare(afterShareView.getCheckBoxEx().isChecked() ? "1" : "0");

        } else if (i == R.id.bottom_left_btn) {
            finish();

        } else if (i == R.id.bottom_middle_btn) {
            showToast("当前版本暂不支持此功能，敬请期待！", false);

        } else if (i == R.id.bottom_right_btn) {
            ViewPage viewPage = ZeroCodeStore.getInstance().getViewPage();
            // An empty psid means the page is not yet listed in the store, so the price prompt
            // comes first; otherwise the page is saved directly and the screen closes with
            // RESULT_OK.
            if (TextUtils.isEmpty(viewPage.getPsid())) {
                showPricePrompt(viewPage);
            } else {
                saveViewPage(viewPage, false);
            }

        }
    }

    /**
     * Chains two requests: the config is saved only after the page save returns a PagesSave, whose
     * id becomes the config's pid and links the config to the page.
     */
    private void saveViewPage(ViewPage viewPage, final boolean goToStore) {
        Cancelable cancelable = ZeroCodeManagers.getPageManager().saveOrUpdateViewPage(this, true, viewPage, new HttpConstant.IGetPagesSaveListener() {
            @Override
            public void getResult(PagesSave pagesSave) {
                if (null != pagesSave) {
                    ZeroCodeStore.getInstance().getViewPageConfig().setPid(pagesSave.getId());
                    Cancelable saveConfigCancelable = ZeroCodeManagers.getPageManager().saveOrUpdatePageConfig(SaveFormActivity.this, true, ZeroCodeStore.getInstance().getViewPageConfig(), new HttpConstant.IExcuteLisenter() {
                        @Override
                        public void getResult(boolean success) {
                            if (success) {
                                showToast("保存成功", false);
                                // The event makes MyPagesActivity reload its cards.
                                EventBus.getDefault().post(new EventBusBean("refresh_pages_items"));
                                // goToStore is true only on the path from saveToStore. That path
                                // opens ZeroCodeTabFragment in SingleFragmentActivity with
                                // startIndex 2 and then calls ViewUtil.finishToMain.
                                if (goToStore) {
                                    Intent intent = new Intent(SaveFormActivity.this, SingleFragmentActivity.class);
                                    intent.putExtra("fragment_key", ZeroCodeTabFragment.class.getName());
                                    intent.putExtra("activity_title_key", "零代码开发和修改软件🔥");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("startIndex", 2);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    ViewUtil.finishToMain();
                                } else {
                                    // RESULT_OK tells a caller that started this screen for a
                                    // result that the save succeeded.
                                    SaveFormActivity.this.setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                // When the page saved but the config save failed, the screen stays
                                // open with its state intact.
                                showToast("积木设置保存失败", false);
                            }

                        }
                    });
                    addHttpHandler(saveConfigCancelable);
                } else {
                    showToast("积木保存失败", false);
                }
            }
        });
        addHttpHandler(cancelable);
    }



    /**
     * Shows a bottom dialog for the yearly price. Tapping the price row opens showEditDialog,
     * seeded with the current text, and writes the entered text back into priceText. Cancel only
     * dismisses; confirm validates the price before listing the page.
     */
    private void showPricePrompt(final ViewPage viewPage) {
        final Dialog priceDialog = new Dialog(this, R.style.MapShowDialogStyle);
        priceDialog.setContentView(R.layout.zc_pagestore_hint_dialog_layout);
        priceDialog.getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        final TextView btnLeft = (TextView) priceDialog.findViewById(R.id.bottom_left_btn);
        TextView btnRight = (TextView) priceDialog.findViewById(R.id.bottom_right_btn);
        final TextView priceText = (TextView) priceDialog.findViewById(R.id.price_text);
        btnLeft.setBackground(ResourceUtil.getDrawableById(R.drawable.wc_selector_background_left));
        btnRight.setBackground(ResourceUtil.getDrawableById(R.drawable.wc_selector_background_right));
        btnLeft.setText("取消");
        btnRight.setText("确认");
        priceDialog.findViewById(R.id.price_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(priceText.getText().toString(), "元/年", new TextInputCallback() {
                    @Override
                    public void onTextEntered(String inputText) {
                        priceText.setText(inputText);
                    }
                });
            }
        });
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceDialog.dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float price;
                try {
                    // Text that cannot be parsed, such as an empty or non-numeric price, counts as
                    // 0.
                    price = Float.parseFloat(priceText.getText().toString());
                } catch (NumberFormatException e) {
                    price = 0;
                }
                // Any value that is zero is rejected, for example "0", "0.00" or "abc". A price
                // such as "12.5" passes, and the raw text, not the parsed float, is what
                // saveToStore receives.
                if (Objects.equals(priceText.getText().toString(), "0") || price == 0) {
                    showToast("输入正确的价格才能上架积木商店哦~", false);
                } else {
                    saveToStore(priceDialog, viewPage, priceText.getText().toString());
                }

            }
        });
        priceDialog.show();
    }

    /**
     * Builds a store entry from the page's type, name and description plus the current company and
     * user. On success the same ViewPage object gets the new psid and isup "1" and is saved with
     * goToStore true. On failure the price dialog stays open.
     */
    private void saveToStore(final Dialog priceDialog, final ViewPage viewPage, String price) {
        PageStore pageStore = new PageStore();
        pageStore.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
        pageStore.setType(viewPage.getType());
        pageStore.setName(viewPage.getName());
        pageStore.setContent(viewPage.getDes());
        pageStore.setPrice(price);
        PageStoreExtendBean extendBean = new PageStoreExtendBean();
        extendBean.setCreatorName(PersonInfoManager.getInstance().getUserBean().getByname());
        extendBean.setCreatorNumber(PersonInfoManager.getInstance().getUserBean().getUsername());
        pageStore.setExtend(extendBean);
        // This request goes through getHttpManager, while the page and config saves go through
        // getPageManager.
        Cancelable cancelable = ZeroCodeManagers.getHttpManager(SaveFormActivity.this).saveOrUpdatePageStore(pageStore, true, new HttpConstant.IGetPageStoreListener() {
            @Override
            public void getResult(PageStore store) {
                if (null != store) {
                    priceDialog.dismiss();
                    viewPage.setPsid(store.getId());
                    viewPage.setIsup("1");
                    saveViewPage(viewPage, true);
                } else {
                    showToast("上架积木商店失败", false);

                }
            }
        });
        addHttpHandler(cancelable);
    }


    /**
     * Returns the text confirmed in showEditDialog to the code that opened it.
     */
    private interface TextInputCallback {
        void onTextEntered(String inputText);
    }

    /**
     * Opens a bottom-anchored numeric edit dialog prefilled with text and labelled with title.
     * Confirming non-empty text passes it to the callback and closes the dialog.
     */
    private void showEditDialog(String text, String title, final TextInputCallback callback) {
        if (null != dialog) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.ShowDialogStyle);
        dialog.setContentView(R.layout.zc_edit_dialog_layout);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(this);
        // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, with a
        // bottom margin of 80 converted by computeDimension.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, CustomViewUtil.computeDimension(this, 80));
        dialogLayout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        final TextView leftView = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        final TextView rightView = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        final EditText editText = (EditText) dialog.findViewById(R.id.edit);
        final TextView tv = (TextView) dialog.findViewById(R.id.text);
        // After a 100 ms delay the field is switched to numeric input with a decimal point
        // allowed.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }, 100);
        editText.setText(text);
        // The cursor is placed at the end of the prefilled text; text must not be null here.
        editText.setSelection(text.length());
        tv.setText(title);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows an inline error and keeps the dialog open.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setError("内容不能为空");
                } else {
                    String inputText = editText.getText().toString();
                    if (callback != null) {
                        callback.onTextEntered(inputText);
                    }
                    dialog.dismiss();
                }
            }
        });
        // The keyboard is hidden on every dismiss: cancel, confirm, or replacement by a later
        // showEditDialog call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(SaveFormActivity.this, editText);
            }
        });
        dialog.show();
        // The keyboard is opened 50 ms after the dialog is shown, with the edit field as its
        // target.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(SaveFormActivity.this, editText);
            }
        }, 50);
    }
}
