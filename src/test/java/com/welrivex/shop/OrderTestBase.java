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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.ui.LoginActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The order areas' part: login, the settlement, the payment screen's result, WeChat's return, screens' results. */
public abstract class OrderTestBase extends AppTestBase {

    @Before
    public void permissions() throws Exception {
        grantPermissions();
    }

    /** As AppTestBase's, but bounded by 30 s of real time: on a busy machine the server answers later. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 30_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
            idle(100);
        }
    }

    /** Logs in through the app's login screen (the seed's users 10-14 are this area's). */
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
        try {
            waitUntil("total " + total, () -> text(s, "tv_total_money").equals(total));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", shows " + text(s, "tv_total_money") + ", " + toast());
        }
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

    /** The laid-out row at the adapter position. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
