/*
 * Robolectric tests of the online-order details screen and the delivery screen it starts, checked
 * against the server's order data. Each test opens the details activity with an order number and a
 * page type, waits for the loading dialog to close, then reads the views. The first test also
 * prints, ships and reopens the same order, so its steps depend on one another: the reopened page
 * can only show logistics because the earlier delivery was recorded on the server side.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltavel.microPos.Entity.MallEntity.OrderDetailsEntity;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.SharepreferecesUtils;
import com.veltavel.microPos.stubs.GpServiceStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MallOnlineOrdersDetailsActivityTest extends AppTestSupport {
    /**
     * Bluetooth address given to openPort; the same string is used to look up the printed text, so
     * both calls must use it.
     */
    private static final String PRINTER = "00:11:22:33:44:01";

    /**
     * Runs the activity through its full start-up with the two extras it reads, then waits until
     * baseDialog is hidden, which marks the order reply as handled; the tests pass the order's
     * status code (2 or 3) as pageType.
     */
    private MallOnlineOrdersDetailsActivity open(String orderNumber, int pageType) {
        MallOnlineOrdersDetailsActivity activity = Robolectric.buildActivity(MallOnlineOrdersDetailsActivity.class,
                new Intent(app, MallOnlineOrdersDetailsActivity.class).putExtra("orderNumber", orderNumber).putExtra("pageType", pageType))
                .setup().get();
        waitFor(() -> !activity.baseDialog.isShowing());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Fills both logistics fields and taps deliver, then returns at once, so callers that need the
     * reply must wait on the dialog or on finishing themselves.
     */
    private static DeliverGoodsActivity deliver(Intent intent, String company, String number) {
        DeliverGoodsActivity deliver = Robolectric.buildActivity(DeliverGoodsActivity.class, intent).setup().get();
        ((EditText) deliver.findViewById(R.id.et_logistics_company)).setText(company);
        ((EditText) deliver.findViewById(R.id.et_logistics_number)).setText(number);
        deliver.findViewById(R.id.btn_deliver).performClick();
        return deliver;
    }

    @Test
    public void loadsShowsPrintsAndShips() throws Exception {
        MallOnlineOrdersDetailsActivity activity = open("D20261201001", 2);
        assertEquals("待发货", text(activity, R.id.details_online_orderstate));
        assertEquals("zhangsan", text(activity, R.id.details_online_account));
        assertEquals("姓名：张三", text(activity, R.id.details_online_userName));
        assertEquals("500", text(activity, R.id.details_online_Using_integral));
        assertEquals("￥5.00", text(activity, R.id.onLine_orderPrice));
        assertEquals("￥10.00", text(activity, R.id.details_online_Freight));
        assertEquals("￥15.00", text(activity, R.id.details_online_discount_amount));
        assertEquals("￥100.00", text(activity, R.id.details_online_Total_amount));
        // At status 2 the row onlineorders_details27 is hidden; the second test shows it visible
        // at status 3.
        assertEquals(View.GONE, visibility(activity, R.id.onlineorders_details27));
        // The adapter holds one entry per product line; entry 1 is the second product, whose text2
        // joins unit price and quantity.
        ListView items = (ListView) activity.findViewById(R.id.my_orderdetails_listview);
        assertEquals(2, items.getAdapter().getCount());
        View row = items.getAdapter().getView(1, null, items);
        assertEquals("围巾  灰色", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("￥95.00  x1", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The cast holds only while MicroApplication hands out GpServiceStandIn; openPort connects
        // on a worker thread, so printing waits until the stored socket makes
        // getPrinterConnectStatus report 3.
        GpServiceStandIn printer = (GpServiceStandIn) MicroApplication.getGpService();
        printer.openPort(0, 4, PRINTER, 0);
        waitFor(() -> printer.getPrinterConnectStatus(0) == 3);
        // With NUMBER_COPIES at 2 the ticket prints twice, so the order-number header occurs twice
        // and splitting on it gives three pieces, as the next assertion checks.
        SharepreferecesUtils.setSharedPreferences(app, "NUMBER_COPIES", "2");
        activity.findViewById(R.id.onliner_print_small_ticket).performClick();
        String printed = printed(PRINTER);
        assertEquals(3, printed.split("订单编号：D20261201001").length);
        // Each product takes two lines: index, name and spec, then unit price, quantity and
        // subtotal, here 12.50 x 2 = 25.00, followed directly by the next product's index.
        assertTrue(printed.contains(" 1  保温杯  500ml \n ￥12.50    x2   ￥25.00\n 2  围巾"));
        assertTrue(printed.contains("应付：￥100.00"));

        // Robolectric records started activities instead of launching them, so the delivery screen
        // is built by hand from the recorded intent.
        activity.findViewById(R.id.confirmation_of_receipt).performClick();
        Intent shipping = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeliverGoodsActivity.class.getName(), shipping.getComponent().getClassName());
        DeliverGoodsActivity deliver = deliver(shipping, "顺丰速运", "SF123");
        // The delivery screen shows the order number it got from the intent.
        assertEquals("订单编号：D20261201001", text(deliver, R.id.tv_deliver_order_number));
        waitFor(deliver::isFinishing);
        // Delivery ends with result code 115; passing that code back through receiveResult makes
        // the details page finish with RESULT_DETAILS_CODE.
        assertEquals(115, shadowOf(deliver).getResultCode());
        shadowOf(activity).receiveResult(shipping, 115, null);
        assertTrue(activity.isFinishing());
        assertEquals(MallOnlineOrdersDetailsActivity.RESULT_DETAILS_CODE, shadowOf(activity).getResultCode());

        // Reopening reads the order again; the new status and the entered company and number show
        // that the delivery was stored by the server and not only on screen.
        MallOnlineOrdersDetailsActivity again = open("D20261201001", 3);
        assertEquals("待收货", text(again, R.id.details_online_orderstate));
        assertEquals("顺丰速运", text(again, R.id.details_online_Logistics_company));
        assertEquals("SF123", text(again, R.id.details_online_Courier_number));
    }

    @Test
    public void zeroPointsAndNoCouponHideTheirRowsAndOtherStatusHidesShipping() {
        // At status 3 the ship button is hidden, onlineorders_details27 is shown, and both item
        // rows collapse.
        MallOnlineOrdersDetailsActivity activity = open("D20261201002", 3);
        assertEquals(View.GONE, visibility(activity, R.id.onlineorders_s_items1));
        assertEquals(View.GONE, visibility(activity, R.id.onlineorders_n_items1));
        assertEquals(View.GONE, visibility(activity, R.id.confirmation_of_receipt));
        assertEquals(View.VISIBLE, visibility(activity, R.id.onlineorders_details27));
        assertEquals("￥30.00", text(activity, R.id.details_online_Total_amount));
    }

    @Test
    public void unknownOrderToastsAndCloses() {
        // For an order number the server does not know, its refusal message is toasted and the
        // page closes instead of showing empty fields.
        MallOnlineOrdersDetailsActivity activity = open("D404", 2);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deliveryRefusesEmptyFieldsAndOrdersNotAwaitingShipment() {
        // Only orderNumber is filled, which is enough for the delivery screen to send its request.
        OrderDetailsEntity shipped = new OrderDetailsEntity();
        shipped.data = new OrderDetailsEntity.OrderItem();
        shipped.data.orderNumber = "D20261201002";
        Intent intent = new Intent(app, DeliverGoodsActivity.class).putExtra("orderDetailsEntity", shipped);
        // An empty tracking number is caught before any request: the toast appears and the dialog
        // never opens.
        DeliverGoodsActivity deliver = deliver(intent, "顺丰速运", "");
        assertEquals(app.getString(R.string.deliver_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(deliver.baseDialog.isShowing());

        // The same intent builds a second screen; order 002 is already past status 2, so the
        // server refuses it, the refusal is toasted and the screen stays open.
        DeliverGoodsActivity refused = deliver(intent, "顺丰速运", "SF9");
        waitFor(() -> !refused.baseDialog.isShowing());
        assertEquals("该订单不能发货", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
    }
}
