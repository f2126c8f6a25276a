/*
 * Shows and edits whether one shop is open or suspended, with a reason when it is suspended.
 * onCreate reads shopId from the launching intent, builds the views, then loadShopStatus hides the
 * form and asks ShopApi for the shop, passing a handler object built from this activity.
 * handleShopResponse parses a shop, sets the switch and posts 1 (or -1 on a null parse) to the
 * page handler. The reason picker, the free-text field and the save action share closeReason,
 * selectedReasonIndex and reasons. showProgressAlert must create the dialog before
 * showProgressDialog can retitle it and start the delay thread.
 */
package com.pelbevik.butler.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelbevik.butler.R;
import com.pelbevik.butler.dao.ShopApi;
import com.pelbevik.butler.entity.ShopBean;
import com.pelbevik.butler.listener.IntListener;
import com.pelbevik.butler.listener.ToggleListener;
import com.pelbevik.butler.parser.OrderParser;
import com.pelbevik.butler.util.DeviceInfo;
import com.pelbevik.butler.util.NetworkUtils;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ToastUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.InputMethodRelativeLayout;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.switchbutton.SwitchButton;
import com.pelbevik.butler.view.wheelview.WheelDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 门店状态页面
 */
public class StoreStatusActivity extends ZlineBaseActivity implements View.OnClickListener, IntListener, ToggleListener {

    static final String TAG = StoreStatusActivity.class.getSimpleName();

    /**
     * ShopApi instance obtained in onCreate and used to load the shop, look up the operator id and
     * send status updates.
     */
    private ShopApi storeManager;
    private long shopId;
    private long operatorId;
    SwitchButton statusSwitch;
    private TextView statusText;
    private RelativeLayout reasonLayout;
    RelativeLayout errorLayout;
    private TextView reasonValue;
    private RelativeLayout otherReasonLayout;
    private EditText specificReasonEdit;
    RelativeLayout loadingLayout;
    private FrameLayout emptyLayout;
    private InputMethodRelativeLayout inputLayout;
    /**
     * Set in initViews to the truncated screen density times 30: density 2.0 gives 60, but 1.5
     * truncates to 1 and gives 30, because the cast applies before the multiplication.
     */
    private int keyboardHeight;
    /**
     * String resource id of the updating message, stored in saveShopStatus right before the
     * progress alert is shown.
     */
    int updatingMessageId;
    /**
     * Reason text sent with an update: copied from the loaded shop in updateStatusView, reset to
     * the first reason when the picker opens, and rebuilt from the index or the edit box in
     * saveShopStatus.
     */
    private String closeReason;
    /**
     * Index into reasons; 0 to 3 are preset texts and 4 is the entry that shows the free-text
     * field, so the reasons array needs at least five entries.
     */
    private int selectedReasonIndex;
    private ShopBean shop;
    SweetAlertDialog sweetAlertDialog;
    ImageView errorImg;

    WheelDialog wheelDialog;
    /**
     * Strings from the reason_of_suspension_business array; null until loadShopStatus first runs.
     */
    List reasons;

    /**
     * 页面消息处理
     */
    Handler handler = new StoreStatusHandler(this);

    /**
     * 加载门店信息回调实例
     */
    private AsyncHttpResponseHandler loadResponseHandler = new StoreStatusShopHandler(this);


    /**
     * 保存门店信息回调实例
     */
    private AsyncHttpResponseHandler updateResponseHandler = new StoreStatusUpdateHandler(this);

    /**
     * 更新弹框内容并启动计时任务
     */
    void showProgressDialog(int messsageId, int alertType) {
        String messages = getResources().getString(messsageId);
        // The message and delay are applied only when a dialog has already been created by
        // showProgressAlert; otherwise nothing happens and no timer starts.
        if (sweetAlertDialog != null) {
            sweetAlertDialog.setTitleText(messages);
            sweetAlertDialog.changeAlertType(alertType);
            //后台计时任务
            Thread timer = new Thread(new StoreStatusDelayTask(this));
            // Each call starts a new thread running a StoreStatusDelayTask that holds this
            // activity.
            timer.start();
        }
    }

    //打开下一个界面
    void startNextActivity(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setComponent(componentName);
        Bundle bundle = new Bundle();
        // Reads the id from the loaded shop rather than the shopId field, so shop must be non-null
        // when this runs.
        bundle.putLong("shopId", shop.getShopId());
        intent.putExtras(bundle);
        startActivity(intent);
        //进场动画(从右侧),出场动画(向左侧)
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 加载门店信息的AJAX回调
     */
    void handleShopResponse(JSONObject response) {
        shop = OrderParser.parseShop(response);

        if (shop != null) {
            //更新业务状态
            switch (shop.getShopStatus()) {

                // Status 0 and 2 both turn the switch off and 1 turns it on; any other value
                // leaves the switch as it was.
                case 0:
                case 2:
                    statusSwitch.setChecked(false);
                    break;
                case 1:
                    statusSwitch.setChecked(true);
                    break;
            }
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(-1);
        }
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        keyboardHeight = (int) DeviceInfo.getScreenDensity(getApplicationContext()) * 30;
        View view = getWindow().getDecorView();
        //初始化标题
        initHeader(view, ResourceUtils.getStringId(appContext, "store_status"));
        // rightText is inherited from the base activity; wiring it to this onClick is what makes
        // it reach saveShopStatus.
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        //业务状态开关
        statusSwitch = (SwitchButton) ViewUtils.findView(view,
                ResourceUtils.getIdResource(appContext, "sbtn_store_status"));
        statusText = (TextView) ViewUtils.findView(view,
                ResourceUtils.getIdResource(appContext, "tv_store_status"));
        //关闭原因
        reasonLayout = (RelativeLayout) ViewUtils.findView(view,
                ResourceUtils.getIdResource(appContext, "rl_reason_of_suspension_business"));
        reasonValue = (TextView) ViewUtils.findView(view,
                ResourceUtils.getIdResource(appContext, "tv_reason_of_suspension_of_business_value"));
        reasonLayout.setOnClickListener(this);
        //具体关闭原因输入
        otherReasonLayout = (RelativeLayout) ViewUtils.findView(view,
                ResourceUtils.getIdResource(appContext, "rl_other_reason_of_suspension_business"));
        specificReasonEdit = (EditText) ViewUtils.findView(view,
                ResourceUtils.getIdResource(appContext, "specific_reason_et"));

        //随输入法变化的布局
        inputLayout = (InputMethodRelativeLayout) ViewUtils.findView(view, ResourceUtils.getIdResource(getApplicationContext(), "imrl"));
        // Keyboard show and hide events arrive in onToggled, which shifts the form.
        inputLayout.setOnSizeChangedListenner(this);

        //给状态开关添加事件
        statusSwitch.setOnCheckedChangeListener(new StoreStatusToggleListener(this));
        //空白、加载与错误提示视图
        emptyLayout = (FrameLayout) ViewUtils.findView(view, ResourceUtils.getIdResource(appContext, "empty"));
        loadingLayout = (RelativeLayout) ViewUtils.findView(view, ResourceUtils.getIdResource(appContext, "loading_rl"));

        errorLayout = (RelativeLayout) ViewUtils.findView(view, ResourceUtils.getIdResource(appContext, "erro_rl"));
        errorImg = (ImageView) ViewUtils.findView(view, ResourceUtils.getIdResource(appContext, "erro_iv"));
        // Tapping the error view reloads through onClick, which calls loadShopStatus again.
        errorLayout.setOnClickListener(this);
    }

    /**
     * 显示进度弹框
     */
    private void showProgressAlert(int msgId) {
        //创建进度弹框
        sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        String message = getResources().getString(msgId);
        // showCancelButton(false) is passed on the same dialog before it is shown.
        sweetAlertDialog.setTitleText(message).showCancelButton(false).show();
    }

    /**
     * 更新状态视图
     */
    void updateStatusView(boolean isChecked) {

        // The form is revealed and the empty view hidden on every call, whichever state is shown.
        inputLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        if (isChecked) {
            statusText.setText(getResources().getString(ResourceUtils.getStringId(appContext, "do_business")));
            reasonLayout.setVisibility(View.GONE);
            otherReasonLayout.setVisibility(View.GONE);
        } else {
            statusText.setText(getResources().getString(ResourceUtils.getStringId(appContext, "suspension_of_business")));
            reasonLayout.setVisibility(View.VISIBLE);
            if (shop != null) {
                closeReason = shop.getCloseReason();
                //不在列表中的原因填入输入框,为空时用默认值
                if (closeReason != null && !reasons.contains(closeReason)) {
                    // A stored reason such as "renovation" that is not in the list shows entry 4's
                    // label, puts the text in the edit box and sets the index to 4, so
                    // saveShopStatus later reads the edit box.
                    reasonValue.setText(reasons.get(4).toString());
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    specificReasonEdit.setText(closeReason);
                    selectedReasonIndex = 4;
                } else if (closeReason == null) {
                    // A null reason shows the first entry but leaves selectedReasonIndex
                    // unchanged.
                    reasonValue.setText(reasons.get(0).toString());
                } else {
                    //门店关闭原因
                    reasonValue.setText(closeReason);
                    // A reason that matches a preset takes its list position, for example the
                    // third preset gives 2.
                    selectedReasonIndex = reasons.indexOf(closeReason);
                }
            }
        }

    }


    /**
     * 从服务端加载门店信息
     */
    private void loadShopStatus() {
        //读取资源文件中关闭原因数据列表
        reasons = Arrays.asList(getResources().getStringArray(R.array.reason_of_suspension_business));
        //隐藏表单信息
        inputLayout.setVisibility(View.GONE);
        //显示加载提示
        loadingLayout.setVisibility(View.VISIBLE);

        // Offline, the error view shows the no_network image and the form stays hidden; online,
        // the result goes to loadResponseHandler.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            storeManager.getShopById(shopId, loadResponseHandler);
        } else {
            //显示网络连接失败
            errorLayout.setVisibility(View.VISIBLE);
            errorImg.setImageResource(R.drawable.no_network);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 保存门店状态
     */
    private void saveShopStatus() {
        //获取操作员ID
        operatorId = storeManager.getOperatorId(shopId);
        // Switch on sends 1 and off sends 2, while loading also treats 0 as off.
        int status = statusSwitch.isChecked() ? 1 : 2;
        if (!statusSwitch.isChecked()) {
            // Indexes 0 to 3 take the preset text and 4 or above read the edit box; an empty
            // result shows a toast and returns before any request. With the switch on, closeReason
            // keeps its last value and is still passed along.
            if (selectedReasonIndex < 4) {
                closeReason = reasons.get(selectedReasonIndex).toString();
            } else {
                closeReason = specificReasonEdit.getText().toString();
            }
            if (StringUtil.isEmpty(closeReason)) {
                ToastUtils.show(appContext, ResourceUtils.getStringId(appContext, "illega_cloase_shop_reason"));
                return;
            }
        }

        // When offline, checkNetworkAvailable posts message 0 and nothing is sent.
        if (checkNetworkAvailable()) {
            storeManager.updateShopStatus(shopId, status, operatorId, closeReason, updateResponseHandler);
            //显示更新中提示
            updatingMessageId = ResourceUtils.getStringId(this, "updateing");
            // The progress dialog is created after the request is issued; showProgressDialog can
            // only update it from then on.
            showProgressAlert(updatingMessageId);
        }
    }

    /**
     * 显示关闭原因选择框
     */
    private void showReasonPicker() {
        //设置对话框动画效果
        DialogAnimation effect = DialogAnimation.RotateBottom;
        //默认选择第一个原因
        closeReason = reasons.get(0).toString();

        if (reasons != null) {
            //创建选择对话框
            wheelDialog = WheelDialog.create(this, reasons);
            //添加事件
            wheelDialog.setAnimation(effect).setTouchOutsideCancelable(false).
                    setOnValueChangedListener(this).
                    setConfirmClickListener(new StoreStatusConfirmClickListener(this)).
                    setCancelClickListener(new StoreStatusCancelClickListener(this)).show();

        }
    }


    /**
     * 更新原因文字
     */
    final void updateReasonText() {
        reasonValue.setText(reasons.get(selectedReasonIndex).toString());
        // Index 4 reveals the free-text row and any lower index hides it.
        if (selectedReasonIndex < 4) {
            otherReasonLayout.setVisibility(View.GONE);
        } else {
            otherReasonLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkNetworkAvailable() {
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            // Message 0 is posted to the page handler and the caller gets false.
            handler.sendEmptyMessage(0);
            return false;
        }
        return true;
    }

    @Override
    public void onValueChanged(int newValue) {
        //选中值变化
        selectedReasonIndex = newValue;
    }

    @Override
    public void onToggled(boolean isShow) {
        //输入法弹出时上移布局
        if (isShow) {
            // Negative top padding lifts the form by keyboardHeight while the keyboard is shown.
            inputLayout.setPadding(0, -keyboardHeight, 0, 0);
        } else {
            inputLayout.setPadding(0, 0, 0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        //关闭原因对话框
        if (v.getId() == R.id.rl_reason_of_suspension_business) {
            showReasonPicker();
        } else if (v.getId() == R.id.tv_common_header_right) {
            //右侧保存按钮
            saveShopStatus();
        } else if (v.getId() == R.id.erro_rl) {
            loadShopStatus();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_store_status"));

        //获取门店ID
        shopId = getIntent().getExtras().getLong("shopId");
        storeManager = ShopApi.getInstance(this);
        // initViews must run first because loadShopStatus uses inputLayout, loadingLayout and
        // errorLayout.
        initViews();
        //门店加载
        loadShopStatus();
    }
}
