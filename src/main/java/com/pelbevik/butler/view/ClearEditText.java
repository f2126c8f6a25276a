/*
 * An EditText that shows a clear icon in its right compound drawable slot while it has focus and
 * holds text, and empties the text when that icon is tapped. It listens to its own focus and text
 * changes. Gaining focus sets the icon from the current length, losing focus hides it, and text
 * changes update it only while focused. A touch release inside the right padding area clears the
 * field. The icon is the right drawable set in XML, or delete_selector if none is set.
 */
package com.pelbevik.butler.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelbevik.butler.R;

/**
 * 可以删除的输入框
 */
public class ClearEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener {

    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * 控件是否有焦点
     */
    private boolean    focused;

    /**
     * Chains to the three-argument constructor with the platform editTextStyle, so the default
     * EditText look applies.
     */
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    // ======= private area =======

    private void initDrawable() {
        // Index 2 is the right drawable in left, top, right, bottom order, so a right drawable
        // given in XML is reused as the icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null)
            clearDrawable = getResources().getDrawable(
                    R.drawable.delete_selector);
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing without
        // bounds, so the bounds are set once here to the icon's own size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        // Starts hidden, which also removes an XML right drawable until focus and text bring it
        // back.
        setClearIconVisible(false);
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    // ======= override area =======

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Stored because onTextChanged has no other way here to know about focus; text set while
        // the field is unfocused, for example by setText from code, does not show the icon.
        this.focused = hasFocus;
        if (hasFocus)
            setClearIconVisible(getText().length() > 0);
        else
            setClearIconVisible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checked only while the icon is showing, so taps on the right edge do nothing while
            // it is hidden.
            if (getCompoundDrawables()[2] != null) {
                // a tap on the right-hand icon clears the text
                boolean touchable = (event.getX() > (getWidth()
                        - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                // The hit zone runs from the start of the total right padding, which includes the
                // icon, to the inner edge of the plain padding; for example, width 400, total
                // right padding 60 and padding right 10 give 340 < x < 390.
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText, so cursor placement and focus work as usual after a
        // clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0 ? true : false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */
    protected void setClearIconVisible(boolean visible) {
        // The other three drawables are re-read and passed back, so only the right slot changes.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

}
