package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.mine.AdminGoodsReceiptAddressActivity;
import com.welrivex.shop.ui.mine.OrderActivity;
import com.welrivex.shop.ui.product.OrderPaySuccessActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.ui.product.PrivilegePasswordActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.SelectPayModeActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Order settlement and payment through the settlement, pay-mode, address and payment screens. */
public class SettlementJobsTest extends OrderTestBase {

    @Test
    public void confirmsSubmitsAndPaysAnOrderThatStaysUnpaidByAlipay() throws Exception {
        login("13700000010");
        // goods, masked phone of the default address, first coupon, cash coupon and beans taken: 428 - 10 - 10 - 3;
        // opened as the cart opens it, so the discount reply is the last to write the total
        OrderSettlementActivity s = settle(true, "¥405.00", 5, 1, 12, 1);
        waitUntil("address", () -> text(s, "tv_phone").equals("137****0010"));
        assertEquals("浙江省宁波市海曙区中山西路 8 号", text(s, "tv_receipt_address"));
        assertEquals("-¥10.00", text(s, "tv_coupont_price"));
        assertEquals("-¥10.00", text(s, "tv_cash_coupont_price"));
        // without the beans
        click(view(s, "layout_can_use_xh_bean"));
        waitUntil("total without beans", () -> text(s, "tv_total_money").equals("¥408.00"));
        assertEquals(2, list(s, "recyclerView_goods").getAdapter().getItemCount());
        // the discount password screen opens
        click(view(s, "layout_discount_password"));
        next(PrivilegePasswordActivity.class);
        // the pay-mode row opens the pay modes; the chosen one comes back
        click(view(s, "layout_select_pary_mode"));
        Activity modes = next(SelectPayModeActivity.class);
        press(list(modes, "recyclerView").getChildAt(1));
        click(view(modes, "btn_title_right"));
        returnResult(modes, s);
        assertEquals("货到付款", text(s, "tv_payment_mode"));
        // one order per supplier; the goods leave the cart (the main screen's cart takes the event)
        assertEquals(2, server.cart(10).size());
        start(MainActivity.class, null);
        int before = server.orders(10).size();
        PaymentActivity pay = submit(s);
        assertEquals(before + 2, server.orders(10).size());
        waitUntil("cart emptied", () -> server.cart(10).isEmpty());
        assertEquals(408.0, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        // Alipay (served SDK, no Alipay here) reports a failure; then the pending-payment orders open
        sheet("layout_zhifubao_pay").performClick();
        Intent result = finishedWith(pay);
        assertEquals(-1, result.getIntExtra("payResult", 0));
        returnResult(pay, s);
        assertEquals(str(R.string.str_pay_failed_msg), toast());
        Activity orders = next(OrderActivity.class);
        assertEquals(1, orders.getIntent().getIntExtra("defaultIndex", -1));
        assertEquals(0, server.orderState(server.orders(10).get(0)));
    }

    @Test
    public void paysByWeChatAndSeesTheSuccessPage() throws Exception {
        login("13700000011");
        // the home tab has loaded its recommendations, as when the app starts
        MainActivity main = start(MainActivity.class, null);
        HomeJobsTest.feedLoaded(main);
        // 118 less the food promotion's 10
        OrderSettlementActivity s = settle("¥108.00", 18, 2);
        PaymentActivity pay = submit(s);
        ArrayList<OrderInfo> orders = pay.getIntent().getParcelableArrayListExtra("orderEntitys");
        // WeChat Pay: the server makes the prepay order, WeChat's result comes back through WXPayEntryActivity
        sheet("layout_weixin_pay").performClick();
        waitUntil("prepay order", () -> server.payments(orders.get(0).getUniformOrderNumber()) > 0);
        server.markPaid(orders.get(0).getUniformOrderNumber());
        weChatReturns(0);
        Intent result = finishedWith(pay);
        assertEquals(0, result.getIntExtra("payResult", -1));
        returnResult(pay, s);
        // the success page shows the pay type and the sum; see the order, share for a prize, continue
        Activity done = next(OrderPaySuccessActivity.class);
        waitUntil("recommendations", () -> list(done, "recyclerView").getAdapter().getItemCount() > 2);
        assertTrue(text(done, "tv_pay_type").contains(str(R.string.str_weixin_pay)));
        assertTrue(text(done, "tv_order_money").contains("108.00"));
        assertEquals(1, server.orderState(orders.get(0).getId()));
        // share for a prize: shared to Weibo (WeChat is not installed here), the beans come
        long beans = Long.parseLong(server.userField(11, "beanUsable"));
        click(view(done, "btn_share_prize"));
        RecyclerView platforms = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_share);
        idle(100);
        click(platforms.getChildAt(4));
        waitUntil("prize", () -> Long.parseLong(server.userField(11, "beanUsable")) > beans);
        // a recommended product opens
        click(row(list(done, "recyclerView"), 1));
        next(ProductDetailActivity.class);
        click(view(done, "btn_see_order"));
        assertEquals(2, next(OrderActivity.class).getIntent().getIntExtra("defaultIndex", -1));
        click(view(done, "btn_shopping_continue"));
        assertTrue(done.isFinishing());
    }

    @Test
    public void unpaidPathsEndInThePendingOrders() throws Exception {
        login("13700000011");
        // closing the sheet cancels
        OrderSettlementActivity s = settle("¥59.00", 18, 1);
        PaymentActivity pay = submit(s);
        click(sheet("btn_cancel"));
        Intent result = finishedWith(pay);
        assertEquals(-2, result.getIntExtra("payResult", 0));
        returnResult(pay, s);
        assertEquals(str(R.string.str_pay_cancel_msg), toast());
        assertEquals(1, next(OrderActivity.class).getIntent().getIntExtra("defaultIndex", -1));
        // WeChat reports a cancel and a failure
        for (int code : new int[]{-2, -1}) {
            OrderSettlementActivity again = settle("¥59.00", 18, 1);
            PaymentActivity wx = submit(again);
            sheet("layout_weixin_pay").performClick();
            String number = ((OrderInfo) wx.getIntent().getParcelableArrayListExtra("orderEntitys").get(0)).getUniformOrderNumber();
            waitUntil("prepay order", () -> server.payments(number) > 0);
            weChatReturns(code);
            assertEquals(code, finishedWith(wx).getIntExtra("payResult", 0));
            assertEquals(0, server.orderState(server.orders(11).get(0)));
        }
    }

    @Test
    public void deliveryAddressIsCheckedAddedAndPicked() throws Exception {
        // a user without address: the order is refused, the add dialog checks its fields
        login("13700000013");
        OrderSettlementActivity s = settle("¥129.00", 5, 1);
        click(view(s, "btn_settlement"));
        assertEquals(str(R.string.hint_please_select_receipt_address), toast());
        click(view(s, "layout_select_address"));
        idle(300);
        DialogFragment dialog = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("addReceiptAddressDialog");
        View d = dialog.getView();
        click(d.findViewById(R.id.btn_save));
        assertEquals(str(R.string.hint_please_input_goods_receipt_person), toast());
        ((EditText) d.findViewById(R.id.et_name)).setText("新地址");
        click(d.findViewById(R.id.btn_save));
        assertEquals(str(R.string.hint_please_input_phone_num), toast());
        ((EditText) d.findViewById(R.id.et_phone_num)).setText("1370000001");
        click(d.findViewById(R.id.btn_save));
        assertEquals(str(R.string.hint_please_input_right_phone_num), toast());
        ((EditText) d.findViewById(R.id.et_phone_num)).setText("13700000013");
        click(d.findViewById(R.id.btn_save));
        assertEquals(str(R.string.hint_please_select_location), toast());
        click(d.findViewById(R.id.layout_select_address));
        Dialog regions = ShadowDialog.getLatestDialog();
        RecyclerView list = regions.findViewById(R.id.recyclerView);
        for (int level = 0; level < 4 && regions.isShowing(); level++) {
            waitUntil("regions", () -> list.getChildCount() > 0);
            list.getChildAt(0).performClick();
            idle(500);
        }
        click(d.findViewById(R.id.btn_save));
        assertEquals(str(R.string.hint_please_input_address_detail), toast());
        ((EditText) d.findViewById(R.id.et_address_detail)).setText("体育西路 1 号");
        click(d.findViewById(R.id.btn_save));
        waitUntil("address shown", () -> text(s, "tv_phone").equals("137****0013"));
        assertTrue(text(s, "tv_receipt_address").endsWith("体育西路 1 号"));
        // with an address, the row opens the address list as a picker
        login("13700000012");
        OrderSettlementActivity s1 = settle("¥129.00", 5, 1);
        waitUntil("default address", () -> text(s1, "tv_receipt_address").startsWith("广东省广州市"));
        click(view(s1, "layout_select_address"));
        Activity addresses = next(AdminGoodsReceiptAddressActivity.class);
        waitUntil("addresses", () -> list(addresses, "recyclerView").getChildCount() == 2);
        press(list(addresses, "recyclerView").getChildAt(1).findViewById(R.id.cb_select));
        returnResult(addresses, s1);
        assertTrue(text(s1, "tv_receipt_address").startsWith("广东省深圳市"));
    }

    @Test
    public void settlementWithoutGoodsCloses() throws Exception {
        login("13700000011");
        Activity s = start(OrderSettlementActivity.class,
                OrderSettlementActivity.createIntent(RuntimeEnvironment.getApplication(), new HashMap<>(), null, null));
        assertEquals(str(R.string.error_params_defect), toast());
        waitUntil("closed", s::isFinishing);
        // a payment without orders closes too
        Activity pay = start(PaymentActivity.class, new Intent());
        assertEquals(str(R.string.error_params_defect), toast());
        waitUntil("closed", pay::isFinishing);
    }
}
