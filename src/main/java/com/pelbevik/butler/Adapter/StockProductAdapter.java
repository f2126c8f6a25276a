/*
 * Lists order items with one stock switch per row. A switch change goes through StockCheckListener
 * into stockStates and then to StockHandler, which re-renders that row via refreshStockText and
 * reports anyNotChecked to stockListener. getView gives stockStates priority over each item's own
 * quantity, so toggles survive row recycling. collectProducts writes the toggles back into the
 * items. setListView and setStockListener must both be called before the first switch change.
 */
package com.pelbevik.butler.Adapter;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.listener.StateListener;
import com.pelbevik.butler.entity.OrderItem;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.switchbutton.SwitchButton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class StockProductAdapter extends BaseAdapter {
    private final static String className = StockProductAdapter.class
            .getSimpleName();

    private LayoutInflater inflater;
    /**
     * OrderItem values keyed by list position 0..size-1; getItem and getView look them up directly
     * by position.
     */
    private SparseArray products;
    private Context context;

    /**
     * Used only to find the on-screen row of a position; must be set through setListView before
     * refreshStockText runs.
     */
    private ListView listView;
    StateListener stockListener;

    public StockProductAdapter(SparseArray products, Context context) {
        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Maps position to Boolean and is filled only by user toggles; true shows is_stockOut[0] and
     * stands for quantity 0, and an absent position falls back to the item's own quantity.
     */
    Map stockStates = new HashMap();

    /**
     * Created with the adapter, so messages from the switch listeners are handled on the looper of
     * the thread that built the adapter.
     */
    Handler handler = new StockHandler(this);

    void refreshStockText(int position) {
        // 列表的子视图只包含可见行，需换算成可见行的下标
        View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // A row scrolled off screen has no child view, so nothing is updated; getView applies
        // stockStates when the row comes back. For example, position 12 with first visible 10 maps
        // to child 2.
        if (view == null) {
            return;
        }
        String[] is_stockOut = context.getResources().getStringArray(R.array.is_stockOut);
        StockViewHolder holder = (StockViewHolder) view.getTag();
        if (stockStates.containsKey(position)) {
            boolean checked = (Boolean) stockStates.get(position);
            holder.stockText.setText(checked ? is_stockOut[0] : is_stockOut[1]);
        }
    }

    /**
     * Returns true as soon as one recorded state is false; with no toggles recorded it returns
     * false, whatever the items' own quantities are.
     */
    final boolean anyNotChecked() {
        Set set = stockStates.entrySet();
        Iterator iter = set.iterator();
        boolean result = false;
        Entry entry;
        while (iter.hasNext()) {
            entry = (Entry) iter.next();
            if (!(Boolean) entry.getValue()) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Sets quantity 1 only on positions toggled off; toggled-on and untouched items keep their
     * quantity. The same SparseArray is changed in place and returned.
     */
    public SparseArray collectProducts() {
        Set set = stockStates.entrySet();
        Iterator iter = set.iterator();
        Entry entry = null;
        while (iter.hasNext()) {
            entry = (Entry) iter.next();
            int position = (Integer) entry.getKey();
            if (!(Boolean) entry.getValue()) {
                ((OrderItem) products.get(position)).setQuantity(1);
            }
        }
        return products;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setStockListener(StateListener listener) {
        this.stockListener = listener;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StockViewHolder holder;

        if (convertView == null) {
            // Views are inflated only for new rows; the holder lookups happen once and are reused
            // through the tag.
            convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "treatsable_product_list_item"), null);

            holder = new StockViewHolder();
            holder.stockText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_sell_out_sbtn_tv"));
            holder.moneyText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_Mon_tv"));
            holder.nameText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_name_tv"));
            holder.remarkText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_remark_tv"));
            holder.factorText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_factor_tv"));
            holder.stockSwitch = (SwitchButton) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_sell_out_sbtn"));

            convertView.setTag(holder);
        } else {
            holder = (StockViewHolder) convertView.getTag();
        }
        String[] is_stockOut = context.getResources()
                .getStringArray(R.array.is_stockOut);

        OrderItem item = (OrderItem) products.get(position);
        if (null != item) {
            // The quantity is used as an index into is_stockOut, so it must be 0 or 1.
            int quantity = item.getQuantity();
            // A switch change recorded for this position is shown instead of the original state.
            if (stockStates.containsKey(position)) {
                // A recorded true maps to 0 and a recorded false to 1, matching refreshStockText.
                quantity = (Boolean) stockStates.get(position) ? 0 : 1;
            }
            //按产品的缺货状态显示文字
            holder.stockText.setText(is_stockOut[quantity]);
            //不缺货的产品设置为选中状态
            boolean checked = quantity == 0;
            // The recycled row's listener is removed before setChecked and a fresh one attached
            // after, so binding does not record a false change for the row's old position.
            holder.stockSwitch.setOnCheckedChangeListener(null);
            holder.stockSwitch.setChecked(checked);
            holder.stockSwitch
                    .setOnCheckedChangeListener(new StockCheckListener(this, position));
            String moneyText = context.getResources().getString(ResourceUtils.getStringId(context, "product_mon"),
                    item.getPrice());
            holder.moneyText.setText(moneyText);
            String nameText = context.getResources().getString(
                    ResourceUtils.getStringId(context, "product_name_num"),
                    item.getGoodsName(), item.getUnitCount());
            holder.nameText.setText(nameText);

            //备注
            if (!StringUtil.isEmpty(item.getRemark())) {
                holder.remarkText.setText(context.getResources().getString(ResourceUtils.getStringId(context, "order_remark"), item.getRemark()));
                holder.remarkText.setVisibility(View.VISIBLE);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }

            //规格单位
            if (StringUtil.isEmpty(item.getSpecification()) && StringUtil.isEmpty(item.getUnit())) {
                holder.factorText.setVisibility(View.GONE);
            } else {
                String specText = "";
                if (!StringUtil.isEmpty(item.getSpecification()))
                    specText = "(" + item.getSpecification() + ")";
                if (!StringUtil.isEmpty(item.getUnit()))
                    specText += "(" + item.getUnit() + ")";
                holder.factorText.setText(specText);
                holder.factorText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
