/*
 * Settings screen for new-message alerts: two switches, each with its own listener built around
 * this activity, and a row that opens a wheel dialog listing eight tone names. The dialog's
 * confirm and cancel buttons are handled by separate listener objects, and wheel movement is
 * reported to onValueChanged.
 */
package com.pelbevik.butler.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelbevik.butler.R;
import com.pelbevik.butler.listener.IntListener;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.animation.DialogAnimation;
import com.pelbevik.butler.view.switchbutton.SwitchButton;
import com.pelbevik.butler.view.wheelview.WheelDialog;

import java.util.Arrays;

public class NewMsgHintActivity extends ZlineBaseActivity implements View.OnClickListener, IntListener {

    private RelativeLayout promptToneLayout; //选择提示音
    private SwitchButton noDisturbSwitch;    //免打扰模式
    private SwitchButton newOrdersToneSwitch; //新订单提示音
    private static final String TAG = NewMsgHintActivity.class.getSimpleName();
    /**
     * Wrapped with Arrays.asList each time the dialog opens, so the wheel shows these names in
     * this order.
     */
    private static final String[] songNames = new String[]{"歌曲一", "歌曲二", "歌曲三", "歌曲四", "歌曲五", "歌曲六", "歌曲七", "歌曲八"};
    /**
     * Replaced by a new dialog on every tap of the tone row.
     */
    WheelDialog wheelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_new_msg_hint"));
        initViews();
    }

    private void initViews() {
        View rootView = getWindow().getDecorView();
        initHeader(rootView, ResourceUtils.getStringId(getApplicationContext(), "new_msg_hint"));
        promptToneLayout = (RelativeLayout) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "rl_choose_prompt_tone"));

        promptToneLayout.setOnClickListener(this);
        noDisturbSwitch = (SwitchButton) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "sbtn_no_disturb_mode"));
        newOrdersToneSwitch = (SwitchButton) ViewUtils.findView(rootView, ResourceUtils.getIdResource(getApplicationContext(), "sbtn_new_orders_prompt_tone"));

        noDisturbSwitch.setOnCheckedChangeListener(new NewMsgHintSwitchListener(NewMsgHintActivity.this));
        newOrdersToneSwitch.setOnCheckedChangeListener(new NewMsgHintToneSwitchListener(NewMsgHintActivity.this));
    }

    private void showToneDialog() {
        // Outside touches do not cancel this dialog, so the user has to use its confirm or cancel
        // button.
        wheelDialog = WheelDialog.create(this, Arrays.asList(songNames));
        // setOnValueChangedListener(this) routes wheel changes to onValueChanged.
        wheelDialog.setAnimation(DialogAnimation.RotateBottom)
                .setTouchOutsideCancelable(false)
                .setOnValueChangedListener(this)
                .setConfirmClickListener(new NewMsgHintDismissListener(NewMsgHintActivity.this))
                .setCancelClickListener(new NewMsgHintCancelListener(NewMsgHintActivity.this))
                .show();
    }

    @Override
    public void onValueChanged(int index) {

    }

    @Override
    public void onClick(View v) {
        // Only the tone row is registered with this click listener.
        switch (v.getId()) {
            case R.id.rl_choose_prompt_tone:
                showToneDialog();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
