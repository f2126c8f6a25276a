/*
 * Supplies wheel items from a List: the base WheelAdapter uses the wheelview_item layout, and
 * getItemText(index) fills its text_wheelview_item view. Every element must be a String, or the
 * cast throws ClassCastException.
 */
package com.pelbevik.butler.Adapter;

import android.content.Context;

import com.pelbevik.butler.R;
import com.pelbevik.butler.Adapter.wheel.WheelAdapter;
import com.pelbevik.butler.util.ResourceUtils;

import java.util.List;

public class WheelTextAdapter extends WheelAdapter {


    private List items ;

    public WheelTextAdapter( Context context, List items){
        super(context,R.layout.wheelview_item,0);
        this.items = items;
        setItemTextResource(ResourceUtils.getIdResource(context,"text_wheelview_item"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return ((String) items.get(index)).toString();
    }
}
