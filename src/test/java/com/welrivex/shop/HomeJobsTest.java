/*
 * Drives the home tab of the main screen against the test server. home() builds MainActivity
 * through a controller kept in a field, so tests can later rotate, pause or destroy the same
 * activity. It waits for recommendations and clears earlier activity starts, so nextStarted
 * returns only what a test's own clicks open. The helpers read the feed from the home fragment's
 * adapter data. Item classes and ProductBean item types tell boxes, box products (type 3), videos
 * and recommendations (type 7) apart. row() scrolls a position on screen to reach its view.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.welrivex.shop.bean.base.BaseHomeItemEntity;
import com.welrivex.shop.bean.home.HomeBox;
import com.welrivex.shop.bean.home.ProductHeader;
import com.welrivex.shop.bean.home.VideoBean;
import com.welrivex.shop.bean.product.ProductBean;
import com.welrivex.shop.services.AppNotifyService;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.ScanActivity;
import com.welrivex.shop.ui.home.HomeFragment;
import com.welrivex.shop.ui.product.ProductDetailActivity;
import com.welrivex.shop.ui.product.ProductTypeListActivity;
import com.welrivex.shop.ui.product.SaleProductActivity;
import com.welrivex.shop.ui.product.SearchActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.widget.videomanage.video.VideoPlayerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The home tab against the replacement server. */
public class HomeJobsTest extends AppTestBase {

    /**
     * Set only by home(); the error-view test starts MainActivity without it.
     */
    private ActivityController<MainActivity> controller;

    /** A recommended product of the home feed. */
    private static final Predicate<Object> RECOMMENDED = o -> o instanceof ProductBean && ((ProductBean) o).getItemType() == 7;


    /** Starts the app's main screen and waits until the home feed shows its recommendations. */
    private MainActivity home() throws Exception {
        // Granted before setup() runs the activity's creation, so startup runs with the
        // permissions in place.
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume; visible() attaches the window so views lay out
        // and clicks and scrolling reach them.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().visible();
        MainActivity main = controller.get();
        feedLoaded(main);
        // Clears the starts made while loading, so a test's nextStarted sees only its own.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /**
     * Searches the activity's fragments by class; an AssertionError with a message makes a missing
     * tab fail plainly.
     */
    private static HomeFragment fragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    private static RecyclerView list(MainActivity main) {
        return fragment(main).getView().findViewById(R.id.swipe_target);
    }

    @SuppressWarnings("unchecked")
    private static List<BaseHomeItemEntity> items(MainActivity main) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter) list(main).getAdapter()).getData();
    }

    private static int count(MainActivity main, Predicate<Object> p) {
        RecyclerView rv = list(main);
        // Returns 0 before the adapter is set, so count can run inside a wait that begins before
        // the feed exists.
        if (rv.getAdapter() == null) return 0;
        int n = 0;
        for (Object o : items(main)) if (p.test(o)) n++;
        return n;
    }

    /** Waits until the home feed shows its recommendations. */
    static void feedLoaded(MainActivity main) {
        // The feed counts as loaded once it shows at least one recommendation.
        waitUntil("the home feed", () -> !recommended(main).isEmpty());
    }

    /** The ids of the recommended products the feed shows, in its order. */
    private static List<Long> recommended(MainActivity main) {
        List<Long> ids = new ArrayList<>();
        // The same guard keeps the wait from failing before the adapter is set.
        if (list(main).getAdapter() == null) return ids;
        for (Object o : items(main)) if (RECOMMENDED.test(o)) ids.add(((ProductBean) o).getId());
        return ids;
    }

    private static int positionOf(MainActivity main, Predicate<Object> p) {
        List<BaseHomeItemEntity> items = items(main);
        // Returns the first match's index in the adapter data, which is the list position row()
        // scrolls to.
        for (int i = 0; i < items.size(); i++) if (p.test(items.get(i))) return i;
        throw new AssertionError("not in the feed");
    }

    /** Scrolls the feed as the user does until the item is on screen, and returns its row. */
    private static View row(MainActivity main, int position) {
        RecyclerView rv = list(main);
        // Only rows on screen have a view holder, so the scroll and a short idle for layout must
        // come before the lookup; the assert names the position if it is still off screen.
        rv.scrollToPosition(position);
        idle(200);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " on screen", holder);
        return holder.itemView;
    }




    @Test
    public void feedShowsBannersNavsBoxesAndRecommendations() throws Exception {
        MainActivity main = home();
        ViewPager banners = main.findViewById(R.id.viewPager_home_banner);
        // The expected counts are what the test server serves: 3 banners, 8 nav icons, 5 boxes, 6
        // box products, 2 videos and 6 recommendations on the first page.
        assertEquals(3, banners.getAdapter().getCount());
        RecyclerView navs = list(main).findViewById(R.id.recyclerView);
        assertEquals(8, navs.getAdapter().getItemCount());
        assertEquals(5, count(main, o -> o instanceof HomeBox));
        assertEquals(6, count(main, o -> o instanceof ProductBean && ((ProductBean) o).getItemType() == 3));
        assertEquals(2, count(main, o -> o instanceof VideoBean));
        List<Long> firstPage = recommended(main);
        assertEquals(6, firstPage.size());
        TextSwitcher keywords = main.findViewById(R.id.adv);
        // Waits for the keyword switcher's first text; 5 seconds later a different text must show,
        // so the keywords rotate on a timer.
        waitUntil("the search keywords", () -> ((TextView) keywords.getCurrentView()).getText().length() > 0);
        String first = ((TextView) keywords.getCurrentView()).getText().toString();
        idle(5000);
        assertFalse(first.equals(((TextView) keywords.getCurrentView()).getText().toString()));

        // the first load-more adds the 4 products the first page did not have; pulling down brings the first page back
        row(main, items(main).size() - 1);
        waitUntil("the next page", () -> recommended(main).size() >= 10);
        List<Long> ten = recommended(main).subList(0, 10);
        // The first 10 ids start with the first page's 6 and are all distinct, so the second page
        // adds 4 new products without repeats.
        assertEquals(firstPage, ten.subList(0, 6));
        assertEquals(10, new HashSet<>(ten).size());
        // Keeps the first recommended item object; the wait below checks by identity until no item
        // is that object, meaning the refresh replaced the data.
        Object before = items(main).get(positionOf(main, RECOMMENDED));
        // Scrolls to the top, then sets the swipe layout refreshing as a pull-down would.
        list(main).scrollToPosition(0);
        ((com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView) fragment(main).getView()
                .findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitUntil("the first page again", () -> items(main).stream().noneMatch(o -> o == before));
        // After the refresh the recommendations equal the first page again, so paging starts over.
        assertEquals(firstPage, recommended(main));

        // closing the screen stops the keywords
        controller.pause().stop().destroy();
        // Read after destroy; 6 seconds is longer than the 5 used above, so an unchanged text
        // shows the rotation stopped.
        String shown = ((TextView) keywords.getCurrentView()).getText().toString();
        idle(6000);
        assertEquals(shown, ((TextView) keywords.getCurrentView()).getText().toString());
    }

    @Test
    public void feedOpensWhatItShows() throws Exception {
        MainActivity main = home();
        // a banner: its link names the product list of a type
        ViewPager banners = main.findViewById(R.id.viewPager_home_banner);
        // The first banner's link opens the product list with type "hot".
        banners.getChildAt(0).performClick();
        Intent banner = nextStarted();
        assertEquals(ProductTypeListActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("hot", banner.getStringExtra("type"));

        // a nav icon that needs a login sends a guest to the login first
        UserManager.getInstance().logout();
        RecyclerView navs = list(main).findViewById(R.id.recyclerView);
        navs.getChildAt(1).performClick();
        assertOpened(SelectLoginTypeActivity.class);

        // a box header's "more" opens the box's product list with the box's paging
        int hot = positionOf(main, o -> o instanceof HomeBox && "热销榜".equals(((HomeBox) o).getName()));
        // The box named 热销榜 is found by name, and its header is clicked.
        row(main, hot).findViewById(R.id.layout_home_mould_head).performClick();
        Intent more = nextStarted();
        assertEquals(ProductTypeListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("热销榜", more.getStringExtra("title"));
        // The box's paging travels as the rows extra, here 10.
        assertEquals(10, more.getIntExtra("rows", 0));

        // a product of a box
        int product = positionOf(main, o -> o instanceof ProductBean && ((ProductBean) o).getItemType() == 3);
        row(main, product).performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The productId extra must be the clicked bean's id; 0 is the default when it is missing.
        assertEquals(((ProductBean) items(main).get(product)).getId(), detail.getLongExtra("productId", 0));

        // a promotion tile
        int sales = positionOf(main, o -> o instanceof HomeBox && ((HomeBox) o).getMbType() == 1);
        RecyclerView tiles = row(main, sales).findViewById(R.id.as_recyclerView);
        ViewGroup block = (ViewGroup) tiles.getChildAt(0);
        block.getChildAt(0).performClick();
        Intent sale = nextStarted();
        assertEquals(SaleProductActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals(1, sale.getLongExtra("saleId", 0));

        // a coupon tile is still under development
        int coupons = positionOf(main, o -> o instanceof HomeBox && ((HomeBox) o).getMbType() == 2);
        ((RecyclerView) row(main, coupons).findViewById(R.id.recyclerView_type2)).getChildAt(0).performClick();
        assertEquals("开发中...", toast());
    }

    @Test
    public void boxVideoPlaysInlineAndFullScreen() throws Exception {
        MainActivity main = home();
        int position = positionOf(main, o -> o instanceof VideoBean);
        VideoBean video = (VideoBean) items(main).get(position);
        // Registers a 60-second media for the video URL with Robolectric's media player shadow, so
        // playback can start on that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(video.getVideoUrl())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        row(main, position).findViewById(R.id.layout_video_play_area).performClick();
        // A short idle lets the click show the confirmation dialog, which is a child fragment of
        // the home fragment tagged confirmDialog.
        idle(100);
        // not on Wi-Fi: the app asks first
        DialogFragment confirm = (DialogFragment) fragment(main).getChildFragmentManager().findFragmentByTag("confirmDialog");
        confirm.getDialog().findViewById(R.id.btn_sure).performClick();
        idle(300);
        VideoPlayerView player = main.findViewById(R.id.video_player_view);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_video_container).getVisibility());
        assertTrue(player.isPlaying());

        // full screen turns the phone, hides the bars; Back turns it upright again
        main.findViewById(R.id.ib_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // Requesting landscape does not itself reconfigure the activity here, so the test sets the
        // landscape qualifier and delivers the configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(View.GONE, main.findViewById(R.id.pageBottomTab).getVisibility());
        // onKeyDown returning true means Back was used to leave full screen rather than close the
        // screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, main.findViewById(R.id.pageBottomTab).getVisibility());
        // Playback continues through both configuration changes.
        assertTrue(player.isPlaying());

        // scrolling the video away stops it
        list(main).scrollBy(0, 3000);
        idle(200);
        assertFalse(player.isPlaying());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_video_container).getVisibility());
    }

    @Test
    public void homeBarOpensSearchAndScanner() throws Exception {
        MainActivity main = home();
        ((TextSwitcher) main.findViewById(R.id.adv)).getCurrentView().performClick();
        assertOpened(SearchActivity.class);
        main.findViewById(R.id.ib_scan).performClick();
        assertOpened(ScanActivity.class);
    }

    @Test
    public void noticeOfAnotherBuyersOrderShowsAndOpensTheProduct() throws Exception {
        MainActivity main = home();
        // the system starts the notice service the home tab asked for
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppNotifyService.class.getName(), service.getComponent().getClassName());
        // Start flags 0 and start id 1 are passed as the system would for a first start.
        ServiceController<AppNotifyService> notifier = Robolectric.buildService(AppNotifyService.class, service).create().startCommand(0, 1);
        ViewGroup notices = main.findViewById(R.id.appNotifyView_home);
        idle(1000);
        server.buy(30, 24); // a buyer elsewhere (the seed's user 30 is the home tab's)
        waitUntil("a notice", () -> notices.getChildCount() > 0);
        View notice = notices.getChildAt(0);
        // The notice text must name the product bought, and tapping it opens product 10.
        assertTrue(((TextView) notice.findViewById(R.id.tv_des)).getText().toString().contains("星河运动手环"));
        notice.performClick();
        Intent detail = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(10, detail.getLongExtra("productId", 0));
        // leaving the app stops the service, and the system ends it
        idle(100);
        // Destroying the activity must request the service's stop; Robolectric only records it, so
        // the test ends the service through its controller.
        controller.pause().stop().destroy();
        assertEquals(AppNotifyService.class.getName(),
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        notifier.destroy();
    }

    @Test
    public void scrollButtonJumpsToRecommendationsAndBack() throws Exception {
        MainActivity main = home();
        View button = main.findViewById(R.id.ib_scroll);
        // The button's tag is 2 before the first jump, 1 after it and 2 again after jumping back.
        assertEquals(2, button.getTag());
        button.performClick();
        idle(300);
        int header = positionOf(main, o -> o instanceof ProductHeader);
        // Allows up to two rows above the recommendations header to remain at the top after the
        // jump.
        assertTrue(((android.support.v7.widget.GridLayoutManager) list(main).getLayoutManager()).findFirstVisibleItemPosition() >= header - 2);
        assertEquals(1, button.getTag());
        button.performClick();
        idle(300);
        assertEquals(0, ((android.support.v7.widget.GridLayoutManager) list(main).getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(2, button.getTag());
    }

    @Test
    public void feedShowsTheErrorViewOnlyWhenEverythingFails() throws Exception {
        // The server stays down until the retry; the finally block brings it up even if an
        // assertion fails, so later tests get a working server.
        server.setDown(true);
        try {
            grantPermissions();
            MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // The idle gives the failing calls time to finish.
            idle(1500);
            // all four calls failed, with a network: the load-failed text, which retries on a tap
            View error = byText(fragment(main).getView(), main.getString(R.string.error_data_loading_failed));
            assertNotNull(error);
            server.setDown(false);
            // Tapping the error text retries, and with the server up the feed shows products.
            error.performClick();
            waitUntil("the feed after retrying", () -> count(main, o -> o instanceof ProductBean) > 0);
        } finally {
            server.setDown(false);
        }
    }
}
