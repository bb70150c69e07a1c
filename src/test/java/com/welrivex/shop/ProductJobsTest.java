package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.LoginActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.ui.message.MessagesActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.SaleProductActivity;
import com.welrivex.shop.ui.shoppingcart.ShoppingCartActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.tencent.tinker.lib.tinker.Tinker;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.util.ToastUtils;

import io.reactivex.subjects.PublishSubject;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Product detail: the page, variants and quantity, cart and buy-now, follow, sheets, manufacturer, similar, evaluations, service, share, top bar. */
public class ProductJobsTest extends AppTestBase {

    /**
     * Robolectric makes a new application for each test in one process: a test starts as a fresh process
     * does, whatever the tests before it left (no signed-in user, an event bus without their screens on
     * it, no product pages on the stack, ButterKnife taking taps, no toast yet), and Tinker's instance
     * ends with the test.
     */
    @Before
    public void setUp() throws Exception {
        freshProcess();
    }

    @After
    public void tearDown() throws Exception {
        endProcess();
    }

    static void freshProcess() throws Exception {
        UserManager.getInstance().setUser(null);
        UserManager.getInstance().setAuthBean(null);
        set(RxBus.class, RxBus.getInstance(), "subject", PublishSubject.create());
        set(ProductActivityStack.class, null, "instance", null);
        set(DebouncingOnClickListener.class, null, "enabled", true);
        set(ToastUtils.class, null, "toast", null);
        set(ToastUtils.class, null, "lastText", null);
    }

    static void endProcess() throws Exception {
        set(Tinker.class, null, "sInstance", null);
        freshProcess();
    }

    static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Logs in through the app's own login screen. */
    static void logIn(String account, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        ((EditText) view(login, "et_login_accent")).setText(account);
        ((EditText) view(login, "et_login_password")).setText(password);
        click(login, "btn_login");
        waitUntil("logged in", () -> UserManager.getInstance().isLogin());
        idle(300);
    }

    /** A finger's tap: ButterKnife takes one tap per frame, so a frame passes after it. */
    static void click(Activity a, String id) {
        view(a, id).performClick();
        idle(100);
    }

    static ProductDetailActivity openProduct(long productId) {
        ProductDetailActivity a = start(ProductDetailActivity.class, ProductDetailActivity.newIntent(RuntimeEnvironment.getApplication(), productId));
        waitUntil("detail shown", () -> text(a.getWindow().getDecorView(), "tv_good_title").length() > 0
                && ((TextView) view(a, "tv_manufactor_name")).length() > 0);
        return a;
    }

    static String text(View root, String id) {
        View v = root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /** The shown view under root whose text is exactly t, or null. */
    static View byText(View root, String t) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && t.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), t);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a finger would: on its nearest clickable view. */
    static void tap(View root, String t) {
        View v = byText(root, t);
        assertNotNull("no " + t, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle(100);
    }

    static View dialog() {
        idle(100);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d != null && d.isShowing());
        return d.getWindow().getDecorView();
    }

    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Class<?> cls) {
        Intent next = nextStarted();
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void viewProductRecordsBrowseLog() {
        ProductDetailActivity a = openProduct(1);
        assertEquals("¥199.00", text(a.getWindow().getDecorView(), "tv_good_price"));
        assertEquals("红色  ，S", text(a.getWindow().getDecorView(), "tv_good_already_selected"));
        assertNotNull(byText(view(a, "layout_promotion_list"), "满300减30"));
        assertEquals("杭州木棉服饰厂", text(a.getWindow().getDecorView(), "tv_manufactor_name"));
        assertTrue(view(a, "btn_buy_now").isEnabled());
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
        waitUntil("blue S", () -> "P01G03".equals(text(dialog(), "tv_good_num").replaceAll(".*：", "")) || text(dialog(), "tv_good_num").endsWith("P01G03"));
        assertEquals("¥209.00", text(a.getWindow().getDecorView(), "tv_good_price"));
        tap(dialog(), "M");
        waitUntil("blue M, none in stock", () -> text(dialog(), "tv_good_num").endsWith("P01G04"));
        assertFalse(dialog().findViewById(R.id.btn_buy_now).isEnabled());
        assertFalse(view(a, "btn_add_shopping_cart").isEnabled());
        assertEquals(View.VISIBLE, view(a, "tv_no_inventory").getVisibility());
        EditText number = (EditText) dialog().findViewById(R.id.et_number);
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
        com.welrivex.shop.bean.product.GoodInfo row = XHApplication.getInstance().getmDaoSession().getGoodInfoDao().load(5L);
        assertNotNull(row);
        assertEquals(2, (int) row.getQuantity());
    }

    @Test
    public void addBeyondStockIsRefusedAndTheSheetStays() {
        start(MainActivity.class, null);
        logIn("13900139000", "123456");
        long had = server.cartQuantity(2, 8);
        ProductDetailActivity a = openProduct(3);
        click(a, "btn_add_shopping_cart");
        ((EditText) dialog().findViewById(R.id.et_number)).setText("16");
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
        Intent gate = nextStarted();
        assertEquals(SelectLoginTypeActivity.class.getName(), gate.getComponent().getClassName());
        Intent settle = gate.getParcelableExtra("jumpIntent");
        assertEquals(OrderSettlementActivity.class.getName(), settle.getComponent().getClassName());

        logIn("13800138000", "123456");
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
        logIn("13900139000", "123456");
        a = openProduct(3);
        ImageButton heart = (ImageButton) view(a, "ib_good_attention");
        heart.performClick();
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
        assertEquals(1, pager.getCurrentItem());
        waitUntil("counts in the tabs", () -> byText(a.getWindow().getDecorView(), "全部(2)") != null);
        assertNotNull(byText(a.getWindow().getDecorView(), "面料舒服，颜色和图片一样，很满意"));
    }

    @Test
    public void contactCustomerService() {
        ProductDetailActivity a = openProduct(1);
        click(a, "layout_customer_service");
        assertOpened(SelectLoginTypeActivity.class);
        logIn("13800138000", "123456");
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
        items.getChildAt(5).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(com.welrivex.shop.util.ShareBuilder.buildProductDetailUrl(1L, 1L), cm.getText().toString());
        click(a, "ib_msg");
        assertOpened(SelectLoginTypeActivity.class);
        click(a, "layout_shopping_cart");
        assertOpened(ShoppingCartActivity.class);
        click(a, "ib_back");
        assertTrue(a.isFinishing());
    }
}
