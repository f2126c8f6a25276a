/*
 * Binds order cards for a card list from a SparseArray of OrderCard keyed by position. getView
 * fills each card from its Order, choosing the time text by state, the address or cancel-reason
 * line by state, and the button label by mode. It also attaches an OrderButtonListener that
 * carries the order type, id and expected time. Those values reach actionListener only when the
 * button is clicked, so setActionListener must be called before any click. appendOrders adds more
 * cards after the existing ones.
 */
package com.pelbevik.butler.Adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbevik.butler.R;
import com.pelbevik.butler.listener.OrderListener;
import com.pelbevik.butler.entity.Order;
import com.pelbevik.butler.util.ResourceUtils;
import com.pelbevik.butler.util.StringUtil;
import com.pelbevik.butler.util.ViewUtils;
import com.pelbevik.butler.view.OrderCard;
import com.pelbevik.butler.view.cards.CardAdapter;
import com.pelbevik.butler.view.cards.CardData;
import com.pelbevik.butler.view.cards.CardItem;

import java.util.List;

public class OrderCardAdapter extends CardAdapter {
    private final static String className = OrderCardAdapter.class
            .getSimpleName();

    /**
     * Keys must run 0..size-1, because getCount returns size() and getCardItem looks cards up by
     * position; appendOrders keeps this when the array starts out contiguous.
     */
    private SparseArray orders;

    private Context context;
    /**
     * mode picks the button label and, when it is 4, hides the expected time; state picks the time
     * text and whether the address or the cancel reason is shown.
     */
    private int mode;
    private int state;
    /**
     * Set on each getView for the card being bound; its button listener keeps its own copy.
     */
    String expectedTime;
    private int selection = 0;



    /**
     * Read by OrderButtonListener at click time, not at bind time, so it stays null until
     * setActionListener is called.
     */
    OrderListener actionListener;

    // 创建OrderCardAdapter
    public OrderCardAdapter(Context context, SparseArray orders, int mode, int state) {
        super(context);
        this.orders = orders;
        this.context = context;
        this.mode = mode;
        this.state = state;
        setItemLayout(R.layout.list_item_order_card);
    }

    @Override
    public View getView(int position, View convertView, CardData cardData) {
        // Delivery type labels, indexed by order type minus one.
        String[] deliver_type = context.getResources().getStringArray(R.array.new_orders_delivery_type);
        OrderCard card = (OrderCard) cardData;

        Order order = card.getOrder();
        long orderId = order.getOrderId();

        RelativeLayout expectedRow = (RelativeLayout) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "rl_expected"));
        TextView expectedTimeTextView = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "tv_expectedtime"));

        expectedTime=null;
        // The expected time is read from getRefundReason; a null or empty value hides the row and
        // blanks its text.
        expectedTime=order.getRefundReason();

        expectedRow.setVisibility(TextUtils.isEmpty(expectedTime)?View.GONE:View.VISIBLE);
        expectedTimeTextView.setText(TextUtils.isEmpty(expectedTime)?"":"预约送达时间:"+expectedTime);

        Log.e("onViewCreated","order.getOrderNo()="+order.getOrderNo()+"  order.getDeliveryType()="+order.getOrderType()+"  flag="+mode+"  expectedReTime="+expectedTime);
        // Type 1 orders and mode 4 never show an expected time, and the value is cleared so their
        // clicks send "".
        if (order.getOrderType()==1||mode==4){
            expectedTime="";
            expectedRow.setVisibility(View.GONE);
        }

        TextView orderNoTV = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "order_no_tv"));
        // Keeps the last five characters, e.g. "A123456789" gives "56789"; an order number shorter
        // than five characters makes substring throw.
        String  orderNo =order.getOrderNo().substring(order.getOrderNo().length()-5);
        orderNoTV.setText(context.getResources().getString(ResourceUtils.getStringId(context, "order_No"), orderNo));
        TextView orderTypeTV = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "order_type_tv"));
        int type = order.getOrderType();
        // Type 1 maps to index 0, so the type must lie between 1 and the array length.
        orderTypeTV.setText(deliver_type[type - 1].toString());

        TextView orderTimeTV = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "order_time_tv"));

        String orderTimeString = "";
        // State 4 with a type other than 1 or 2, and any state outside 1..8, leave the text empty;
        // formatWaitTime can also return null when there is no wait value.
        switch(state){
            case 1://新订单
                orderTimeString = formatWaitTime(order);
                break;
            case 2://待发货
                orderTimeString = formatWaitTime(order);
                break;
            case 3://待收货
                orderTimeString = formatConfirmTime(order);
                break;
            case 4://待评价
                if(type==1){
                    orderTimeString = formatConfirmTime(order);
                }else if(type==2){
                    orderTimeString = formatWaitTime(order);
                }
                break;
            case 5://已完成
                orderTimeString = formatConfirmTime(order);
                break;
            case 6://部分退款
                orderTimeString = formatConfirmTime(order);
                break;
            case 7://全部退款
                orderTimeString = formatConfirmTime(order);
                break;
            case 8://已取消
                orderTimeString = formatCancelTime(order);
                break;
            default:break;}
        orderTimeTV.setText(orderTimeString);

        TextView deliveryAddrTV = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "order_addr_tv"));

        // Cancelled orders (state 8) show the cancel reason from getMerchantNote in place of the
        // delivery address.
        if (state != 8){
            deliveryAddrTV.setText(context.getResources().getString(ResourceUtils.getStringId(context, "delivery_Addr"), order.getAddress()));
        }else {
            deliveryAddrTV.setText(context.getResources().getString(ResourceUtils.getStringId(context, "order_cancel_reason"), order.getMerchantNote()));
        }

        TextView orderAccountTV = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "order_good_number_tv"));
        String tmp = context.getResources().getString(ResourceUtils.getStringId(context, "product_account"), order.getItemCount());
        //放大商品数量数字的字体
        SpannableString countText = new SpannableString(tmp);
        // The true flag makes 20 a size in dip, so the enlarged digits scale with screen density.
        AbsoluteSizeSpan countSpan = new AbsoluteSizeSpan(20, true);
        // Span starts at index 1, so the count is taken to begin right after one leading
        // character; it covers 1, 2 or 3 digits, e.g. 45 spans 1..3.
        if (order.getItemCount() < 10) {
            countText.setSpan(countSpan, 1, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (order.getItemCount() < 100) {
            countText.setSpan(countSpan, 1, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            countText.setSpan(countSpan, 1, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        orderAccountTV.setText(countText);


        TextView orderGoodsMonTV = (TextView) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "order_goods_mon_tv"));
        String text = context.getResources().getString(ResourceUtils.getStringId(context, "totle_mon"), order.getDiscount());
        //放大金额的字体
        SpannableString amountText = new SpannableString(text);
        AbsoluteSizeSpan amountSpan = new AbsoluteSizeSpan(20, true);
        // Enlarges everything from index 3 to the end, leaving the first three characters at
        // normal size; a formatted text shorter than three characters would make setSpan throw.
        amountText.setSpan(amountSpan, 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderGoodsMonTV.setText(amountText);

        Button btn = (Button) ViewUtils.findView(convertView, ResourceUtils.getIdResource(context, "btn"));
        int btn_str = 0;
        // Mode 3 depends on type: type 2 gets the deliver label, type 1 gets the details label,
        // and any other type leaves btn_str at 0.
        switch (mode) {
            case 1:
                btn_str = ResourceUtils.getStringId(context, "receiver_immediately");//  接单
                break;
            case 2:
                btn_str = ResourceUtils.getStringId(context, "shipping_immediately");//  去发货
                break;
            case 3:
                if (type == 2)
                    btn_str = ResourceUtils.getStringId(context, "deliverying_immediately");//  去配送
                else if (type == 1)
                    btn_str = ResourceUtils.getStringId(context, "see_details");//  查看详情
                break;
            case 4:
                btn_str = ResourceUtils.getStringId(context, "see_details");//  查看详情
                break;
            default:
                break;
        }
        btn.setText(btn_str);

        // A new listener is made on each bind and keeps this card's type, id and expected time, so
        // a recycled view always sends the values of the order it currently shows.
        btn.setOnClickListener(new OrderButtonListener(this, type, orderId, expectedTime));

        return convertView;
    }

    @Override
    public CardItem getCardItem(int position) {
        // An unknown position gives null from the SparseArray.
        return (CardItem) orders.get(position);
    }

    //append orders after the existing ones
    public void appendOrders(List ors) {
        // New cards are keyed from the current size onward, in the order of ors.
        int base = orders.size();
        for (int i = 0; i < ors.size(); i++) {
            // Each element of ors must be an Order, since it is cast before being wrapped in a new
            // OrderCard.
            OrderCard orderCard = new OrderCard();
            orderCard.setOrder((Order) ors.get(i));
            orders.put(base + i, orderCard);
        }
    }

    public void setActionListener(OrderListener listener) {
        this.actionListener = listener;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getCardItem(position);
    }

    private String formatCancelTime(Order order) {
        // The cancel time text is getCancelNote placed into the order_cancel_time format.
        return context.getResources().getString(ResourceUtils.getStringId(context, "order_cancel_time"), order.getCancelNote());
    }

    private String formatConfirmTime(Order order) {
        // The confirm time text is getCustomerNote placed into the order_confirm_time format.
        return context.getResources().getString(ResourceUtils.getStringId(context, "order_confirm_time"), order.getCustomerNote());
    }

    /**
     * Reads getCustomerName as a count of minutes and splits it into hours and minutes, e.g. 135
     * gives "2小时15分钟" inside the order_waite_time format. An empty value returns null, and a
     * non-numeric one makes parseInt throw NumberFormatException.
     */
    private String formatWaitTime(Order order) {
        String orderTimeString = null;
        if (!StringUtil.isEmpty(order.getCustomerName())) {
            int minutes = Integer.parseInt(order.getCustomerName());
            StringBuilder text = new StringBuilder();
            text.append(minutes / 60).append("小时").append(minutes % 60).append("分钟");
            orderTimeString = context.getResources().getString(ResourceUtils.getStringId(context, "order_waite_time"), text.toString());
        }

        return orderTimeString;
    }
}
