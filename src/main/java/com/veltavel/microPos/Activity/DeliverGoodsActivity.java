/*
 * Records the shipment of an online order. It reads the order number from the OrderDetailsEntity
 * passed in the intent and sends the entered carrier and tracking number to the deliver endpoint.
 * On success it returns RESULT_DELIVER_CODE to the caller and closes. On failure the screen stays
 * open and shows the message, so the user can send again.
 */
package com.veltavel.microPos.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavel.microPos.Entity.MallEntity.OrderDetailsEntity;
import com.veltavel.microPos.Interface.JsonStringCtorl;
import com.veltavel.microPos.Network.HttpRequestAsyncTask;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.ValuesUtil;
import com.veltavel.microPos.Utils.WinToast;

/**
 * 发货：填写物流公司和快递单号，成功后返回 115
 */
public class DeliverGoodsActivity extends BaseActivity implements View.OnClickListener, JsonStringCtorl {
    /**
     * Set as the activity result only after a successful deliver request, so the calling screen
     * can tell the order was shipped.
     */
    public static final int RESULT_DELIVER_CODE = 115;
    private static final int DELIVER_GOODS = 1;
    private EditText et_logistics_company;
    private EditText et_logistics_number;
    private String orderNumber;

    @Override
    protected void setView() {
        setContentView(R.layout.deliver_goods_activity);
    }

    @Override
    protected void initView() {
        et_logistics_company = (EditText) findViewById(R.id.et_logistics_company);
        et_logistics_number = (EditText) findViewById(R.id.et_logistics_number);
        findViewById(R.id.btn_deliver).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        OrderDetailsEntity orderDetailsEntity = (OrderDetailsEntity) getIntent().getSerializableExtra("orderDetailsEntity");
        if (orderDetailsEntity != null && orderDetailsEntity.data != null) {
            // With no entity or no data, orderNumber stays null: the label shows "null", and the
            // request sends the text null.
            orderNumber = orderDetailsEntity.data.orderNumber;
        }
        ((TextView) findViewById(R.id.tv_deliver_order_number)).setText("订单编号：" + orderNumber);
    }

    @Override
    protected void formatContent() {

    }

    @Override
    public void onClick(View v) {
        String company = et_logistics_company.getText().toString().trim();
        String number = et_logistics_number.getText().toString().trim();
        // Both fields are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (company.equals("") || number.equals("")) {
            WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.deliver_empty));
            return;
        }
        // The dialog stays up until one of the two callbacks below dismisses it.
        baseDialog.show();
        HttpRequestAsyncTask.deliverGoods(this, DELIVER_GOODS, orderNumber, company, number);
    }

    @Override
    public void requestJsonObject(String jsonString, int requestCode) {
        baseDialog.dismiss();
        // Any successful response closes the screen; the body itself is never read.
        setResult(RESULT_DELIVER_CODE);
        finish();
    }

    @Override
    public void Error(String jsonString, int requestCode) {
        baseDialog.dismiss();
        WinToast.toast(context, jsonString);
    }
}
