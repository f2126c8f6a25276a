/*
 * Caches one stock row's views; getView stores it as the row's tag and refreshStockText reads it
 * back to update stockText.
 */
package com.pelbevik.butler.Adapter;

import android.widget.TextView;

import com.pelbevik.butler.view.switchbutton.SwitchButton;

public class StockViewHolder {
    TextView nameText;
    TextView moneyText;
    TextView stockText;
    TextView remarkText;
    TextView factorText;

    SwitchButton stockSwitch;

}
