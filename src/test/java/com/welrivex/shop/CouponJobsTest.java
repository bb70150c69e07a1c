package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivex.shop.ui.LoginActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.home.CouponCenterActivity;
import com.welrivex.shop.ui.product.ProductListOnCouponActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** Jobs CP1-CP6: the coupon center, my coupons, coupons and cash coupons on an order, invitations. */
public class CouponJobsTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        grantPermissions();
    }

    /** Logs in as the seed's first user through the login screen, as a user does. */
    static void login() {
        UserManager.getInstance().logout();
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) view(login, "et_login_accent")).setText("13800138000");
        ((EditText) view(login, "et_login_password")).setText("123456");
        view(login, "btn_login").performClick();
        waitUntil("login", () -> UserManager.getInstance().isLogin() && login.isFinishing());
    }

    /** The shown views with the id, in screen order. */
    static List<View> all(Activity activity, String idName) {
        List<View> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), activity.getResources().getIdentifier(idName, "id", activity.getPackageName()), out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void couponCenterClaimsAfterLoginAndOpensTheCouponsProducts() throws Exception {
        UserManager.getInstance().logout();
        CouponCenterActivity center = start(CouponCenterActivity.class, new Intent());
        waitUntil("coupons", () -> all(center, "tv_coupon_type_name").size() >= 2);
        assertEquals("数码专享券", text(all(center, "tv_coupon_type_name").get(1)));
        all(center, "btn_receive_now").get(1).performClick();
        Activity next = followStarted();
        assertEquals(SelectLoginTypeActivity.class, next.getClass());

        login();
        CouponCenterActivity again = start(CouponCenterActivity.class, new Intent());
        waitUntil("coupons", () -> all(again, "tv_coupon_type_name").size() >= 2);
        int claimable = all(again, "btn_receive_now").size();
        View row = (View) all(again, "tv_coupon_type_name").get(1).getParent().getParent();
        row.findViewById(R.id.btn_receive_now).performClick();
        waitUntil("claimed", () -> row.findViewById(R.id.btn_come_in_see).getVisibility() == View.VISIBLE);
        assertEquals(claimable - 1, all(again, "btn_receive_now").size());

        row.findViewById(R.id.btn_come_in_see).performClick();
        Activity products = followStarted();
        assertEquals(ProductListOnCouponActivity.class, products.getClass());
        waitUntil("products", () -> all(products, "tv_good_title").size() > 0);
        assertEquals("星河 X1 智能手机", text(all(products, "tv_good_title").get(0)));
    }
}
