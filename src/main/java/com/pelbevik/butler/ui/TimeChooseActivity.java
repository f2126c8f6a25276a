/*
 * Lets the user choose a start and an end date and hands them back to the calling screen. Both
 * dates default to today. Tapping either modify link records which one is being edited in
 * requestDate and opens a calendar dialog; onDateSet writes the picked date to that field and its
 * label. The next button adds startDate and endDate to the launching intent's bundle and finishes
 * with result code 102, while back or the header icon finishes with RESULT_CANCELED.
 */
package com.pelbevik.butler.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.doomonafireball.betterpickers.calendardatepicker.CalendarDatePickerDialog;
import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

import java.util.Calendar;

/**
 * DatePicker
 */
public class TimeChooseActivity extends FragmentActivity implements View.OnClickListener,
        CalendarDatePickerDialog.OnDateSetListener {

    private static final String TAG = TimeChooseActivity.class.getSimpleName();

    // date
    private Calendar calendar;

    private ImageView headerBackView;
    private TextView titleText;
    private Button nextButton;
    private TextView startDataText, endDataText;
    private TextView startModify, endModify;
    /** 1:开始日期，2:结束日期  */
    private int requestDate=0;
    /**跳转传递参数*/
    private Bundle bundle;
    private String startDate,endDate;

    public ImageView headerBackIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(
                getApplicationContext(), "activity_time_choose"));
        bundle=getIntent().getExtras();
        initViews();
    }

    private void initViews() {
        //默认时间为当前日期
        Time today = new Time();
        today.setToNow();
        // format3339(true) gives the date-only form YYYY-MM-DD, the same shape onDateSet produces
        // with yyyy-MM-dd, so defaults and picked values match.
        startDate=endDate=today.format3339(true);
        View view = getWindow().getDecorView();
        headerBackIcon = (ImageView) ViewUtils.findView(view,
                ResourceUtils.getIdResource(getApplicationContext(), "iv_common_header_left"));
        titleText = (TextView) ViewUtils.findView(view,
                ResourceUtils.getIdResource(getApplicationContext(), "tv_common_header_title"));
        titleText.setText(ResourceUtils.getStringId(getApplicationContext(), "date_choose"));
        // This looks up the same id as headerBackIcon, so both fields hold the same view; only
        // this one gets the click listener.
        headerBackView = (ImageView) ViewUtils.findView(view,
                ResourceUtils.getIdResource(getApplicationContext(), "iv_common_header_left"));
        headerBackView.setOnClickListener(this);
        //开始日期
        startDataText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(getApplicationContext(),"start_data_tv"));
        // The start_date string is a format whose single argument is filled with the date.
        startDataText.setText(getResources().getString(ResourceUtils.getStringId(
                getApplicationContext(), "start_date"), today.format3339(true)));
        startModify  = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(getApplicationContext(),"start_modify_tv"));
        startModify.setOnClickListener(this);
        //结束日期
        endDataText = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(getApplicationContext(),"end_data_tv"));
        endDataText.setText(getResources().getString(ResourceUtils.getStringId(
                getApplicationContext(), "end_date"), today.format3339(true)));
        endModify  = (TextView) ViewUtils.findView(view,ResourceUtils.getIdResource(getApplicationContext(),"end_modify_tv"));
        endModify.setOnClickListener(this);
        //下一步按钮
        nextButton = (Button) ViewUtils.findView(view,ResourceUtils.getIdResource(getApplicationContext(),"btn"));
        nextButton.setOnClickListener(this);
    }

    //弹出时间选择框
    private void showDatePicker(){
        FragmentManager fm = getSupportFragmentManager();
        // 默认当前日期
        calendar = Calendar.getInstance();
        CalendarDatePickerDialog calendarDatePickerDialog = CalendarDatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        calendarDatePickerDialog.show(fm, "修改日期");
    }

    //跳转到下一步
    private void returnChosenDates(){
        //返回所选日期
        Intent intent=new Intent();
        if(bundle!=null){
            bundle.putString("startDate",startDate);
            bundle.putString("endDate",endDate);
            intent.putExtras(bundle);
            // The caller has to match the literal result code 102 to read startDate and endDate.
            setResult(102,intent);
            finish();
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    public void closeWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onDateSet(CalendarDatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear goes straight into Calendar.MONTH, which is zero-based, so 0 formats as
        // month 01.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        CharSequence dateCharSequence = DateFormat.format("yyyy-MM-dd", calendar.getTime());
        String dateText = dateCharSequence.toString();
        if(requestDate==1){
           this.startDate=dateText;
            //设置开始日期
           startDataText.setText(getResources().getString(ResourceUtils.getStringId(getApplicationContext(),"start_date"),dateText));
        }else if(requestDate==2){
            this.endDate=dateText;
            //设置结束日期
            endDataText.setText(getResources().getString(ResourceUtils.getStringId(getApplicationContext(),"end_date"),dateText));
        }
    }

    @Override
    public void onBackPressed() {
        // After finishing with the reverse animation, the call still falls through to the default
        // back handling.
        setResult(RESULT_CANCELED);
        closeWithAnimation();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.start_modify_tv:
                requestDate=1;
                showDatePicker();
                break;
            case R.id.end_modify_tv:
                requestDate=2;
                showDatePicker();
                break;
            case R.id.btn:
                returnChosenDates();
                break;
            case R.id.iv_common_header_left:
                // Routing the header icon through onBackPressed makes it also return
                // RESULT_CANCELED.
                onBackPressed();
                break;
        }
    }
}
