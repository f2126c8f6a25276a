/*
 * Turns a subclass's getItemCount and getItemText into BaseAdapter's count, items and views.
 * getItem returns the text itself and the id is the position. getView inflates only when no view
 * is recycled and then just sets the text.
 */
package com.pelbevik.butler.Adapter.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the wheel's item adapters: each item is the item layout with its text view (itemTextId,
 * or the layout itself when that is 0) showing getItemText(index).
 */
public abstract class WheelAdapter extends BaseAdapter {

    protected Context context;
    private int itemLayout;
    private int itemTextResource;

    protected WheelAdapter(Context context, int itemLayout, int itemTextId) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemTextResource = itemTextId;
    }

    /**
     * Later getView calls look up the new id in recycled views too, so it must name a TextView in
     * the same item layout.
     */
    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    @Override
    public int getCount() {
        return getItemCount();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // With id 0 the whole item view is cast to TextView, so the layout root must be one or the
        // cast throws. A nonzero id missing from the layout gives null, and setText then throws.
        TextView textView = (TextView) (itemTextResource == 0 ? convertView
                : convertView.findViewById(itemTextResource));
        textView.setText(getItemText(position));
        return convertView;
    }
}
