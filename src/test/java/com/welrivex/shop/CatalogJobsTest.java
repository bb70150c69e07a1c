/*
 * Robolectric tests cover browsing the catalogue. They exercise the category tabs, product lists
 * opened by search or category, sort and layout switches, the filter drawer, the supplier tab,
 * search suggestions and history, the other product-list screens, and a QR scanner fed built
 * camera frames. Each test starts a screen with the extras the app passes it and waits through
 * waitUntil until the served data is shown. It then checks what the screen shows, or the class and
 * extras of the next started intent. The helpers collect the visible texts of one view id in
 * screen order, so lists are compared as they appear. The class's tall screen lays out every row,
 * and only the scanner test overrides it with a normal phone size.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.welrivex.shop.ui.PubWebViewActivity;
import com.welrivex.shop.ui.ScanActivity;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.ui.product.LookSimilarActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.ProductListActivity;
import com.welrivex.shop.ui.product.ProductListOnCouponActivity;
import com.welrivex.shop.ui.product.ProductTypeListActivity;
import com.welrivex.shop.ui.product.SaleProductActivity;
import com.welrivex.shop.ui.product.SearchActivity;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Categories, product lists, the filter drawer, suppliers, search and the other product lists. */
@Config(qualifiers = "w360dp-h3000dp") // a tall phone: every row of a list is on screen
public class CatalogJobsTest extends AppTestBase {

    /** The texts of the shown views with the id, in screen order. */
    private static List<String> texts(View v, int id) {
        // A depth-first walk of the view tree.
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE drops its whole subtree, so rows of a hidden list or section
        // are never counted.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
        }
        return out;
    }

    private static Intent to(Class<?> cls) {
        // An explicit intent on the application context for the given class; callers add the
        // extras.
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static List<String> titles(Activity a) {
        return texts(a.getWindow().getDecorView(), R.id.tv_good_title);
    }

    /** A product list as the category browse opens it. */
    private static ProductListActivity category(long categoryId) {
        // Operation 4 with a categoryId is how the category tab opens a list, as
        // categoriesOpenTheirProductsAndBrands checks.
        ProductListActivity list = start(ProductListActivity.class, to(ProductListActivity.class)
                .putExtra("operation", 4).putExtra("categoryId", categoryId));
        // Waits for at least one title, so callers start from a loaded list.
        waitUntil("the products", () -> !titles(list).isEmpty());
        return list;
    }

    private static void shows(Activity a, String... titles) {
        try {
            // Passes only on the exact titles in this order. On a timeout the message also lists
            // the titles shown, so a failure shows the difference.
            waitUntil(Arrays.toString(titles), () -> titles(a).equals(Arrays.asList(titles)));
        } catch (AssertionError e) {
            // The original failure's message is kept and extended rather than replaced.
            throw new AssertionError(e.getMessage() + ", shown " + titles(a));
        }
    }

    @Test
    public void categoriesOpenTheirProductsAndBrands() throws Exception {
        grantPermissions();
        MainActivity main = start(MainActivity.class, to(MainActivity.class));
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        View tab = main.findViewById(R.id.recyclerView_category2);
        // The first category's brands are loaded by default, so their appearance marks the tab as
        // ready.
        waitUntil("the brands of the first category", () -> byText(tab, "木棉记") != null);
        assertEquals(Arrays.asList("服装", "数码", "家居", "食品"), texts(main.findViewById(R.id.recyclerView_category1), R.id.tv_classify));
        assertEquals(Arrays.asList("女装", "连衣裙", "卫衣", "男装", "衬衫", "品牌", "木棉记", "远山"), texts(tab, R.id.tv_classify));
        // Takes the intent started so far, so the ones read below belong to the taps.
        nextStarted();

        tap(main.findViewById(R.id.recyclerView_category1), "数码");
        waitUntil("the brands of 数码", () -> byText(tab, "声谷") != null);
        tap(tab, "运动手环");
        Intent category = nextStarted();
        assertEquals(ProductListActivity.class.getName(), category.getComponent().getClassName());
        // A category entry opens the product list with operation 4 and its categoryId, here 222.
        assertEquals(4, category.getIntExtra("operation", 0));
        assertEquals(222, category.getLongExtra("categoryId", 0));
        tap(tab, "声谷");
        Intent brand = nextStarted();
        // A brand opens the same list with operation 2 and a brandId instead.
        assertEquals(2, brand.getIntExtra("operation", 0));
        assertEquals(4, brand.getLongExtra("brandId", 0));
    }

    /** The screen redraws for half a second, as a display does: the drawer's slide advances as it is drawn. */
    private static void frames(Activity a) {
        View decor = a.getWindow().getDecorView();
        // The bitmap has the size of the window's decor. Thirty draws 16 ms apart cover about 480
        // ms of animation.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            decor.draw(new Canvas(bitmap));
            idle(16);
        }
    }

    /** The numbers in the shown texts with the id, e.g. 199.0 of "¥199.00" or 117 of "销量117". */
    private static List<Double> numbers(Activity a, int id) {
        List<Double> out = new ArrayList<>();
        // Strips every character but digits and the dot, e.g. "¥199.00" becomes "199.00", then
        // 199.0. A text with no digits would make parseDouble throw.
        for (String t : texts(a.findViewById(R.id.swipe_target), id)) out.add(Double.parseDouble(t.replaceAll("[^0-9.]", "")));
        return out;
    }

    private static void inOrder(Activity a, int id, boolean descending) {
        waitUntil("the list in order", () -> {
            List<Double> shown = numbers(a, id);
            List<Double> sorted = new ArrayList<>(shown);
            sorted.sort(descending ? Comparator.reverseOrder() : Comparator.naturalOrder());
            // The size check keeps an empty or half-loaded list from passing as sorted. Exactly
            // four rows must show.
            return shown.size() == 4 && shown.equals(sorted);
        });
    }

    /** The products list of a search for 棉 (cotton), as the search screen opens it. */
    private static ProductListActivity cotton() {
        // Operation 1 with a searchKey is how a search result list is opened.
        ProductListActivity list = start(ProductListActivity.class, to(ProductListActivity.class)
                .putExtra("operation", 1).putExtra("searchKey", "棉"));
        shows(list, "法式碎花连衣裙", "纯棉免烫男士衬衫", "全棉磨毛四件套", "加绒连帽卫衣");
        return list;
    }

    @Test
    public void productListSortsSwitchesStyleAndOpensProducts() throws Exception {
        ProductListActivity list = cotton();
        // The first tap on price sorts high to low; a second tap turns the order to low to high.
        list.findViewById(R.id.layout_price).performClick();
        inOrder(list, R.id.tv_good_price, true);
        list.findViewById(R.id.layout_price).performClick();
        inOrder(list, R.id.tv_good_price, false);
        list.findViewById(R.id.tv_sales_volume).performClick();
        // Sales volume sorts high to low.
        inOrder(list, R.id.tv_sales_volume, true);
        list.findViewById(R.id.tv_comprehensive).performClick();
        // The comprehensive tab brings back the server's own order.
        shows(list, "法式碎花连衣裙", "纯棉免烫男士衬衫", "全棉磨毛四件套", "加绒连帽卫衣");

        RecyclerView rv = list.findViewById(R.id.swipe_target);
        list.findViewById(R.id.ib_change_list_style).performClick();
        idle(100);
        // The style button toggles between a linear list and a grid, the grid being the start
        // state.
        assertFalse(rv.getLayoutManager() instanceof GridLayoutManager);
        list.findViewById(R.id.ib_change_list_style).performClick();
        idle(100);
        assertTrue(rv.getLayoutManager() instanceof GridLayoutManager);
        ((SwipeToLoadLoadRecyclerView) list.findViewById(R.id.recyclerView)).setRefreshing(true);
        shows(list, "法式碎花连衣裙", "纯棉免烫男士衬衫", "全棉磨毛四件套", "加绒连帽卫衣");

        // Takes the intents started so far, so the next one read is the tap's.
        nextStarted();
        tap(rv, "加绒连帽卫衣");
        assertEquals(9, nextStarted().getLongExtra("productId", 0));
        // The first row's look-similar button passes that row's product id, 1.
        rv.getChildAt(0).findViewById(R.id.btn_see_similarity).performClick();
        Intent similar = nextStarted();
        assertEquals(LookSimilarActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals(1, similar.getLongExtra("productId", 0));
        // from the suppliers tab, the list-style button goes back to the comprehensive order
        list.findViewById(R.id.tv_sales_volume).performClick();
        inOrder(list, R.id.tv_sales_volume, true);
        list.findViewById(R.id.tv_manufactor).performClick();
        // Idling lets the supplier tab load before the style button is pressed.
        idle(300);
        list.findViewById(R.id.ib_change_list_style).performClick();
        shows(list, "法式碎花连衣裙", "纯棉免烫男士衬衫", "全棉磨毛四件套", "加绒连帽卫衣");
        list.findViewById(R.id.layout_search).performClick();
        // The search bar opens the search screen.
        assertOpened(SearchActivity.class);
    }

    @Test
    public void categoryBrowseAddsTheParentsOtherProductsOnce() throws Exception {
        // 连衣裙 has one product; at its end the list goes on with the rest of 女装, once
        ProductListActivity list = category(111);
        // The second title is appended from the parent category.
        shows(list, "法式碎花连衣裙", "加绒连帽卫衣");
        // Idling gives the list time to load more at its end again. The titles must stay the same,
        // which shows the extra products are added only once.
        idle(500);
        assertEquals(Arrays.asList("法式碎花连衣裙", "加绒连帽卫衣"), titles(list));
    }

    @Test
    public void filterDrawerNarrowsTheListAndResets() throws Exception {
        ProductListActivity list = cotton();
        list.findViewById(R.id.tv_screen).performClick();
        // The drawer slides as frames are drawn, so it reports open only after these frames.
        frames(list);
        DrawerLayout drawer = list.findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        View filters = list.findViewById(R.id.goodScreenView);
        // Waits for the brand options to load inside the drawer.
        waitUntil("the filter options", () -> byText(filters, "木棉记") != null);

        // the price fields take whole numbers, as the filter reads them: keys 1 5 . 0 give 150;
        // a minimum above the maximum is turned round
        EditText min = list.findViewById(R.id.et_minimum_price);
        EditText max = list.findViewById(R.id.et_highest_price);
        // Typed as key events from the virtual keyboard map, one character at a time. The field
        // keeps only the digits, giving 150.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("15.0".toCharArray())) {
            min.dispatchKeyEvent(key);
        }
        assertEquals("150", min.getText().toString());
        max.setText("100");
        list.findViewById(R.id.btn_sure).performClick();
        // After confirming, min 150 and max 100 are swapped into 100 and 150. Two products lie in
        // that range.
        assertEquals("100", min.getText().toString());
        assertEquals("150", max.getText().toString());
        shows(list, "纯棉免烫男士衬衫", "加绒连帽卫衣");

        list.findViewById(R.id.tv_screen).performClick();
        frames(list);
        // Ticking a brand narrows the priced list further, to one product.
        tap(filters, "木棉记");
        list.findViewById(R.id.btn_sure).performClick();
        shows(list, "加绒连帽卫衣");

        list.findViewById(R.id.tv_screen).performClick();
        frames(list);
        // Reset clears the price fields and the brand selection. Confirming then shows all four
        // products again.
        list.findViewById(R.id.btn_reset).performClick();
        idle(100);
        assertEquals("", min.getText().toString());
        assertFalse(byText(filters, "木棉记").isSelected());
        list.findViewById(R.id.btn_sure).performClick();
        shows(list, "法式碎花连衣裙", "纯棉免烫男士衬衫", "全棉磨毛四件套", "加绒连帽卫衣");
    }

    @Test
    public void supplierTabListsTheFactoriesOfTheCategory() throws Exception {
        ProductListActivity list = category(221);
        list.findViewById(R.id.tv_manufactor).performClick();
        View suppliers = list.findViewById(R.id.layout_manufactor);
        waitUntil("the suppliers", () -> !texts(suppliers, R.id.tv_manufactor_name).isEmpty());
        assertEquals(Arrays.asList("深圳星河电子"), texts(suppliers, R.id.tv_manufactor_name));
        // On the supplier tab the product list is hidden (GONE) and the supplier list is shown
        // instead.
        assertEquals(View.GONE, list.findViewById(R.id.recyclerView).getVisibility());
        nextStarted();
        tap(suppliers, "深圳星河电子");
        // A supplier's name opens its shop with supplierId 2.
        Intent shop = nextStarted();
        assertEquals(ManufactorHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getLongExtra("supplierId", 0));
        tap(suppliers, "星河 X1 智能手机");
        // A product shown in the supplier's row opens its detail with productId 3.
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getLongExtra("productId", 0));
    }

    @Test
    public void productListShowsTheFailureAndRetriesOnATap() throws Exception {
        // The server is down before the screen starts, so the first load fails. The finally block
        // brings it back for later tests even if an assertion fails.
        server.setDown(true);
        try {
            ProductListActivity list = start(ProductListActivity.class, to(ProductListActivity.class)
                    .putExtra("operation", 1).putExtra("searchKey", "棉"));
            String failed = list.getString(R.string.error_data_loading_failed_and_click_retry);
            waitUntil("the failure", () -> byText(list.findViewById(R.id.recyclerView), failed) != null);
            server.setDown(false);
            // Tapping the failure text retries the load, now against a working server.
            tap(list.findViewById(R.id.recyclerView), failed);
            shows(list, "法式碎花连衣裙", "纯棉免烫男士衬衫", "全棉磨毛四件套", "加绒连帽卫衣");
        } finally {
            server.setDown(false);
        }
    }

    private static SearchActivity search() {
        SearchActivity search = start(SearchActivity.class, to(SearchActivity.class));
        // Waits for the hot words, so the search page's data has loaded before a test types.
        waitUntil("the hot words", () -> !texts(search.findViewById(R.id.tfl_hot_recommend), R.id.tv_label).isEmpty());
        return search;
    }

    @Test
    public void searchSuggestsKeepsHistoryAndOpensResults() throws Exception {
        SearchActivity search = search();
        ((EditText) search.findViewById(R.id.et_search)).setText("龙");
        // Typing a character shows matching suggestions below the field.
        waitUntil("suggestions", () -> byText(search.findViewById(R.id.recyclerView_spinner), "明前西湖龙井") != null);
        tap(search.findViewById(R.id.recyclerView_spinner), "明前西湖龙井");
        Intent results = nextStarted();
        assertEquals(ProductListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("明前西湖龙井", results.getStringExtra("searchKey"));
        // Picking a suggestion starts the result list with it as searchKey and finishes the search
        // screen.
        assertTrue(search.isFinishing());
        // Robolectric only records started intents, so the result list is started by hand from the
        // recorded one.
        ProductListActivity list = start(ProductListActivity.class, results);
        shows(list, "明前西湖龙井");

        // a hot word, then the keyboard's search: newest first in the history
        SearchActivity again = search();
        // A hot-word tap runs a search too, which adds the word to the history.
        tap(again.findViewById(R.id.tfl_hot_recommend), "四件套");
        SearchActivity third = search();
        ((EditText) third.findViewById(R.id.et_search)).setText("坚果");
        ((EditText) third.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("坚果", nextStarted().getStringExtra("searchKey"));
        SearchActivity fourth = search();
        // The history lists the newest search first, across separate search screens, so it is kept
        // outside the screen.
        waitUntil("the history", () -> texts(fourth.findViewById(R.id.tfl_search_history), R.id.tv_label)
                .equals(Arrays.asList("坚果", "四件套", "明前西湖龙井")));

        // clearing asks first
        fourth.findViewById(R.id.ib_clear_history).performClick();
        idle(100);
        // The confirmation is a dialog fragment found by its tag.
        DialogFragment confirm = (DialogFragment) fourth.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        confirm.getDialog().findViewById(R.id.btn_sure).performClick();
        waitUntil("the history cleared on screen", () -> texts(fourth.findViewById(R.id.tfl_search_history), R.id.tv_label).isEmpty());
        // With the history empty, the clear button is hidden.
        assertEquals(View.GONE, fourth.findViewById(R.id.ib_clear_history).getVisibility());
    }

    @Test
    public void searchRefusesAnEmptyKeywordAndKeepsTwentyWords() throws Exception {
        SearchActivity search = search();
        // An empty keyword gives only a hint, and the screen stays open.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(search.getString(R.string.hint_please_input_search_content), toast());
        assertFalse(search.isFinishing());

        // Twenty-one searches, each on a fresh screen. The idles let each search be stored before
        // the next one.
        for (int i = 1; i <= 21; i++) {
            SearchActivity s = start(SearchActivity.class, to(SearchActivity.class));
            idle(100);
            ((EditText) s.findViewById(R.id.et_search)).setText("词" + i);
            s.findViewById(R.id.tv_search).performClick();
            idle(100);
        }
        SearchActivity last = search();
        waitUntil("the history", () -> !texts(last.findViewById(R.id.tfl_search_history), R.id.tv_label).isEmpty());
        List<String> history = texts(last.findViewById(R.id.tfl_search_history), R.id.tv_label);
        // The history keeps the 20 newest: 词21 comes first, and the oldest, 词1, has been dropped.
        assertEquals(20, history.size());
        assertEquals("词21", history.get(0));
        assertFalse(history.contains("词1"));
    }

    @Test
    public void productsOfATypeAsAHomeBoxOpensThem() throws Exception {
        // These extras are the ones a home-page box passes: the list type, its title, paging with
        // page 1 of 10 rows, and two columns.
        ProductTypeListActivity list = start(ProductTypeListActivity.class, to(ProductTypeListActivity.class)
                .putExtra("type", "new").putExtra("title", "新品推荐").putExtra("isPage", true)
                .putExtra("page", 1).putExtra("rows", 10).putExtra("showColumn", 2));
        shows(list, "法式碎花连衣裙", "星河 X1 智能手机", "禾田麦饭石不粘锅", "每日坚果礼盒", "明前西湖龙井", "加绒连帽卫衣", "星河运动手环");
        // The title extra is shown as the screen's title.
        assertEquals("新品推荐", ((android.widget.TextView) list.findViewById(R.id.tv_title)).getText().toString());
        nextStarted();
        tap(list.findViewById(R.id.recyclerView), "每日坚果礼盒");
        assertEquals(7, nextStarted().getLongExtra("productId", 0));
    }

    @Test
    public void productsOfAPromotionOpenWithThePromotion() throws Exception {
        SaleProductActivity sale = start(SaleProductActivity.class, to(SaleProductActivity.class)
                .putExtra("saleId", 1L).putExtra("title", "家居满 199 减 20"));
        shows(sale, "禾田麦饭石不粘锅", "全棉磨毛四件套");
        nextStarted();
        tap(sale.findViewById(R.id.recyclerView), "全棉磨毛四件套");
        Intent detail = nextStarted();
        assertEquals(6, detail.getLongExtra("productId", 0));
        // A promotion's list passes its saleId on to the product detail, together with the
        // productId.
        assertEquals(1, detail.getLongExtra("saleId", 0));
    }

    @Test
    public void productsACouponAppliesTo() throws Exception {
        ProductListOnCouponActivity list = start(ProductListOnCouponActivity.class,
                to(ProductListOnCouponActivity.class).putExtra("couponId", 3L));
        // The coupon's list shows the two products the server ties to coupon 3.
        shows(list, "禾田麦饭石不粘锅", "全棉磨毛四件套");
        nextStarted();
        tap(list.findViewById(R.id.recyclerView), "禾田麦饭石不粘锅");
        assertEquals(5, nextStarted().getLongExtra("productId", 0));
    }

    @Test
    public void similarProductsOfAProduct() throws Exception {
        LookSimilarActivity similar = start(LookSimilarActivity.class,
                LookSimilarActivity.newIntent(RuntimeEnvironment.getApplication(), 3, -1L, "星河 X1 智能手机", "", 1299));
        // The similar list shows the one other product the server gives for product 3.
        shows(similar, "星河运动手环");
        nextStarted();
        // The main product's header opens its own detail, product 3.
        similar.findViewById(R.id.layout_main_good).performClick();
        assertEquals(3, nextStarted().getLongExtra("productId", 0));
        tap(similar.findViewById(R.id.recyclerView), "星河运动手环");
        assertEquals(10, nextStarted().getLongExtra("productId", 0));
    }

    /** What the back camera sees: the text's QR code, side pixels wide, in the middle of a white preview frame (NV21). */
    private static byte[] frame(String text, int width, int height, int side) throws Exception {
        // Encodes the text as a side by side module matrix.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 buffer holds width × height luma bytes, then half as many chroma bytes. For
        // example, 640 × 480 gives 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is neutral chroma. The luma loop below overwrites the first width × height bytes.
        Arrays.fill(data, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - (width - side) / 2;
                int cy = y - (height - side) / 2;
                // The code sits centred. For example, width 640, height 480 and side 200 put its
                // top-left corner at x 220, y 140. A luma byte outside the code is white, 255; a
                // dark module is 0.
                boolean dark = cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy);
                data[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scannerOpensAUrlAndShowsOtherText() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers a back camera turned 90 degrees, so the scanner finds a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        ScanActivity scan = start(ScanActivity.class, to(ScanActivity.class));
        BarcodeView barcode = ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // Reflection on the barcode library's private fields reaches the Camera it opened, so the
        // test can drive its preview.
        Field manager = CameraInstance.class.getDeclaredField("cameraManager");
        manager.setAccessible(true);
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        // Waits until a camera is open and the framing rectangle is known, since the code's size
        // is derived from that rectangle.
        waitUntil("the camera", () -> {
            try {
                return opened.get(manager.get(barcode.getCameraInstance())) != null && barcode.getPreviewFramingRect() != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Camera camera = (Camera) opened.get(manager.get(barcode.getCameraInstance()));
        // the display gives the preview its surface
        TextureView texture = (TextureView) barcode.getChildAt(0);
        // Robolectric draws nothing, so the test makes a surface and calls the texture's listener
        // itself to start the preview.
        SurfaceTexture surface = new SurfaceTexture(0);
        texture.setSurfaceTexture(surface);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
        waitUntil("the preview", () -> shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // the code fills most of the scanner's frame
        int side = Math.min(barcode.getPreviewFramingRect().width(), barcode.getPreviewFramingRect().height()) * 8 / 10;

        // other text is shown; the scanner goes on (the camera keeps sending frames)
        byte[] text = frame("XH-1001", size.width, size.height, side);
        waitUntil("the text", () -> {
            // Frames are fed again on each pass until one is decoded. A text that is not a web
            // address is shown as a toast, and the scanner keeps running.
            shadowOf(camera).invokePreviewCallback(text);
            return "XH-1001".equals(ShadowToast.getTextOfLatestToast());
        });
        assertFalse(scan.isFinishing());
        // a web address opens the page
        byte[] url = frame("http://www.mall.example/activity/spring", size.width, size.height, side);
        waitUntil("the page", () -> {
            // A web address finishes the scanner and opens the web page screen.
            shadowOf(camera).invokePreviewCallback(url);
            return scan.isFinishing();
        });
        Intent page = nextStarted();
        assertEquals(PubWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.mall.example/activity/spring", page.getStringExtra("url"));
        // The page's url and title come from the scanner as extras.
        assertEquals("扫码网页", page.getStringExtra("title"));
    }
}
