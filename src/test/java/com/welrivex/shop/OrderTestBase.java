package com.welrivex.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.https.request.product.MathDiscountPriceReq;
import com.welrivex.shop.https.response.MathDiscountPriceResponse;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The order areas' part: granted permissions, the settlement, the payment screen's result, WeChat's return. */
public abstract class OrderTestBase extends AppTestBase {

    @Before
    public void permissions() throws Exception {
        grantPermissions();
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
        return settle(false, total, idAndQuantity);
    }

    /** The settlement of the goods, loaded; opened as the cart opens it, with the plain total in, when asked. */
    static OrderSettlementActivity settle(boolean asTheCart, String total, long... idAndQuantity) {
        Map<Long, GetGoodInfoListByIds> goods = goods(idAndQuantity);
        MathDiscountPriceResponse plain = !asTheCart ? null : ApiClient.getInstance().getProductApi().mathDiscountPrice(
                new MathDiscountPriceReq(goods, UserManager.getInstance().getUserId())).blockingFirst().getContent();
        OrderSettlementActivity s = start(OrderSettlementActivity.class,
                OrderSettlementActivity.createIntent(RuntimeEnvironment.getApplication(), goods, null, plain));
        try {
            waitUntil("total " + total, () -> text(s, "tv_total_money").equals(total));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shows " + text(s, "tv_total_money") + ", " + toast());
        }
        return s;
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

    /**
     * Submits the settlement and returns the payment screen with its pay sheet. A tap before the
     * final total is in makes the app reload instead of submitting; the user taps again.
     */
    static PaymentActivity submit(OrderSettlementActivity s) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (int tap = 0; tap < 3 && app.peekNextStartedActivity() == null; tap++) {
            click(view(s, "btn_settlement"));
            long end = System.nanoTime() + 20_000_000_000L;
            while (app.peekNextStartedActivity() == null && System.nanoTime() < end) {
                idle(100);
            }
        }
        assertNotNull("order submitted, " + toast(), app.peekNextStartedActivity());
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
}
