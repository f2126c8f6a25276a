package com.pelbevik.butler.Adapter;

import android.widget.TextView;

/**
 * Caches one UntreatedProductAdapter row's text views, stored as that row's tag.
 */
class UntreatedViewHolder {
    TextView nameText;
    TextView moneyText;
    TextView amountText;
    TextView remarkText;
    TextView factorText;
}
