/*
 * Formats text receipts and sends them as raw bytes to a printer through the service returned by
 * MicroApplication.getGpService. Both public methods build a string and pass it to print. print
 * reads the printer id and the copy count from SharepreferecesUtils, writes the ESC_INIT bytes and
 * the GBK-encoded body once per copy, and sends them all in a single call. A false result or a
 * RemoteException ends in a print_failed toast.
 */
package com.veltavel.microPos.Utils;

import android.content.Context;
import android.os.RemoteException;

import com.veltavel.microPos.Activity.MicroApplication;
import com.veltavel.microPos.Entity.MallEntity.OrderDetailsEntity;
import com.veltavel.microPos.R;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * ESC/POS 打印：发往 "mPrinterId" 的打印机，打印 "NUMBER_COPIES" 份（为空时一份）
 */
public class GpPrinterComsing {
    private static final byte[] ESC_INIT = {0x1B, 0x40};
    private static final String LINE = "--------------------------------\n";
    private Context context;

    public GpPrinterComsing(Context context) {
        this.context = context;
    }

    public void setPrintTest() {
        print("打印测试\n打印机连接正常\n");
    }

    public void setOnlinePrint(OrderDetailsEntity.OrderItem orderItem, String itemsText) {
        // Amounts are stored in hundredths and divided by 100. For example, totalFee 5000,
        // exchangeTiket 500 and exchangeCredits 200 print as a 5.00 coupon, a 2.00 deduction and
        // 43.00 payable, with freightPaid listed outside that sum.
        float ticket = orderItem.exchangeTiket / 100f;
        float credits = orderItem.exchangeCredits / 100f;
        print("订单编号：" + orderItem.orderNumber + "\n"
                + "买家：" + orderItem.buyerName + "\n"
                + "电话：" + orderItem.buyerPhone + "\n"
                + "地址：" + orderItem.address + "\n"
                + "下单时间：" + orderItem.orderTime + "\n"
                + LINE + itemsText + LINE
                + "运费：￥" + Util.formatMoneyStr(orderItem.freightPaid / 100f) + "\n"
                + "优惠券：￥" + Util.formatMoneyStr(ticket) + "\n"
                + "积分抵扣：￥" + Util.formatMoneyStr(credits) + "\n"
                + "应付：￥" + Util.formatMoneyStr(orderItem.totalFee / 100f - ticket - credits) + "\n");
    }

    private void print(String text) {
        String printerId = SharepreferecesUtils.getSharedPreferences(context, "mPrinterId");
        String copies = SharepreferecesUtils.getSharedPreferences(context, "NUMBER_COPIES");
        int times = copies.equals("") ? 1 : Integer.parseInt(copies);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // body is encoded once and reused for every copy, so each copy gets the same three
        // trailing newlines. With two copies the buffer is ESC_INIT, body, ESC_INIT, body.
        byte[] body = (text + "\n\n\n").getBytes(Charset.forName("GBK"));
        for (int i = 0; i < times; i++) {
            out.write(ESC_INIT, 0, ESC_INIT.length);
            out.write(body, 0, body.length);
        }
        boolean sent = false;
        try {
            sent = MicroApplication.getGpService().sendData(printerId.equals("") ? 0 : Integer.parseInt(printerId), out.toByteArray());
        } catch (RemoteException e) {
            LogUtils.e(e.toString());
        }
        if (!sent) {
            WinToast.toast(context, ValuesUtil.getStringResources(context, R.string.print_failed));
        }
    }
}
