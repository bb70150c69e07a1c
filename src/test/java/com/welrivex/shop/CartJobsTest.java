/*
 * Robolectric tests drive the app's cart screens and check both what the UI shows and what the
 * test server or the local GoodInfoDao store records. The helpers at the top add goods from a
 * product page, switch to the cart tab, find a cart row by its goods name, and read a row's
 * quantity or the tab's badge. Each test chains them after starting MainActivity, logging in first
 * when the server cart is meant. Goods added before login land in the local store, and login
 * uploads them. A test that changes server stock restores it in a finally block so later tests see
 * the old value.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivex.shop.dao.GoodInfoDao;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.shoppingcart.ShoppingCartActivity;
import com.welrivex.shop.ui.shoppingcart.ShoppingCartFragment;
import com.welrivex.shop.util.ShareBuilder;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The shopping cart: local and server carts, selection and totals, quantities, promotions, delete, follow, share, checkout. */
public class CartJobsTest extends AppTestBase {

    static GoodInfoDao localCart() {
        // The local cart is read straight from the app's database session, so a test can check a
        // quantity by the key it loads, e.g. load(5L) after adding product 2.
        return XHApplication.getInstance().getmDaoSession().getGoodInfoDao();
    }

    /** Adds the product's default goods from its page, as the user does (the main screen's cart takes the event). */
    static void addFromDetail(long productId) {
        ProductDetailActivity a = ProductJobsTest.openProduct(productId);
        click(a, "btn_add_shopping_cart");
        // The toast count is taken before confirming, so the wait passes only on a new success
        // toast. Two adds in a row would otherwise pass on the first add's toast.
        int shown = ShadowToast.shownToastCount();
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil("added", () -> ShadowToast.shownToastCount() > shown && str(R.string.hint_add_success).equals(toast()));
    }

    /** Taps the cart tab of the main screen and returns the cart's view. */
    static View cartTab(MainActivity main) {
        tap(view(main, "pageBottomTab"), str(R.string.str_shopping_cart));
        // The cart is the third page of the view pager, index 2, once its bottom tab has been
        // tapped.
        return ((ViewGroup) view(main, "viewPager")).getChildAt(2);
    }

    /** The cart row that shows the goods' name, once the cart shows it. */
    static View row(View cart, String name) {
        // The list is looked up by its id name at run time.
        RecyclerView list = cart.findViewById(cart.getResources().getIdentifier("swipe_target", "id", cart.getContext().getPackageName()));
        // Each pass scrolls half a list height down until the name is shown, and at the bottom
        // jumps back to the top, so a row above the visible part is found on a later pass.
        waitUntil("row " + name, () -> {
            if (byText(cart, name) != null) return true;
            if (list.canScrollVertically(1)) list.scrollBy(0, list.getHeight() / 2);
            else list.scrollToPosition(0);
            return false;
        });
        View v = byText(cart, name);
        while (v.getId() != R.id.layout_product_shopping_cart_root) v = (View) v.getParent();
        return v;
    }

    static String number(View row) {
        // The quantity as the row's number field shows it, as a string.
        return ((EditText) row.findViewById(R.id.et_number)).getText().toString();
    }

    static String badge(MainActivity main) {
        // The badge is the second child of the tab item two levels above the tab's label. A hidden
        // badge reads as "", so "" means no badge is shown.
        ViewGroup tab = (ViewGroup) byText(view(main, "pageBottomTab"), str(R.string.str_shopping_cart)).getParent().getParent();
        TextView badge = (TextView) tab.getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void localCartBeforeLogin() {
        MainActivity main = start(MainActivity.class, null);
        addFromDetail(2);
        addFromDetail(2);
        // Two adds of the same goods merge into one local entry with quantity 2, not two entries.
        assertEquals(2, (int) localCart().load(5L).getQuantity());
        View cart = cartTab(main);
        View row = row(cart, "纯棉免烫男士衬衫");
        assertEquals("2", number(row));
        assertEquals("2", badge(main));

        row.findViewById(R.id.img_add).performClick();
        // The row's plus button writes through to the local store, 2 becoming 3.
        waitUntil("3 in the local cart", () -> localCart().load(5L).getQuantity() == 3);

        tap(cart, str(R.string.str_edit));
        // In edit mode, deleting with nothing ticked only shows a hint.
        click(main, "btn_delete");
        assertEquals(str(R.string.hint_please_select_one_good), toast());
        row(cart, "纯棉免烫男士衬衫").findViewById(R.id.layout_enhance_cb_select).performClick();
        click(main, "btn_delete");
        // Deleting asks for confirmation first.
        tap(dialog(), str(R.string.str_sure));
        waitUntil("emptied", () -> byText(cart, str(R.string.hint_shopping_cart_empty)) != null);
        // The confirmed delete removes the entry from the local store and hides the badge.
        assertNull(localCart().load(5L));
        assertEquals("", badge(main));
    }

    @Test
    public void uploadAfterLoginAndCheckout() {
        MainActivity main = start(MainActivity.class, null);
        addFromDetail(1);
        // The server quantity is read before login, so the check holds whatever an earlier test
        // left on the server.
        long before = server.cartQuantity(2, 1);
        login("13900139000");
        // Login uploads the local cart and then empties it: the server count grows by exactly the
        // one added here.
        waitUntil("uploaded", () -> server.cartQuantity(2, 1) == before + 1 && localCart().count() == 0);

        View cart = cartTab(main);
        View row = row(cart, "法式碎花连衣裙");
        click(main, "btn_settlement");
        // Checkout with no row ticked is refused with the same hint as delete.
        assertEquals(str(R.string.hint_please_select_one_good), toast());
        press(row.findViewById(R.id.cb_select));
        long q = before + 1;
        // Worked number: 199 each, less 30 once the sum reaches 300. For q = 1 that is 199.00; for
        // q = 2 it is 398 - 30 = 368.00.
        double total = 199 * q - (199 * q >= 300 ? 30 : 0);
        // Compared as the cart's own text, with a yuan sign and two decimals.
        waitUntil("total", () -> String.format("¥%.2f", total).equals(text(cart, "tv_total")));
        click(main, "btn_settlement");
        Intent settle = nextStarted();
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());
    }

    @Test
    public void changeQuantityOnServer() {
        MainActivity main = start(MainActivity.class, null);
        login("13900139000");
        addFromDetail(9);
        // Read after the add, so the plus button is checked against the current server value.
        long q = server.cartQuantity(2, 22);
        View row = row(cartTab(main), "加绒连帽卫衣");
        row.findViewById(R.id.img_add).performClick();
        waitUntil("one more on the server", () -> server.cartQuantity(2, 22) == q + 1);

        // a changed row gets ticked, and the cart is priced and reloaded
        waitUntil("ticked and priced", () -> ((CheckBox) row(view(main, "viewPager"), "加绒连帽卫衣").findViewById(R.id.cb_select)).isChecked()
                && !"¥0.00".equals(text(view(main, "viewPager"), "tv_total")));
        // Idling lets the reload settle. The row is then looked up again, since the reload can
        // rebuild the list's views.
        idle(500);
        row = row(view(main, "viewPager"), "加绒连帽卫衣");
        assertEquals(String.valueOf(q + 1), number(row));
        row.findViewById(R.id.et_number).performClick();
        EditText typed = (EditText) dialog().findViewById(R.id.et_number);
        typed.setText("999");
        // The quantity dialog caps what is typed at 200, so 999 shows as 200.
        assertEquals("200", typed.getText().toString());
        tap(dialog(), str(R.string.str_sure));
        // The server refuses 200 because only 18 are in stock. Screen and server both keep the old
        // quantity.
        waitUntil("refused: 18 in stock", () -> str(R.string.error_update_goods_num_failed).equals(toast()));
        assertEquals(String.valueOf(q + 1), number(row(view(main, "viewPager"), "加绒连帽卫衣")));
        assertEquals(q + 1, server.cartQuantity(2, 22));
    }

    @Test
    public void switchPromotion() {
        MainActivity main = start(MainActivity.class, null);
        login("13900139000");
        addFromDetail(2);
        // Read before the switch, to show that changing the promotion leaves the quantity alone.
        long q = server.cartQuantity(2, 5);
        View row = row(cartTab(main), "纯棉免烫男士衬衫");
        press(row.findViewById(R.id.btn_update));
        RecyclerView sales = dialog().findViewById(R.id.recyclerView);
        // These goods offer two promotions. Picking the second leaves the server holding promotion
        // 4 for the cart entry.
        assertEquals(2, sales.getChildCount());
        press(sales.getChildAt(1));
        waitUntil("switched", () -> str(R.string.hint_update_success).equals(toast()));
        assertEquals(Long.valueOf(4), server.cartSale(2, 5));
        assertEquals(q, server.cartQuantity(2, 5));
    }

    @Test
    public void shareListAndMoveToFollowed() {
        MainActivity main = start(MainActivity.class, null);
        login("13900139000");
        addFromDetail(4);
        View cart = cartTab(main);
        // Waits for the row before entering edit mode, so editing and ticking act on a loaded
        // cart.
        row(cart, "声谷降噪蓝牙耳机");
        tap(cart, str(R.string.str_edit));
        click(main, "btn_move_to_attention");
        assertEquals(str(R.string.hint_please_select_one_good), toast());
        row(cart, "声谷降噪蓝牙耳机").findViewById(R.id.layout_enhance_cb_select).performClick();

        click(main, "btn_share");
        RecyclerView items = dialog().findViewById(R.id.recyclerView_share);
        // The sixth share item copies a link. Its expected value is built by ShareBuilder from the
        // single goods id 12.
        items.getChildAt(5).performClick();
        assertEquals(ShareBuilder.buildProductListUrl(Collections.singletonList(12L)), clipboard());

        click(main, "btn_move_to_attention");
        // Moving adds a follow on the server and removes the goods from the server cart.
        waitUntil("moved", () -> server.follows(2, 12) && server.cartQuantity(2, 12) == 0);
        waitUntil("gone from the cart", () -> byText(cart, "声谷降噪蓝牙耳机") == null);
        // the moved goods are no longer selected: sharing asks for a selection
        click(main, "btn_share");
        assertEquals(str(R.string.hint_please_select_one_good), toast());
    }

    @Test
    public void cartScreenWithSoldOutGoods() {
        start(MainActivity.class, null);
        login("13900139000");
        addFromDetail(10);
        // setStore returns the old stock, which the finally block puts back.
        long store = server.setStore(24, 0);
        try {
            ProductDetailActivity detail = ProductJobsTest.openProduct(10);
            click(detail, "layout_shopping_cart");
            // The cart icon on the product page starts ShoppingCartActivity. Robolectric only
            // records that intent, so the test builds the screen from it.
            ActivityController<ShoppingCartActivity> turned = Robolectric.buildActivity(ShoppingCartActivity.class, nextStarted()).setup().visible();
            // turning the phone keeps one cart on the screen
            turned.recreate();
            ShoppingCartActivity screen = turned.get();
            // The fragments are counted after the recreate; exactly one cart fragment may remain.
            int carts = 0;
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ShoppingCartFragment) carts++;
            }
            assertEquals(1, carts);
            View row = row(screen.getWindow().getDecorView(), "星河运动手环");
            // Sold-out goods cannot be ticked and show the no-stock image.
            assertFalse(row.findViewById(R.id.cb_select).isEnabled());
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_no_store).getVisibility());
            // The title bar's back button finishes the screen.
            view(screen, "layout_content").findViewById(R.id.img_title_back).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            server.setStore(24, store);
        }
    }
}
