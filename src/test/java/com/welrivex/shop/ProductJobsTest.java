/*
 * Drives the product detail screen under Robolectric against the test server. Each test opens a
 * product through openProduct, then clicks views by resource name, works the sheet that dialog()
 * returns and checks texts, toasts, database rows, started intents or server state. Flows that
 * need an account first hit the login gate (SelectLoginTypeActivity), then call login with a phone
 * number and open a fresh detail screen. The assertions depend on the server's data for products
 * 1, 2 and 3, such as prices, promotion text, variant codes and stock.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.SaleProductActivity;
import com.welrivex.shop.ui.shoppingcart.ShoppingCartActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Product detail: the page, variants and quantity, cart and buy-now, follow, sheets, manufacturer, similar, evaluations, service, share, top bar. */
public class ProductJobsTest extends AppTestBase {

    /**
     * Starts the detail screen through its own newIntent and returns only once both the title and
     * the manufacturer name have text, so callers can read loaded values without their own wait.
     */
    static ProductDetailActivity openProduct(long productId) {
        ProductDetailActivity a = start(ProductDetailActivity.class, ProductDetailActivity.newIntent(RuntimeEnvironment.getApplication(), productId));
        waitUntil("detail shown", () -> text(a, "tv_good_title").length() > 0
                && text(a, "tv_manufactor_name").length() > 0);
        return a;
    }

    @Test
    public void viewProductRecordsBrowseLog() {
        ProductDetailActivity a = openProduct(1);
        assertEquals("¥199.00", text(a, "tv_good_price"));
        assertEquals("红色  ，S", text(a, "tv_good_already_selected"));
        assertNotNull(byText(view(a, "layout_promotion_list"), "满300减30"));
        assertEquals("杭州木棉服饰厂", text(a, "tv_manufactor_name"));
        assertTrue(view(a, "btn_buy_now").isEnabled());
        // The browse log is written after the page shows, so the test polls the DAO until a row
        // whose id equals the opened product id 1 appears.
        waitUntil("browse log", () -> {
            for (GoodInfoBrowseLog log : XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao().loadAll()) {
                if (log.getId() == 1L) return true;
            }
            return false;
        });
    }

    @Test
    public void chooseVariantAndQuantity() {
        ProductDetailActivity a = openProduct(1);
        click(a, "layout_good_already_selected");
        tap(dialog(), "蓝色");
        // The code label may carry a prefix ending in a full-width colon; the greedy replace keeps
        // only the text after the last such colon, and the endsWith check accepts the code either
        // way.
        waitUntil("blue S", () -> "P01G03".equals(text(dialog(), "tv_good_num").replaceAll(".*：", "")) || text(dialog(), "tv_good_num").endsWith("P01G03"));
        assertEquals("¥209.00", text(a, "tv_good_price"));
        tap(dialog(), "M");
        // Switching only the size from S to M moves to code P01G04, which has no stock, so both
        // buy buttons must turn off and the no-inventory label must show.
        waitUntil("blue M, none in stock", () -> text(dialog(), "tv_good_num").endsWith("P01G04"));
        assertFalse(dialog().findViewById(R.id.btn_buy_now).isEnabled());
        assertFalse(view(a, "btn_add_shopping_cart").isEnabled());
        assertEquals(View.VISIBLE, view(a, "tv_no_inventory").getVisibility());
        EditText number = (EditText) dialog().findViewById(R.id.et_number);
        // The quantity field clamps what is typed: 0 becomes 1 and 999 becomes 200, the asserted
        // upper bound.
        number.setText("0");
        assertEquals("1", number.getText().toString());
        number.setText("999");
        assertEquals("200", number.getText().toString());
    }

    @Test
    public void addToCartFromDetail() {
        start(MainActivity.class, null);
        ProductDetailActivity a = openProduct(2);
        click(a, "btn_add_shopping_cart");
        dialog().findViewById(R.id.img_add).performClick();
        dialog().findViewById(R.id.btn_confirm).performClick();
        waitUntil("added", () -> str(R.string.hint_add_success).equals(toast()));
        // One tap on the add button raises the default quantity of 1 to 2, so the local cart row
        // with key 5 must hold 2.
        com.welrivex.shop.bean.product.GoodInfo row = XHApplication.getInstance().getmDaoSession().getGoodInfoDao().load(5L);
        assertNotNull(row);
        assertEquals(2, (int) row.getQuantity());
    }

    @Test
    public void addBeyondStockIsRefusedAndTheSheetStays() {
        start(MainActivity.class, null);
        login("13900139000");
        // The server quantity is read before the attempt, so an unchanged value afterwards proves
        // the refused add wrote nothing.
        long had = server.cartQuantity(2, 8);
        ProductDetailActivity a = openProduct(3);
        click(a, "btn_add_shopping_cart");
        ((EditText) dialog().findViewById(R.id.et_number)).setText("16");
        // The sheet is held before confirm so the test can check that the same dialog is still
        // showing after the refusal; 16 is one more than the 15 in stock.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_confirm).performClick();
        waitUntil("refused: 15 in stock", () -> str(R.string.error_add_goods_to_shop_cart).equals(toast()));
        assertTrue(sheet.isShowing());
        assertEquals(had, server.cartQuantity(2, 8));
    }

    @Test
    public void buyNowGoesThroughLogin() {
        ProductDetailActivity a = openProduct(1);
        click(a, "btn_buy_now");
        dialog().findViewById(R.id.btn_confirm).performClick();
        // Without login, buy-now leads to the login gate, which carries the settlement intent in
        // its "jumpIntent" extra to resume after signing in.
        Intent gate = nextStarted();
        assertEquals(SelectLoginTypeActivity.class.getName(), gate.getComponent().getClassName());
        Intent settle = gate.getParcelableExtra("jumpIntent");
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());

        login("13800138000");
        // Drops the intent still pending from the login step, so the check below sees the one
        // started by the second buy-now.
        nextStarted();
        click(a, "btn_buy_now");
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertOpened(OrderSettlementActivity.class);
    }

    @Test
    public void followAndUnfollow() {
        ProductDetailActivity a = openProduct(3);
        click(a, "ib_good_attention");
        assertOpened(SelectLoginTypeActivity.class);
        login("13900139000");
        // A new detail screen is opened after login, and the heart is taken from it, not from the
        // screen opened while logged out.
        a = openProduct(3);
        ImageButton heart = (ImageButton) view(a, "ib_good_attention");
        heart.performClick();
        // The follow state is read only from the drawable's source resource id, which switches
        // between the attention and no-attention icons.
        waitUntil("followed", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.ic_good_attention);
        assertEquals(str(R.string.str_attention_product_success), toast());
        heart.performClick();
        waitUntil("unfollowed", () -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.ic_good_no_attention);
    }

    @Test
    public void promotionsAndParametersSheets() {
        ProductDetailActivity a = openProduct(1);
        click(a, "ib_sale_more");
        tap(dialog(), "满300减30");
        Intent sale = nextStarted();
        assertEquals(SaleProductActivity.class.getName(), sale.getComponent().getClassName());
        click(a, "layout_product_parameter");
        View params = dialog();
        assertNotNull(byText(params, "杭州木棉服饰厂"));
        assertNotNull(byText(params, "雪纺"));
        assertNotNull(byText(params, "浙江杭州"));
    }

    @Test
    public void manufacturerAndSimilarProducts() {
        ProductDetailActivity a = openProduct(1);
        click(a, "layout_into_factory_see");
        Intent shop = nextStarted();
        assertEquals(ManufactorHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1L, shop.getLongExtra("supplierId", 0));
        // The similar-products tab is found by its text anywhere on the screen; the product tap is
        // then limited to the detail pager so a matching text elsewhere is not hit.
        tap(a.getWindow().getDecorView(), "看相似");
        tap(view(a, "viewPager_productDetail"), "加绒连帽卫衣");
        Intent similar = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), similar.getComponent().getClassName());
    }

    @Test
    public void seeAllEvaluations() {
        ProductDetailActivity a = openProduct(1);
        click(a, "btn_see_all_evaluate");
        ViewPager pager = (ViewPager) view(a, "viewPager");
        idle(200);
        // See-all switches the pager to index 1; the short idle lets the page change settle first.
        assertEquals(1, pager.getCurrentItem());
        waitUntil("counts in the tabs", () -> byText(a.getWindow().getDecorView(), "全部(2)") != null);
        assertNotNull(byText(a.getWindow().getDecorView(), "面料舒服，颜色和图片一样，很满意"));
    }

    @Test
    public void contactCustomerService() {
        ProductDetailActivity a = openProduct(1);
        click(a, "layout_customer_service");
        assertOpened(SelectLoginTypeActivity.class);
        login("13800138000");
        a = openProduct(1);
        click(a, "layout_customer_service");
        waitUntil("chat opened", () -> {
            Intent next = nextStarted();
            return next != null && next.getComponent().getClassName().equals(ChatActivity.class.getName())
                    && next.getStringExtra("chatUserName") != null;
        });
    }

    @Test
    public void shareLinkAndTopBar() {
        ProductDetailActivity a = openProduct(1);
        click(a, "img_share");
        View share = dialog();
        android.support.v7.widget.RecyclerView items = share.findViewById(R.id.recyclerView_share);
        // The sixth share entry (index 5) must put the product link on the clipboard, built from
        // ids 1 and 1 by the same ShareBuilder method the app uses.
        items.getChildAt(5).performClick();
        assertEquals(com.welrivex.shop.util.ShareBuilder.buildProductDetailUrl(1L, 1L), clipboard());
        click(a, "ib_msg");
        assertOpened(SelectLoginTypeActivity.class);
        click(a, "layout_shopping_cart");
        assertOpened(ShoppingCartActivity.class);
        click(a, "ib_back");
        assertTrue(a.isFinishing());
    }
}
