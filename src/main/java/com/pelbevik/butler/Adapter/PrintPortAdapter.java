/*
 * Binds a list of row maps to reusable list items. Each item keeps its looked-up views in a
 * ViewHolder stored as the view's tag. Each row's button gets its own listener that carries the
 * row position to the handler.
 */
package com.pelbevik.butler.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbevik.butler.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of GPrintActivity's printer port list. Each row map holds "img" (drawable id), "titel",
 * "info", "status" (the button's text) and "btenable" ("enable" or "disable"); a tap on the row's
 * button is posted to handler as message 1 with the row position.
 */
public class PrintPortAdapter extends BaseAdapter {
    static String className = PrintPortAdapter.class.getSimpleName();
    Handler handler;
    private final LayoutInflater inflater;
    /**
     * getView casts each element to Map and its values to Integer and String, so a row with no
     * "img" or with a value of the wrong type throws when it is shown.
     */
    private List portList;

    public PrintPortAdapter(Context context, List portList, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.portList = portList;
        this.handler = handler;
    }

    /**
     * Only the reference is replaced; the list redraws after the caller calls
     * notifyDataSetChanged.
     */
    public void setPortList(List portList) {
        this.portList = portList;
    }

    @Override
    public int getCount() {
        return portList.size();
    }

    @Override
    public Object getItem(int position) {
        return portList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder as tag, so the findViewById lookups run
        // only when a new item is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_print_port, parent, false);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_print_port_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_print_port_title);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_print_port_info);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_print_port_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map row = (Map) portList.get(position);
        holder.icon.setImageResource((Integer) row.get("img"));
        holder.title.setText((String) row.get("titel"));
        holder.detail.setText((String) row.get("info"));
        holder.actionButton.setText((String) row.get("status"));
        // Any value other than exactly "enable", including a missing key, leaves the button
        // disabled.
        holder.actionButton.setEnabled("enable".equals(row.get("btenable")));
        // A new listener is set on every bind, because a recycled button would otherwise still
        // report the position of the row it showed before.
        holder.actionButton.setOnClickListener(new MessageClickListener(this, position));
        return convertView;
    }
}
