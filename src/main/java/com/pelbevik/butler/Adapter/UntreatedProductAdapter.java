/*
 * Shows a read-only list of order items with no stock switch. Each row gives the price, "×" plus
 * the unit count, the goods name, an optional remark and an optional specification and unit. Rows
 * are reused through an UntreatedViewHolder kept as the view's tag, so field lookups run once for
 * each inflated row.
 */
package com.pelbevik.butler.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbevik.butler.entity.OrderItem;
import com.pelbevik.butler.util.LogUtil;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;

public class UntreatedProductAdapter extends BaseAdapter {
    private final static String className = UntreatedProductAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    /**
     * Keys must run 0..size-1, since getCount returns size() and getItem and getView look items up
     * by position.
     */
    private SparseArray products;

    private Context context;

    public UntreatedProductAdapter(SparseArray products, Context context) {
        this.products = products;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        UntreatedViewHolder holder;

        if (convertView == null) {
            // Inflated only when there is no recycled view; the holder is then made and stored as
            // the tag.
            convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "untreats_product_list_item"), null);
            holder = new UntreatedViewHolder();
            holder.nameText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_name_tv"));
            holder.moneyText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_Mon_tv"));
            holder.amountText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_amount_tv"));
            holder.remarkText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_remark_tv"));
            holder.factorText = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "product_factor_tv"));
            convertView.setTag(holder);
        } else {
            holder = (UntreatedViewHolder) convertView.getTag();
        }

        OrderItem item = (OrderItem) products.get(position);
        // A missing key gives null, and the recycled row then keeps whatever it showed before.
        if (null != item) {
            String moneyText = context.getResources().getString(
                    ResourceUtils.getStringId(context, "product_mon"), item.getPrice());
            holder.moneyText.setText(moneyText);
            // A unit count of 3 is shown as "×3".
            holder.amountText.setText("×" + item.getUnitCount());
            holder.nameText.setText(item.getGoodsName());

            //备注
            if (!StringUtil.isEmpty(item.getRemark())) {
                String remark = context.getResources().getString(ResourceUtils.getStringId(context, "order_remark"), item.getRemark());
                LogUtil.log(className, "____________订单备注________" + remark);
                holder.remarkText.setText(remark);
                holder.remarkText.setVisibility(View.VISIBLE);
            } else {
                holder.remarkText.setVisibility(View.GONE);
            }

            //规格单位
            if (StringUtil.isEmpty(item.getSpecification()) && StringUtil.isEmpty(item.getUnit())) {
                holder.factorText.setVisibility(View.GONE);
            } else {
                // With specification "500g" and unit "box" this builds "(500g)(box)"; with only a
                // unit it builds "(box)".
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
