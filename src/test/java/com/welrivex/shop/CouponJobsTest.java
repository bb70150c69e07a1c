/*
 * Exercises the coupon center, the user's coupon list, cash coupons bought with the balance,
 * invitations, and picking a coupon or cash coupon on an order's settlement. Two seeded accounts
 * are used: COUPONS with coupons, a cash coupon, a balance and an invited friend, and NO_COUPONS
 * with none. Screens are opened with start(), followed through started activities, and read
 * through all(), text() and texts(); pickers hand their choice back to the settlement screen
 * through returnResult.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.home.CouponCenterActivity;
import com.welrivex.shop.ui.mine.CashCouponActivity;
import com.welrivex.shop.ui.mine.CouponListActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.ProductListOnCouponActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The coupon center, my coupons, coupons and cash coupons on an order, invitations. */
public class CouponJobsTest extends UserJobsBase {
    /** The seed's user with coupons, a cash coupon, a balance and an invited friend; and the friend, with no coupons. */
    static final String COUPONS = "13700000022", NO_COUPONS = "13700000023";

    @Test
    public void couponCenterClaimsAfterLoginAndOpensTheCouponsProducts() throws Exception {
        UserManager.getInstance().logout();
        CouponCenterActivity center = start(CouponCenterActivity.class, new Intent());
        waitUntil("coupons", () -> all(center, "tv_coupon_type_name").size() >= 2);
        assertEquals("数码专享券", text(all(center, "tv_coupon_type_name").get(1)));
        waitUntil("banners", () -> view(center, "layout_banner_root").isShown());
        // Claiming while logged out only leads to the login choice.
        all(center, "btn_receive_now").get(1).performClick();
        next(SelectLoginTypeActivity.class);

        login(COUPONS);
        CouponCenterActivity again = start(CouponCenterActivity.class, new Intent());
        waitUntil("coupons", () -> all(again, "tv_coupon_type_name").size() >= 2);
        int claimable = all(again, "btn_receive_now").size();
        // Two parents up from the coupon name is the row holding both the claim and the go-see
        // buttons, so this depends on that layout nesting.
        View row = (View) all(again, "tv_coupon_type_name").get(1).getParent().getParent();
        row.findViewById(R.id.btn_receive_now).performClick();
        waitUntil("claimed", () -> row.findViewById(R.id.btn_come_in_see).getVisibility() == View.VISIBLE);
        // A claimed row loses its claim button, so the screen has exactly one fewer.
        assertEquals(claimable - 1, all(again, "btn_receive_now").size());

        row.findViewById(R.id.btn_come_in_see).performClick();
        Activity products = next(ProductListOnCouponActivity.class);
        waitUntil("products", () -> all(products, "tv_good_title").size() > 0);
        assertEquals("星河 X1 智能手机", text(all(products, "tv_good_title").get(0)));
    }

    @Test
    public void myCouponsByStateOpenTheirProductsOrTheCenter() throws Exception {
        login(COUPONS);
        CouponListActivity mine = start(CouponListActivity.class, new Intent());
        waitUntil("unused", () -> all(mine, "tv_coupon_des").size() > 0);
        assertTrue(texts(mine, "tv_coupon_des").contains("全场满 99 可用"));
        assertEquals("x1", text(all(mine, "tv_coupon_count").get(0)));
        // a pull to refresh that fails keeps the coupons on screen
        SwipeRefreshHeaderLayout header = (SwipeRefreshHeaderLayout) view(mine, "swipe_refresh_header");
        // An array so the anonymous listener can set the flag.
        boolean[] ended = {false};
        header.setOnHeaderViewListener(new SwipeRefreshHeaderLayout.OnHeaderViewListener() {
            public void onPrepare() {}
            public void onRelease() {}
            public void onComplete() { ended[0] = true; }
            public void onReset() {}
        });
        // With the server down the refresh fails, yet onComplete still fires and the coupons
        // already loaded stay on screen.
        server.setDown(true);
        ((SwipeToLoadLayout) header.getParent()).setRefreshing(true);
        waitUntil("the failed refresh", () -> ended[0]);
        // The server comes back up before the next steps, which load more data.
        server.setDown(false);
        assertTrue(texts(mine, "tv_coupon_des").contains("全场满 99 可用"));
        tap(all(mine, "tv_coupon_des").get(0));
        next(ProductListOnCouponActivity.class);

        ((ViewPager) view(mine, "viewPager")).setCurrentItem(2);
        waitUntil("expired", () -> texts(mine, "tv_coupon_time").contains("已过期"));
        assertTrue(texts(mine, "tv_coupon_des").contains("已结束"));

        login(NO_COUPONS);
        CouponListActivity empty = start(CouponListActivity.class, new Intent());
        waitUntil("empty view", () -> all(empty, "tv_empty_view").size() > 0);
        tap(all(empty, "tv_empty_view").get(0));
        next(CouponCenterActivity.class);
    }

    @Test
    public void aCashCouponExchangedFromTheBalanceServesAnOrder() throws Exception {
        login(COUPONS);
        CashCouponActivity cash = start(CashCouponActivity.class, new Intent());
        waitUntil("vouchers", () -> all(cash, "btn_exchange").size() == 3);
        assertEquals("XH1022", text(view(cash, "tv_invitation_code")));
        // The first character is the currency sign, so the number starts at index 1.
        double balance = Double.parseDouble(text(view(cash, "tv_get_money")).substring(1));
        List<View> buttons = all(cash, "btn_exchange");
        for (int i = 0; i < 3; i++) {
            // Each button is enabled only if the balance covers its price of 5, 10 or 20; with a
            // balance of 12, for example, the first two are enabled and the third is not.
            assertEquals(balance >= new double[]{5, 10, 20}[i], buttons.get(i).isEnabled());
        }
        buttons.get(0).performClick();
        waitUntil("exchanged", () -> text(view(cash, "tv_get_money")).equals(String.format("¥%.2f", balance - 5))
                && all(cash, "btn_exchange").size() == 3);
        // After paying 5 from the balance, the 20 button stays enabled only while at least 20 is
        // left.
        assertEquals(balance - 5 >= 20, all(cash, "btn_exchange").get(2).isEnabled());

        view(cash, "btn_share_to_friend").performClick();
        idle(100);
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_share);
        // The sixth share option copies the invitation code to the clipboard.
        items.getChildAt(5).performClick();
        assertTrue(clipboard().contains("XH1022"));

        idle(100);
        view(cash, "layout_see_already_invitation_friend").performClick();
        Activity friends = followStarted();
        waitUntil("friends", () -> texts(friends, "tv_user_name").contains("受邀"));
        assertEquals("注册奖励：5.00元", text(all(friends, "tv_register_money").get(0)));

        OrderSettlementActivity order = settle();
        waitUntil("cash coupon on the order", () -> text(view(order, "tv_cash_coupont_price")).startsWith("-"));
        view(order, "layout_cash_coupon").performClick();
        Activity picker = followStarted();
        List<View> boxes = all(picker, "cb_select");
        assertTrue(boxes.size() >= 2);
        // each row says how many of that cash coupon the user holds
        assertEquals(java.util.Collections.nCopies(boxes.size(), "x1"), texts(picker, "tv_coupon_count"));
        // Exactly one cash coupon is ticked when the picker opens.
        assertEquals(1, checked(boxes));
        CompoundButton exchanged = (CompoundButton) boxes.get(boxes.size() - 1);
        // Ticking the last one, the cash coupon just bought, moves the single tick, so the picker
        // allows one choice at a time.
        press(exchanged);
        assertEquals(1, checked(all(picker, "cb_select")));
        view(picker, "btn_title_right").performClick();
        returnResult(picker, order);
        // The order now takes 5 off, the price of the cash coupon bought above.
        waitUntil("the exchanged cash coupon", () -> text(view(order, "tv_cash_coupont_price")).equals("-¥5.00"));
    }

    @Test
    public void anOrderTakesTheCouponPicked() throws Exception {
        login(COUPONS);
        OrderSettlementActivity order = settle();
        waitUntil("coupon on the order", () -> text(view(order, "tv_coupont_price")).startsWith("-"));
        // The order picks a coupon on its own and takes 10 off.
        assertEquals("-¥10.00", text(view(order, "tv_coupont_price")));

        view(order, "layout_coupon").performClick();
        Activity picker = followStarted();
        waitUntil("usable coupons", () -> all(picker, "cb_select").size() > 0);
        CompoundButton ticked = (CompoundButton) all(picker, "cb_select").get(0);
        assertTrue(ticked.isChecked());
        // Unticking the preset coupon and confirming leaves the order with no coupon, so the row
        // shows how many are usable instead of a discount.
        press(ticked);
        view(picker, "btn_title_right").performClick();
        returnResult(picker, order);
        waitUntil("no coupon", () -> text(view(order, "tv_coupont_price")).endsWith("张可用"));
    }

    /** The settlement of one dress, as buying it now opens it. */
    static OrderSettlementActivity settle() {
        Map<Long, GetGoodInfoListByIds> goods = new HashMap<>();
        goods.put(1L, new GetGoodInfoListByIds(1, 1, null));
        // Opens settlement for good 1 as buying it now does, with the other intent arguments left
        // null.
        return start(OrderSettlementActivity.class, OrderSettlementActivity.createIntent(RuntimeEnvironment.getApplication(), goods, null, null));
    }

    static int checked(List<View> boxes) {
        int n = 0;
        // Counts the ticked boxes; every view passed in must be a CompoundButton or the cast
        // throws.
        for (View box : boxes) n += ((CompoundButton) box).isChecked() ? 1 : 0;
        return n;
    }
}
