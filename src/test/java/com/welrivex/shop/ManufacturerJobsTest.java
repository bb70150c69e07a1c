/*
 * Drives the manufacturer screens against the test server: a shop's home page, a shop profile, the
 * small mall's category list, the followed-shops list reached from the main screen, and the
 * desktop shortcut switch. findRecycler, shows and login come from ChatJobsTest. Each test that
 * follows a shop also unfollows it, which returns the server's follow state and fan count to where
 * they started. The mall-list test does this in a finally block.
 */
package com.welrivex.shop;

import static com.welrivex.shop.ChatJobsTest.findRecycler;
import static com.welrivex.shop.ChatJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.manufactor.AttentionManufactorListActivity;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.ui.manufactor.ManufactorInfoActivity;
import com.welrivex.shop.ui.manufactor.ManufacturerTabActivity;

import java.util.List;

import me.iwf.photopicker.PhotoPreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Manufacturers and followed shops. */
public class ManufacturerJobsTest extends AppTestBase {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @SuppressWarnings("unchecked")
    static List<ProductBean> products(Activity home) {
        // Reads products from the adapter's data rather than from views, so rows off screen count
        // as well.
        RecyclerView list = (RecyclerView) view(home, "recyclerView_products");
        return ((BaseQuickAdapter<ProductBean, ?>) list.getAdapter()).getData();
    }

    /** The three products, by price ascending (1) or descending (-1). */
    static boolean pricesSorted(Activity home, int order) {
        List<ProductBean> p = products(home);
        // Needs exactly three products, each strictly beyond the one before: for prices 30, 20, 10
        // and order -1, -1*(20-30)=10 and -1*(10-20)=10 are both positive; equal neighbours fail
        // in either order.
        return p.size() == 3 && order * (p.get(1).getDefaultPrice() - p.get(0).getDefaultPrice()) > 0
                && order * (p.get(2).getDefaultPrice() - p.get(1).getDefaultPrice()) > 0;
    }

    @Test
    public void manufacturerHomeSortsFollowsAndContacts() throws Exception {
        // Opens supplier 1 through the activity's own start intent.
        ManufactorHomeActivity home = start(ManufactorHomeActivity.class, ManufactorHomeActivity.getStartIntent(app(), 1));
        waitUntil("the shop", () -> shows(home, "杭州木棉服饰厂") && products(home).size() == 3);
        // following needs a login
        click(home, "layout_attention");
        assertOpened(SelectLoginTypeActivity.class);

        // The first tap on price sorts high to low, the second low to high.
        click(home, "layout_price");
        waitUntil("prices high to low", () -> pricesSorted(home, -1));
        click(home, "layout_price");
        waitUntil("prices low to high", () -> pricesSorted(home, 1));
        click(home, "ib_change_list_style");
        // The exact class check rejects a GridLayoutManager, which extends LinearLayoutManager, so
        // the style really switched to a plain list.
        assertTrue(((RecyclerView) view(home, "recyclerView_products")).getLayoutManager().getClass() == LinearLayoutManager.class);
        // the shop video: on mobile data it asks first
        click(home, "ib_play_thumbnail");
        idle(200);
        // The latest dialog must carry the mobile-data confirmation; confirming it shows the media
        // controller.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                home.getString(R.string.hint_current_network_is_mobile_confirm_play)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals(View.VISIBLE, view(home, "myMediaController").getVisibility());

        // Logs in while the shop screen stays open, so the same button now follows through the
        // server.
        ChatJobsTest.login();
        click(home, "layout_attention");
        waitUntil("the follow", () -> shows(home, home.getString(R.string.str_already_attention)));
        waitUntil("the fan count", () -> shows(view(home, "tv_fans_num"), "1"));
        click(home, "layout_attention");
        // sure() answers the confirmation that unfollowing asks for.
        sure();
        waitUntil("the unfollow", () -> shows(view(home, "tv_attention"), home.getString(R.string.str_attention)));
        waitUntil("the fan count", () -> shows(view(home, "tv_fans_num"), "0"));

        click(home, "layout_contact_customer");
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A default of -1 makes a missing supplierId fail.
        assertEquals(1, chat.getLongExtra("supplierId", -1));
        click(home, "tv_manufacturer_name");
        assertOpened(ManufactorInfoActivity.class);
    }

    @Test
    public void manufacturerProfileShowsCertificatesAndSimilarShops() throws Exception {
        // Opens supplier 2 with a plain extra instead of the start-intent helper.
        Activity info = start(ManufactorInfoActivity.class, new Intent().putExtra("supplierId", 2L));
        RecyclerView similar = findRecycler(view(info, "recyclerView"));
        // the three other shops
        waitUntil("the similar shops", () -> similar.getAdapter() != null
                && ((BaseQuickAdapter<?, ?>) similar.getAdapter()).getData().size() == 3);
        assertTrue(shows(info, "深圳星河电子"));
        assertTrue(shows(view(info, "tv_product_num"), "3"));

        click(info, "layout_certificates_info");
        assertOpened(PhotoPreviewActivity.class);
        // Scrolls to position 1 and idles so its view exists; the shop it opens must differ from
        // supplier 2.
        similar.scrollToPosition(1);
        idle(200);
        similar.getLayoutManager().findViewByPosition(1).performClick();
        Intent shop = nextStarted();
        assertEquals(ManufactorHomeActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getLongExtra("supplierId", -1) != 2);
    }

    @Test
    public void smallMallListsManufacturersByCategoryAndFollowsFromTheList() throws Exception {
        ChatJobsTest.login();
        Activity mall = start(ManufacturerTabActivity.class, new Intent());
        waitUntil("the tabs", () -> shows(mall, "服装") && shows(mall, "数码"));
        waitUntil("the clothing makers", () -> shows(mall, "杭州木棉服饰厂"));
        // The category page's list is found inside the pager.
        RecyclerView list = findRecycler(view(mall, "viewPager"));
        // the banner header, then the shop
        View row = list.getChildAt(1);
        row.findViewById(R.id.layout_attention).performClick();
        // The success toast is the sign the follow reached the server.
        waitUntil("the follow", () -> app().getString(R.string.str_attention_manufactor_success).equals(toast()));
        // The unfollow sits in finally so it runs even when the open check fails.
        try {
            idle(100);
            row.performClick();
            Intent shop = nextStarted();
            assertEquals(1, shop.getLongExtra("supplierId", -1));
        } finally {
            idle(100);
            row.findViewById(R.id.layout_attention).performClick();
            waitUntil("the unfollow", () -> app().getString(R.string.str_cancel_attention_manufactor_success).equals(toast()));
        }
    }

    @Test
    public void followedManufacturersAreListedFromMe() throws Exception {
        ChatJobsTest.login();
        ManufactorHomeActivity home = start(ManufactorHomeActivity.class, ManufactorHomeActivity.getStartIntent(app(), 3));
        waitUntil("the shop", () -> shows(home, "佛山禾田家居"));
        click(home, "layout_attention");
        waitUntil("the follow", () -> shows(view(home, "tv_attention"), home.getString(R.string.str_already_attention)));

        // A new main screen is started after following, so it loads the followed shop.
        MainActivity main = start(MainActivity.class, new Intent());
        idle(500);
        click(main, "layout_attention_manufactory");
        Activity followed = followStarted();
        assertEquals(AttentionManufactorListActivity.class, followed.getClass());
        waitUntil("the followed shop", () -> shows(followed, "佛山禾田家居"));
        findRecycler(view(followed, "recyclerView")).getChildAt(0).performClick();
        // The row of the followed list opens supplier 3.
        assertEquals(3, nextStarted().getLongExtra("supplierId", -1));

        // The shop screen from the start is still open and unfollows the shop.
        click(home, "layout_attention");
        sure();
        waitUntil("the unfollow", () -> shows(view(home, "tv_attention"), home.getString(R.string.str_attention)));
    }

    @Test
    public void theDesktopShortcutSwitchAddsAShortcutThatOpensTheShop() throws Exception {
        // the seed shop's own logo, served by the replacement server
        ManufactorHomeActivity home = start(ManufactorHomeActivity.class, ManufactorHomeActivity.getStartIntent(app(), 4));
        // Opens supplier 4; press() turns the switch on, and the toast comes before the install
        // broadcast is read.
        waitUntil("the shop", () -> shows(home, "福建山野茶业"));
        Switch shortcutSwitch = (Switch) view(home, "switch_shortcut");
        press(shortcutSwitch);
        waitUntil("the shortcut", () -> "已添加".equals(toast()));
        // The shortcut is added by broadcasting the launcher's install action, carrying the shop
        // name and the intent to open.
        Intent install = broadcast("com.android.launcher.action.INSTALL_SHORTCUT");
        assertEquals("福建山野茶业", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

        // the launcher starts what the shortcut holds
        Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(4, shortcut.getLongExtra("supplierId", -1));
        // Resolves the shortcut's intent through the package manager to prove it targets
        // ManufactorHomeActivity, then starts it as a launcher would.
        String target = app().getPackageManager().resolveActivity(shortcut, 0).activityInfo.name;
        assertEquals(ManufactorHomeActivity.class.getName(), target);
        Activity opened = start(ManufactorHomeActivity.class, new Intent(shortcut).setClassName(app(), target));
        waitUntil("the shop from its shortcut", () -> shows(opened, "福建山野茶业"));

        idle(100);
        // Turning the switch off sends the uninstall broadcast with the same name.
        press(shortcutSwitch);
        assertEquals("福建山野茶业", broadcast("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
    }

    /**
     * Searches the recorded broadcasts from newest to oldest, so the latest one with the action is
     * returned; null if none matches.
     */
    static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }
}
