package com.pelbevik.butler.Adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's icon, title, detail and action button, along with the PrintPortAdapter passed to
 * its constructor.
 */
final class ViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView detail;
    public Button actionButton;
    final PrintPortAdapter owner;

    ViewHolder(PrintPortAdapter printPortAdapter) {
        owner = printPortAdapter;
    }
}
