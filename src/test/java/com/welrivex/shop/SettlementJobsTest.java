package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.tinker.lib.tinker.Tinker;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.ui.LoginActivity;
import com.welrivex.shop.ui.mine.OrderActivity;
import com.welrivex.shop.ui.product.OrderPaySuccessActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.ui.product.PrivilegePasswordActivity;
import com.welrivex.shop.ui.product.SelectPayModeActivity;
import com.welrivex.shop.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Order settlement and payment (S-1 … S-11) through the settlement, pay-mode, coupon and payment screens. */
public class SettlementJobsTest extends AppTestBase {

    @Before
    public void permissions() throws Exception {
        grantPermissions();
    }

    /** Robolectric makes an application per test in one process: Tinker's instance and the user go with the test. */
    @After
    public void endProcess() throws Exception {
        Field tinker = Tinker.class.getDeclaredField("sInstance");
        tinker.setAccessible(true);
        tinker.set(null, null);
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setAuthBean(null);
    }

    /** Logs in through the app's login screen (the seed's users 10-13 are this area's). */
    static void login(String phone) {
        UserManager.getInstance().logout();
        Activity login = start(LoginActivity.class, new Intent());
        ((EditText) view(login, "et_login_accent")).setText(phone);
        ((EditText) view(login, "et_login_password")).setText("123456");
        click(view(login, "btn_login"));
        waitUntil("login", () -> login.isFinishing() && UserManager.getInstance().isLogin());
    }

    static Map<Long, GetGoodInfoListByIds> goods(long... idAndQuantity) {
        Map<Long, GetGoodInfoListByIds> map = new HashMap<>();
        for (int i = 0; i < idAndQuantity.length; i += 2) {
            map.put(idAndQuantity[i], new GetGoodInfoListByIds(1, (int) idAndQuantity[i + 1], null));
        }
        return map;
    }

    /** The settlement of the goods, loaded. */
    static OrderSettlementActivity settle(String total, long... idAndQuantity) {
        OrderSettlementActivity s = start(OrderSettlementActivity.class,
                OrderSettlementActivity.createIntent(RuntimeEnvironment.getApplication(), goods(idAndQuantity), null, null));
        waitUntil("total " + total, () -> text(s, "tv_total_money").equals(total));
        return s;
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    /** The list with the id (the inner list of a SwipeToLoadRecyclerView). */
    static RecyclerView list(Activity a, String id) {
        View v = view(a, id);
        return v instanceof SwipeToLoadRecyclerView ? ((SwipeToLoadRecyclerView) v).getEmptyViewRecyclerView() : (RecyclerView) v;
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_content)).getText().toString();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A click, then the main thread runs (ButterKnife takes one click per frame). */
    static void click(View v) {
        v.performClick();
        idle(50);
    }

    /** A tap by the user (the app's check listeners only count pressed buttons). */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** The result a screen finishes with: the system takes it at finish(), so the main thread runs task by task. */
    static Intent finishedWith(Activity a) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 3000 && !a.isFinishing(); i++) {
            if (looper.isIdle()) Thread.sleep(10); else looper.runOneTask();
        }
        assertTrue(a.getClass().getSimpleName() + " finished", a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void back(Activity caller, Activity started, Intent data) {
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), data);
    }

    static Activity next(Class<? extends Activity> expected) throws Exception {
        Activity a = followStarted();
        assertNotNull("started " + expected.getSimpleName(), a);
        assertEquals(expected, a.getClass());
        return a;
    }

    /** Submits the settlement and returns the payment screen with its pay sheet. */
    static PaymentActivity submit(OrderSettlementActivity s) throws Exception {
        click(view(s, "btn_settlement"));
        waitUntil("order submitted", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return (PaymentActivity) next(PaymentActivity.class);
    }

    static View sheet(String id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(d.getContext().getResources().getIdentifier(id, "id", "com.welrivex.shop"));
    }

    /** WeChat hands the payment's result to the app's WXPayEntryActivity, as the WeChat app does. */
    static void weChatReturns(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.welrivex.shop";
        args.targetClassName = "com.welrivex.shop.wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // created without running the main thread further: PaymentActivity is to take the result task by task
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        assertTrue("WXPayEntryActivity finished", entry.isFinishing());
    }

    @Test
    public void confirmsSubmitsAndPaysAnOrderThatStaysUnpaidByAlipay() throws Exception {
        login("13700000010");
        // S-1: goods, masked phone of the default address, first coupon, cash coupon and beans taken: 428 - 10 - 10 - 3
        OrderSettlementActivity s = settle("¥405.00", 5, 1, 12, 1);
        assertEquals("137****0010", text(s, "tv_phone"));
        assertEquals("浙江省宁波市海曙区中山西路 8 号", text(s, "tv_receipt_address"));
        assertEquals("-¥10.00", text(s, "tv_coupont_price"));
        assertEquals("-¥10.00", text(s, "tv_cash_coupont_price"));
        // S-5: without the beans
        click(view(s, "layout_can_use_xh_bean"));
        waitUntil("total without beans", () -> text(s, "tv_total_money").equals("¥408.00"));
        assertEquals(2, list(s, "recyclerView_goods").getAdapter().getItemCount());
        // S-6: the discount password screen opens
        click(view(s, "layout_discount_password"));
        next(PrivilegePasswordActivity.class);
        // S-7: the pay-mode row opens the pay modes; the chosen one comes back
        click(view(s, "layout_select_pary_mode"));
        Activity modes = next(SelectPayModeActivity.class);
        tap(list(modes, "recyclerView").getChildAt(1));
        click(view(modes, "btn_title_right"));
        back(s, modes, shadowOf(modes).getResultIntent());
        assertEquals("货到付款", text(s, "tv_payment_mode"));
        // S-8: one order per supplier, the goods leave the cart
        int before = server.orders(10).size();
        PaymentActivity pay = submit(s);
        assertEquals(before + 2, server.orders(10).size());
        assertEquals(408.0, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        // S-9: Alipay (served SDK, no Alipay here) reports a failure; S-10 opens the pending-payment orders
        sheet("layout_zhifubao_pay").performClick();
        Intent result = finishedWith(pay);
        assertEquals(-1, result.getIntExtra("payResult", 0));
        back(s, pay, result);
        assertEquals(string(R.string.str_pay_failed_msg), toast());
        Activity orders = next(OrderActivity.class);
        assertEquals(1, orders.getIntent().getIntExtra("defaultIndex", -1));
        assertEquals(0, server.orderState(server.orders(10).get(0)));
    }

    @Test
    public void paysByWeChatAndSeesTheSuccessPage() throws Exception {
        login("13700000011");
        // 118 less the food promotion's 10
        OrderSettlementActivity s = settle("¥108.00", 18, 2);
        PaymentActivity pay = submit(s);
        ArrayList<OrderInfo> orders = pay.getIntent().getParcelableArrayListExtra("orderEntitys");
        // S-9: WeChat Pay: the server makes the prepay order, WeChat's result comes back through WXPayEntryActivity
        sheet("layout_weixin_pay").performClick();
        waitUntil("prepay order", () -> server.payments(orders.get(0).getUniformOrderNumber()) > 0);
        server.markPaid(orders.get(0).getUniformOrderNumber());
        weChatReturns(0);
        Intent result = finishedWith(pay);
        assertEquals(0, result.getIntExtra("payResult", -1));
        back(s, pay, result);
        // S-10, S-11: the success page shows the pay type and the sum; see the order, share for a prize, continue
        Activity done = next(OrderPaySuccessActivity.class);
        waitUntil("recommendations", () -> list(done, "recyclerView").getAdapter().getItemCount() > 2);
        assertTrue(text(done, "tv_pay_type").contains(string(R.string.str_weixin_pay)));
        assertTrue(text(done, "tv_order_money").contains("108.00"));
        assertEquals(1, server.orderState(orders.get(0).getId()));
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
        back(s, pay, result);
        assertEquals(string(R.string.str_pay_cancel_msg), toast());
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
        assertEquals(string(R.string.hint_please_select_receipt_address), toast());
        click(view(s, "layout_select_address"));
        idle(300);
        DialogFragment dialog = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("addReceiptAddressDialog");
        View d = dialog.getView();
        click(d.findViewById(R.id.btn_save));
        assertEquals(string(R.string.hint_please_input_goods_receipt_person), toast());
        ((EditText) d.findViewById(R.id.et_name)).setText("新地址");
        click(d.findViewById(R.id.btn_save));
        assertEquals(string(R.string.hint_please_input_phone_num), toast());
        ((EditText) d.findViewById(R.id.et_phone_num)).setText("1370000001");
        click(d.findViewById(R.id.btn_save));
        assertEquals(string(R.string.hint_please_input_right_phone_num), toast());
        ((EditText) d.findViewById(R.id.et_phone_num)).setText("13700000013");
        click(d.findViewById(R.id.btn_save));
        assertEquals(string(R.string.hint_please_select_location), toast());
        click(d.findViewById(R.id.layout_select_address));
        Dialog regions = ShadowDialog.getLatestDialog();
        RecyclerView list = regions.findViewById(R.id.recyclerView);
        for (int level = 0; level < 4 && regions.isShowing(); level++) {
            waitUntil("regions", () -> list.getChildCount() > 0);
            list.getChildAt(0).performClick();
            idle(500);
        }
        click(d.findViewById(R.id.btn_save));
        assertEquals(string(R.string.hint_please_input_address_detail), toast());
        ((EditText) d.findViewById(R.id.et_address_detail)).setText("体育西路 1 号");
        click(d.findViewById(R.id.btn_save));
        waitUntil("address shown", () -> text(s, "tv_phone").equals("137****0013"));
        assertTrue(text(s, "tv_receipt_address").endsWith("体育西路 1 号"));
        // with an address, the row opens the address list as a picker
        login("13700000012");
        OrderSettlementActivity s1 = settle("¥129.00", 5, 1);
        assertTrue(text(s1, "tv_receipt_address").startsWith("广东省广州市"));
        click(view(s1, "layout_select_address"));
        Activity addresses = next(com.welrivex.shop.ui.mine.AdminGoodsReceiptAddressActivity.class);
        waitUntil("addresses", () -> list(addresses, "recyclerView").getChildCount() == 2);
        tap(list(addresses, "recyclerView").getChildAt(1).findViewById(R.id.cb_select));
        back(s1, addresses, shadowOf(addresses).getResultIntent());
        assertTrue(text(s1, "tv_receipt_address").startsWith("广东省深圳市"));
    }

    @Test
    public void settlementWithoutGoodsCloses() throws Exception {
        login("13700000011");
        Activity s = start(OrderSettlementActivity.class,
                OrderSettlementActivity.createIntent(RuntimeEnvironment.getApplication(), new HashMap<>(), null, null));
        assertEquals(string(R.string.error_params_defect), toast());
        waitUntil("closed", s::isFinishing);
        // a payment without orders closes too
        Activity pay = start(PaymentActivity.class, new Intent());
        assertEquals(string(R.string.error_params_defect), toast());
        waitUntil("closed", pay::isFinishing);
    }
}
