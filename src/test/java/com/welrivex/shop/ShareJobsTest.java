/*
 * Exercises three share flows under Robolectric: a product from its detail screen, the ticked
 * goods of the cart, and a paid order from the pay-success screen for a bean prize. Each test
 * opens a screen and taps its share button. shareTo then picks a target by its row in the share
 * sheet. Results are read from toasts, the temporary share picture, the decoded clipboard link and
 * the bean balance that beans() fetches from the test server. The prize test checks that balance
 * before and after each share, so its steps must run in the order written.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welrivex.shop.bean.order.OrderGroup;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.order.getOrederListPageByStateReq;
import com.welrivex.shop.https.request.product.AddGoodsToShopCart;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.product.OrderPaySuccessActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.util.StorageUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a product, a shopping list and a paid order for a prize (the copied links of a
 * product and of the invitation code run in ProductJobsTest and CouponJobsTest).
 */
public class ShareJobsTest extends AppTestBase {

    /**
     * Row positions in the share sheet's RecyclerView that shareTo taps.
     */
    static final int WECHAT = 0, QQ = 2, COPY_LINK = 5;

    @Before
    public void setUp() throws Exception {
        grantPermissions();
    }

    /** Taps a target of the share sheet now showing. */
    static void shareTo(int position) {
        // Waits for the sheet to open before it is read as the latest dialog. getChildAt counts
        // only laid-out rows, so the position must be one that is shown.
        idle(300);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView targets = sheet.findViewById(R.id.recyclerView_share);
        targets.getChildAt(position).performClick();
        // Gives the tapped target time to run its share before the caller checks the outcome.
        idle(500);
    }

    static long beans() {
        // Reads user 1's usable beans as text and parses it, so a non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(server.userField(1, "beanUsable"));
    }

    @Test
    public void aProductIsSharedToAPlatformWithItsPicture() throws Exception {
        Activity detail = start(ProductDetailActivity.class, ProductDetailActivity.newIntent(RuntimeEnvironment.getApplication(), 1));
        idle(2000);
        view(detail, "img_share").performClick();
        shareTo(WECHAT);
        // No WeChat client is installed on the test device, so that target ends in a toast saying
        // so.
        waitUntil("the WeChat answer", () -> "未安装微信客户端".equals(toast()));
        File picture = new File(StorageUtils.StoragePaths.getTempSharePath(detail));
        // Deleting the picture first means that its existence afterwards shows the QQ share wrote
        // it anew.
        picture.delete();
        view(detail, "img_share").performClick();
        shareTo(QQ);
        waitUntil("the shared picture", picture::exists);
    }

    @Test
    public void aShoppingListIsSharedOnlyWithGoodsTicked() throws Exception {
        login("13900139000");
        // Puts a product in the cart through the API, so the cart page has a row to tick.
        ApiClient.getInstance().getProductApi().addGoodsToShopCart(new AddGoodsToShopCart(UserManager.getInstance().getUserId(),
                Arrays.asList(new AddGoodsToShopCart.ShopCartGoodsInfoDtosBean(1, 1, 1, (Long) null))),
                UserManager.getInstance().getAuthorization()).blockingFirst();
        MainActivity main = start(MainActivity.class, new Intent());
        ((android.view.ViewGroup) ((android.view.ViewGroup) view(main, "pageBottomTab")).getChildAt(0)).getChildAt(2).performClick();
        idle(2000);
        View cart = ((android.view.ViewGroup) view(main, "viewPager")).getChildAt(2);
        // Edit mode is where the cart's share button works.
        byText(cart, main.getString(R.string.str_edit), false).performClick();
        cart.findViewById(R.id.btn_share).performClick();
        // With nothing ticked, sharing is refused with a hint toast.
        assertEquals(main.getString(R.string.hint_please_select_one_good), toast());
        View all = cart.findViewById(R.id.cb_all);
        press(all);
        idle(200);
        cart.findViewById(R.id.btn_share).performClick();
        shareTo(COPY_LINK);
        // The copied link is URL-encoded, so it is decoded before the JSON parameters are matched.
        String link = URLDecoder.decode(clipboard(), "utf-8");
        // The regex needs 1 as a whole element of the goods array: "[1]" and "[3,1,4]" match,
        // "[12]" does not.
        assertTrue(link, link.startsWith("https://shop.example/openwx/main.html?params=")
                && link.contains("&intentParams={\"page\":\"productListShare\",\"params\":{\"goods\":[") && link.matches(".*[\\[,]1[,\\]].*"));
    }

    @Test
    public void sharingAPaidOrderEarnsItsPrizeOnce() throws Exception {
        login("13800138000");
        String number = server.placeOrder(1, 5).get(0).get("uniformOrderNumber").getAsString();
        server.markPaid(number);
        OrderGroup paid = null;
        // Finds the group whose first order carries the new order number; if none matches, paid
        // stays null.
        for (OrderGroup group : ApiClient.getInstance().getOrderApi().getOrderListByState(new getOrederListPageByStateReq(1, 50, null, 1),
                UserManager.getInstance().getAuthorization()).blockingFirst().getContent().getList()) {
            if (number.equals(group.getOrderInfoList().get(0).getUniformOrderNumber())) paid = group;
        }
        Activity success = start(OrderPaySuccessActivity.class, new Intent().putParcelableArrayListExtra("orderEntitys", paid.getOrderInfoList()).putExtra("payType", 1));
        // Balance before any share, the base for every later comparison.
        long beans = beans();

        view(success, "btn_share_prize").performClick();
        shareTo(WECHAT);
        waitUntil("the WeChat answer", () -> "未安装微信客户端".equals(toast()));
        // A failed WeChat share earns nothing.
        assertEquals(beans, beans());

        view(success, "btn_share_prize").performClick();
        shareTo(QQ);
        waitUntil("the prize", () -> beans() > beans);
        // The prize is the rise in balance: from 100 to 110 it would be 10.
        long prize = beans() - beans;
        waitUntil("the prize shown", () -> String.format(success.getString(R.string.format_revice_prize), prize).equals(toast()));

        view(success, "btn_share_prize").performClick();
        shareTo(QQ);
        idle(1000);
        // A third share earns nothing more, and the toast still shows the same prize.
        assertEquals(beans + prize, beans());
        assertEquals(String.format(success.getString(R.string.format_revice_prize), prize), toast());
    }
}
