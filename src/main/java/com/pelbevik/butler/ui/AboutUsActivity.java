/*
 * Shows the about-us screen. initViews adds the standard header and loads the introduction string
 * into its text view, enlarging and blackening its opening characters with spans. onPause and
 * onResume only call through to the base class.
 */
package com.pelbevik.butler.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.ViewUtils;

/**
 * 关于我们界面
 *
 */
public class AboutUsActivity extends ZlineBaseActivity {
    private static final String logTag = AboutUsActivity.class.getSimpleName();

    private TextView introTextView;

    private void initViews() {
        View decorView = getWindow().getDecorView();
        initHeader(decorView, ResourceUtils.getStringId(getApplicationContext(), "about_us"));
        introTextView = (TextView) ViewUtils.findView(decorView, ResourceUtils.getIdResource(appContext, "tv_line0_introduce"));
        String introduce = getResources().getString(ResourceUtils.getStringId(appContext, "line0_introduce"));
        SpannableString styledText = new SpannableString(introduce);
        // The spans cover characters 0 to 2, since end 3 is exclusive. The introduction string
        // must therefore be at least three characters long, or setSpan throws. Size 30 is in dip
        // because the second argument is true.
        styledText.setSpan(new AbsoluteSizeSpan(30, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 放大字号
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 更改颜色
        introTextView.setText(styledText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "activity_about_us"));
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
