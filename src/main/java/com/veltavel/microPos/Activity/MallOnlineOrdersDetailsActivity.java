/*
 * Shows one online mall order. The order number arrives in the launching intent, and initData
 * requests the order detail. requestJsonObject parses the reply with Gson into orderDetailsEntity
 * and orderItem, fills the text fields and the item list, and builds the ticket text. Those fields
 * and str_ticket_print are the state the click handlers read, so printing and the delivery screen
 * only get data after a successful reply. When DeliverGoodsActivity reports delivery, this screen
 * returns RESULT_DETAILS_CODE to its caller and closes. A failed request shows a toast and also
 * closes the screen.
 */
package com.veltavel.microPos.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltavel.microPos.Adapter.OrdersDetailsAdapter;
import com.veltavel.microPos.Entity.MallEntity.OrderDetailsEntity;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.Network.ErrorCode;
import com.veltavel.microPos.Network.HttpRequestAsyncTask;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.GpPrinterComsing;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.Util;
import com.veltavel.microPos.Utils.ValuesUtil;
import com.veltavel.microPos.Utils.WinToast;
import com.veltavel.microPos.Widget.MicListView;
import com.google.gson.Gson;

import java.util.List;

/**
 * 线上订单详情界面
 */
public class MallOnlineOrdersDetailsActivity extends BaseActivity implements View.OnClickListener, JsonStringCtorl {
    RelativeLayout online_layout_id;
    private TextView detail_order_number;//订单编号
    private TextView details_online_account; //买家账号
    private TextView details_online_orderstate;//订单状态
    private TextView details_online_Using_integral;//积分抵扣
    private TextView details_online_deductible_amount;//积分抵扣金额
    private TextView details_online_Freight;//运费
    private TextView details_online_Total_amount;//订单实价
    private TextView details_online_userName;//收货人
    private TextView details_online_mobile_phone;//联系电话
    private TextView details_online_address;//收货地址
    private TextView details_online_Customer_notes;//客户留言
    private TextView details_online_Single_time;//下单时间
    private TextView details_online_Time_of_payment;//付款日期
    private TextView details_online_Delivery_time;//发货日期
    private TextView details_online_Confirm_receipt;//收货日期
    private RelativeLayout onlineorders_details27;
    private RelativeLayout onlineorders_details28;
    private MicListView my_orderdetails_listview;//商品列表
    private TextView details_online_discount_amount;//优惠金额
    private TextView details_online_Customer_service;//客服备注
    private TextView details_online_Logistics_company;//物流公司
    private TextView details_online_Courier_number;//快递号
    private TextView confirmation_of_receipt;//确认收货
    private TextView onliner_print_small_ticket;//打印小票
    private ScrollView onlineorders_scrollview;
    /**
     * Set only from a successful detail reply and null until then; while it is null the print
     * click does nothing.
     */
    private OrderDetailsEntity.OrderItem orderItem;

    private OrdersDetailsAdapter ordersDetailsAdapter;
    /**
     * Request id sent with the detail request.
     */
    private static final int MALL_ORDER_DETAIL = 1;
    /**
     * Request code for DeliverGoodsActivity, checked in onActivityResult together with that
     * screen's result code.
     */
    private static final int REQUEST_CODE = 113;
    /**
     * The whole parsed reply, also kept so the confirm click can hand it to DeliverGoodsActivity
     * as a Serializable extra.
     */
    private OrderDetailsEntity orderDetailsEntity;
    /**
     * Item lines for the printed ticket. requestJsonObject appends a two-line block per item, and
     * the print click passes the text as it stands at that moment.
     */
    private String str_ticket_print = "";
    private String discount_amount = "";

    /**
     * Result code this screen sets for its caller once DeliverGoodsActivity reports a shipped
     * order.
     */
    public static final int RESULT_DETAILS_CODE = 111;

    @Override
    protected void setView() {
        setContentView(R.layout.mall_onlineorders_details_activity);
    }

    @Override
    protected void initView() {
        initToolbars();
        online_layout_id = (RelativeLayout) findViewById(R.id.online_layout_id);
        //初始化控件
        detail_order_number = (TextView) findViewById(R.id.detail_order_number);
        details_online_account = (TextView) findViewById(R.id.details_online_account);
        details_online_orderstate = (TextView) findViewById(R.id.details_online_orderstate);
        details_online_Using_integral = (TextView) findViewById(R.id.details_online_Using_integral);
        details_online_deductible_amount = (TextView) findViewById(R.id.onLine_orderPrice);
        details_online_Freight = (TextView) findViewById(R.id.details_online_Freight);
        details_online_Total_amount = (TextView) findViewById(R.id.details_online_Total_amount);
        details_online_userName = (TextView) findViewById(R.id.details_online_userName);
        details_online_mobile_phone = (TextView) findViewById(R.id.details_online_mobile_phone);
        details_online_address = (TextView) findViewById(R.id.details_online_address);
        details_online_Customer_notes = (TextView) findViewById(R.id.details_online_Customer_notes);
        details_online_Single_time = (TextView) findViewById(R.id.details_online_Single_time);
        details_online_Time_of_payment = (TextView) findViewById(R.id.details_online_Time_of_payment);
        details_online_Delivery_time = (TextView) findViewById(R.id.details_online_Delivery_time);
        details_online_Confirm_receipt = (TextView) findViewById(R.id.details_online_Confirm_receipt);
        details_online_discount_amount = (TextView) findViewById(R.id.details_online_discount_amount);
        details_online_Customer_service = (TextView) findViewById(R.id.details_online_Customer_service);
        details_online_Logistics_company = (TextView) findViewById(R.id.details_online_Logistics_company);
        details_online_Courier_number = (TextView) findViewById(R.id.details_online_Courier_number);
        confirmation_of_receipt = (TextView) findViewById(R.id.confirmation_of_receipt);
        confirmation_of_receipt.setOnClickListener(this);

        my_orderdetails_listview = (MicListView) findViewById(R.id.my_orderdetails_listview);
        // The adapter starts with no data; requestJsonObject fills it once items arrive.
        ordersDetailsAdapter = new OrdersDetailsAdapter(this, null);
        my_orderdetails_listview.setAdapter(ordersDetailsAdapter);
        onlineorders_scrollview = (ScrollView) findViewById(R.id.onlineorders_scrollview);
        onlineorders_details27 = (RelativeLayout) findViewById(R.id.onlineorders_details27);
        onlineorders_details28 = (RelativeLayout) findViewById(R.id.onlineorders_details28);
        onliner_print_small_ticket = (TextView) findViewById(R.id.onliner_print_small_ticket);
        onliner_print_small_ticket.setOnClickListener(this);
    }

    /**
     * 初始化 toolbar
     */
    private void initToolbars() {
        Toolbar toolbar = initToolBar();
        setToolBarTitle(toolbar, ValuesUtil.getStringResources(context, R.string.online_order_detail));
        setMenuOneVisible(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initData() {
        // Relies on initView having looked up the views, since both branches below touch them. A
        // missing or empty orderNumber sends no request, so the fields stay blank.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String orderNumber = bundle.getString("orderNumber", "");
            // The search screen passes the order's orderStatus under this key; a missing key gives
            // 0, which hides the confirm button.
            int typeIndex = bundle.getInt("pageType", 0);
            if (orderNumber != null && !orderNumber.equals("")) {
                initNetWork(orderNumber);
            }
            // Only pageType 2, the status getOrderStatus shows as 待发货, keeps the confirm button.
            // In that mode the scroll view is re-laid below onlineorders_details1 with a bottom
            // margin of common_measure_75dp, and two detail rows are hidden.
            if (typeIndex != 2) {
                confirmation_of_receipt.setVisibility(View.GONE);
            } else {
                int distance = (int) ValuesUtil.getDimensResources(this, R.dimen.common_measure_75dp);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, distance);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.onlineorders_details1);
                onlineorders_scrollview.setLayoutParams(layoutParams);
                onlineorders_details27.setVisibility(View.GONE);
                onlineorders_details28.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void formatContent() {

    }

    /**
     * 加载订单详情
     */
    private void initNetWork(String orderNumber) {
        // The progress dialog is dismissed again in requestJsonObject or Error, whichever callback
        // answers.
        baseDialog.show();
        HttpRequestAsyncTask.getOrderDetail(this, MALL_ORDER_DETAIL, orderNumber, 1);
    }

    /**
     * 获取订单状态文字
     */
    public String getOrderStatus(int status) {
        // Statuses other than 2, 3 and 4 give an empty string, so the status field is left blank.
        String stringOrder = "";
        if (status == 2) {
            stringOrder = "待发货";
        } else if (status == 3) {
            stringOrder = "待收货";
        } else if (status == 4) {
            stringOrder = "已完成";
        }
        return stringOrder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onliner_print_small_ticket:
                // A click before the detail reply has arrived is ignored, because orderItem is
                // still null.
                if (orderItem != null) {
                    GpPrinterComsing gpPrint = new GpPrinterComsing(context);
                    gpPrint.setOnlinePrint(orderItem, str_ticket_print);
                }
                break;
            case R.id.confirmation_of_receipt:
                // The delivery screen opens even before the reply arrives, only without the
                // orderDetailsEntity extra.
                Intent intent = new Intent(context, DeliverGoodsActivity.class);
                if (orderDetailsEntity != null) {
                    Bundle b = new Bundle();
                    b.putSerializable("orderDetailsEntity", orderDetailsEntity);
                    intent.putExtras(b);
                }
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A shipped order is passed upward as RESULT_DETAILS_CODE, and this screen closes.
        if (resultCode == DeliverGoodsActivity.RESULT_DELIVER_CODE && requestCode == REQUEST_CODE) {
            setResult(RESULT_DETAILS_CODE);
            finish();
        }
    }

    @Override
    public void requestJsonObject(String jsonString, int requestCode) {
        LogUtils.e("线上订单详情：" + jsonString);
        baseDialog.dismiss();
        // A null reply leaves the screen as it is, with the dialog already closed.
        if (jsonString != null) {
            Gson gson = new Gson();
            orderDetailsEntity = gson.fromJson(jsonString, OrderDetailsEntity.class);
            if (orderDetailsEntity != null) {
                // Replies whose code is not ErrorCode.SUCCESS are ignored without any message.
                if (orderDetailsEntity.code == ErrorCode.SUCCESS) {
                    orderItem = orderDetailsEntity.data;
                    if (orderItem != null) {
                        //客户信息
                        detail_order_number.setText(orderItem.orderNumber); //订单编号
                        details_online_account.setText(orderItem.buyerAccount); //买家账号
                        details_online_orderstate.setText(getOrderStatus(orderItem.orderStatus));//订单状态
                        // With no points used the points row is hidden; otherwise the raw points
                        // count is shown.
                        if (orderItem.exchangeCredits == 0) {
                            findViewById(R.id.onlineorders_s_items1).setVisibility(View.GONE);
                        } else {
                            details_online_Using_integral.setText(orderItem.exchangeCredits + ""); //积分抵扣
                        }
                        // Amounts arrive in cents and are divided by 100. For example,
                        // exchangeCredits 250 is shown through formatMoneyStr(2.5).
                        details_online_deductible_amount.setText("￥" + Util.formatMoneyStr(orderItem.exchangeCredits / 100f));
                        details_online_Freight.setText("￥" + Util.formatMoneyStr(orderItem.freightPaid / 100f));//运费
                        details_online_userName.setText("姓名：" + orderItem.buyerName); //收货人
                        details_online_mobile_phone.setText(orderItem.buyerPhone); //电话号码
                        details_online_address.setText(orderItem.address);//收货地址
                        details_online_Customer_notes.setText(orderItem.develiverMark); //客户留言
                        details_online_Single_time.setText(orderItem.orderTime);//下单时间
                        details_online_Time_of_payment.setText(orderItem.payTime);//付款时间
                        details_online_Delivery_time.setText(orderItem.develiverTime);//发货时间
                        details_online_Customer_service.setText(orderItem.remark); //客服备注
                        details_online_Confirm_receipt.setText(orderItem.recevieTime);//确认收货
                        details_online_Logistics_company.setText(orderItem.logisticsName);//物流公司
                        details_online_Courier_number.setText(orderItem.logisticsNo);//快递单号
                        //产品列表
                        List<OrderDetailsEntity.OrderItem.PromotionItems> promotionItems = orderItem.promotionItems;
                        // The adapter only gets a non-empty list, so for an order without items it
                        // keeps its empty start state.
                        if (promotionItems != null && promotionItems.size() > 0) {
                            for (int i = 0; i < promotionItems.size(); i++) {
                                OrderDetailsEntity.OrderItem.PromotionItems items = promotionItems.get(i);
                                if (items != null) {
                                    // For example, a first item with singlePrice 1250 and
                                    // totalCount 2 appends " 1", the name and the spec, a newline,
                                    // then ￥ with formatMoneyStr(12.5), "x2", and ￥ with
                                    // formatMoneyStr(25.0), then a newline.
                                    str_ticket_print += " " + (i + 1) + "  " + items.masterName + "  " + items.strSpecName
                                            + " \n ￥" + Util.formatMoneyStr(items.singlePrice / 100f) + "    x" + items.totalCount + "   ￥" + Util.formatMoneyStr((items.singlePrice / 100f) * items.totalCount) + "\n";
                                }
                            }
                            ordersDetailsAdapter.setDataList(promotionItems);
                            ordersDetailsAdapter.notifyDataSetChanged();
                        }
                        // exchangeTiket is also in cents; a zero value hides the discount row
                        // instead of showing ￥0.
                        float numfloat = orderItem.exchangeTiket / 100f;
                        if (numfloat == 0.0f) {
                            findViewById(R.id.onlineorders_n_items1).setVisibility(View.GONE);
                        } else {
                            details_online_discount_amount.setText("￥" + Util.formatMoneyStr(numfloat));
                        }
                        // Payable total equals totalFee minus coupon discount minus points
                        // deduction, each divided by 100. For example, totalFee 10000,
                        // exchangeTiket 500 and exchangeCredits 250 give 100 - 5 - 2.5 = 92.5.
                        float disFree = orderItem.totalFee / 100f - numfloat - orderItem.exchangeCredits / 100f;
                        details_online_Total_amount.setText("￥" + Util.formatMoneyStr(disFree));//订单实价
                    }
                }
            }
        }
    }

    @Override
    public void Error(String jsonString, int requestCode) {
        // After the toast the whole screen closes on any error, so the user goes back to the list.
        baseDialog.dismiss();
        WinToast.toast(context, jsonString);
        finish();
        LogUtils.e("线上订单详情：" + jsonString.toString());
    }

}
