/*
 * Checks the daily check-in screen, the lucky draw it offers on the seventh day in a row, and the
 * check-in state and reminder on the main screen's me tab. The server is seeded with a streak
 * through checkedInBefore before each test, and the expected bean and day counts follow from that
 * streak. Login state comes from UserManager and the last check-in date is kept in preferences.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.mine.SignActivity;
import com.welrivex.shop.util.DateFormatUtil;
import com.welrivex.shop.util.PrefsUtils;

import java.lang.reflect.Field;

import org.junit.Test;

/** The daily check-in, the lucky draw after seven days, the reminder on the main screen. */
public class CheckInJobsTest extends UserJobsBase {

    /** The main screen's "me" tab, as the user opens it. */
    static MainActivity meTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        // Selects the tab by tapping its label text, the way a user would.
        tapText(main, main.getString(R.string.str_user));
        return main;
    }

    @Test
    public void checkInAfterLoggingInAndTheMeTabShowsIt() throws Exception {
        // The second argument is the streak before today: 2 becomes 3 days after checking in here,
        // and 6 becomes 7 in the next test.
        server.checkedInBefore(20, 2);
        UserManager.getInstance().logout();
        SignActivity sign = start(SignActivity.class, new Intent());
        // Tapping check-in while logged out leads to the login choice first; logInAt then brings
        // the user back to the check-in screen.
        view(sign, "layout_sign").performClick();
        Activity gate = next(SelectLoginTypeActivity.class);
        logInAt(gate, sign, "13700000020");

        waitUntil("checked in", () -> text(view(sign, "tv_sign_info")).equals("已获得6个XH豆，已连续签到3天"));
        assertEquals(sign.getString(R.string.str_already_sign), text(view(sign, "tv_sign")));
        // The check-in also stores today's date under lastSignDate in the xhshop20 preferences.
        assertEquals(DateFormatUtil.formatNow("yyyy-MM-dd"), PrefsUtils.getStringOrNull(sign, "xhshop20", "lastSignDate"));

        MainActivity main = meTab();
        waitUntil("me tab", () -> texts(main, "tv_sign").contains(main.getString(R.string.str_already_sign)));
    }

    /** The address of the image the view was last asked to show. */
    static String shownImage(ImageView view) throws Exception {
        // Reads the Glide request attached to the view and returns null when the view has none.
        Request request = new DrawableImageViewTarget(view).getRequest();
        if (request == null) return null;
        // Reaches the request's private model field by reflection, so it throws
        // NoSuchFieldException if the request class has no field by that name.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }

    @Test
    public void theSeventhCheckInRemindsAndOpensTheLuckyDraw() throws Exception {
        server.checkedInBefore(20, 6);
        login("13700000020");
        MainActivity main = meTab();
        waitUntil("reminder", () -> all(main, "btn_go_sign").size() > 0);
        all(main, "btn_go_sign").get(0).performClick();
        SignActivity sign = (SignActivity) followStarted();
        waitUntil("draw offered", () -> text(view(sign, "tv_sign")).equals(sign.getString(R.string.str_go_luck_draw)));
        assertEquals("已获得24个XH豆，已连续签到7天", text(view(sign, "tv_sign_info")));

        view(sign, "layout_sign").performClick();
        idle(100);
        DialogFragment draw = (DialogFragment) sign.getSupportFragmentManager().findFragmentByTag("signLuckDrawDialog");
        RecyclerView cards = draw.getView().findViewById(R.id.recyclerView);
        idle(500);
        // The third card is drawn; the prize it reveals must be the image the server recorded for
        // this user's draw.
        View card = cards.getChildAt(2);
        card.performClick();
        waitUntil("prize revealed", () -> card.findViewById(R.id.layout_result).isShown());
        assertEquals(server.drawnPrize(20).get("imageUrl").getAsString(), shownImage(card.findViewById(R.id.img_result)));

        draw.getView().findViewById(R.id.img_close).performClick();
        idle(100);
        // After closing the draw the check-in button reports it as done, so it cannot be drawn
        // twice.
        assertEquals(sign.getString(R.string.str_already_luck_draw), text(view(sign, "tv_sign")));
    }
}
