/*
 * Drives the "me" screens end to end against the test server through the AppTestBase helpers. Each
 * test logs in where needed, starts an activity and taps views by their id names. It then polls
 * with waitUntil until the screen or the server's stored records show the expected result. The
 * static helpers row, rows and meText read list rows and text views. edit and the formChecks steps
 * walk a form through refused values before a valid one, photo writes the image files the camera
 * and crop steps would leave, and pickRegion steps through the region picker one level at a time.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.bean.product.GoodInfo;
import com.welrivex.shop.bean.GoodInfoBrowseLog;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.request.mine.GetUserAttentionProductReq;
import com.welrivex.shop.https.request.product.AttentionGood;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.mine.AdminGoodsReceiptAddressActivity;
import com.welrivex.shop.ui.mine.AttentionGoodsActivity;
import com.welrivex.shop.ui.mine.EditAddressActivity;
import com.welrivex.shop.ui.mine.GoodBrowseLogActivity;
import com.welrivex.shop.ui.mine.SettingActivity;
import com.welrivex.shop.ui.mine.UpdatePasswordActivity;
import com.welrivex.shop.ui.mine.UserInfoActivity;
import com.welrivex.shop.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The "me" tab, the profile, addresses, password change, settings, followed goods and browse history. */
public class MeJobsTest extends AppTestBase {

    /** The row at the position of a SwipeToLoadRecyclerView, laid out. */
    static View row(Activity activity, String listId, int position) {
        // Finds the activity's SwipeToLoadRecyclerView by its id name, then hands it to the helper
        // that takes the list itself.
        return row(list(activity, listId), position);
    }

    /**
     * Row count of the named list, which the tests poll to see loads, reloads and deletions
     * finish.
     */
    static int rows(Activity activity, String listId) {
        return count(list(activity, listId));
    }

    /**
     * Works on the me tab's root view rather than on an activity, and takes a resource id rather
     * than an id name.
     */
    static String meText(View me, int id) {
        return ((TextView) me.findViewById(id)).getText().toString();
    }

    /**
     * Before login, the nickname shows the login prompt and tapping followed goods leads to the
     * login choice. After login, the same screen fills in the user's name, points and sign-in
     * state, and the same tap opens the followed-goods list.
     */
    @Test
    public void meTabBehindTheLoginGate() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        View me = meTab(main);
        assertEquals(str(R.string.str_login), meText(me, R.id.tv_nickName));
        me.findViewById(R.id.layout_attention_goods).performClick();
        // Lets queued work run before the started activity is checked.
        idle(0);
        assertOpened(SelectLoginTypeActivity.class);
        login("13800138000");
        // The nickname and the points value 120 are the test server's record for this phone
        // number.
        waitUntil("me tab shows the user", () -> "小仙".equals(meText(me, R.id.tv_nickName)));
        assertEquals("120", meText(me, R.id.tv_integral));
        waitUntil("signed in today", () -> str(R.string.str_already_sign).equals(meText(me, R.id.tv_sign)));
        // Reads the inner RecyclerView's adapter, because SwipeToLoadRecyclerView wraps the list
        // it shows.
        waitUntil("recommendations", () -> ((SwipeToLoadRecyclerView) me.findViewById(R.id.recyclerView)).getEmptyViewRecyclerView().getAdapter().getItemCount() > 2);
        me.findViewById(R.id.layout_attention_goods).performClick();
        idle(0);
        assertOpened(AttentionGoodsActivity.class);
        me.findViewById(R.id.ib_setting).performClick();
        assertOpened(SettingActivity.class);
    }

    /** Opens the profile's row, has the wrong value refused with the hint and saves the right one. */
    static void edit(Activity info, String row, String wrong, int hint, String right) throws Exception {
        click(info, row);
        // Takes the activity the row click just started, so the field screen is driven directly.
        Activity field = followStarted();
        type(field, "et_user_info", wrong);
        click(field, "btn_title_right");
        // The hint as a toast shows the wrong value was refused. The second save is asynchronous,
        // so callers wait on the server themselves.
        assertEquals(str(hint), toast());
        type(field, "et_user_info", right);
        click(field, "btn_title_right");
    }

    @Test
    public void editProfileFields() throws Exception {
        login("13300133000");
        UserInfoActivity info = start(UserInfoActivity.class, null);
        // Waits until the profile has loaded its default delivery address from the server before
        // any row is edited.
        waitUntil("default address", () -> "广东省广州市天河区天河路 385 号".equals(text(info, "tv_admin_goods_receipt_address")));
        // An empty nickname is refused with the nickname hint, and the email row below refuses a
        // value that is not an address.
        edit(info, "layout_nickName", "", R.string.hint_please_input_nickName, "小改改");
        waitUntil("nickname saved", () -> "小改改".equals(server.userField(5, "nickname")));
        waitUntil("profile redrawn", () -> "小改改".equals(text(info, "tv_nickName")));
        edit(info, "layout_email", "not-an-email", R.string.hint_please_input_sure_email, "xiaogai@mail.example");
        waitUntil("email saved", () -> "xiaogai@mail.example".equals(server.userField(5, "email")));
        click(info, "layout_sex");
        // Cancelling the sex dialog still saves a value, and the server then holds "unknown".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitUntil("sex kept secret", () -> "unknown".equals(server.userField(5, "sex")));
        click(info, "layout_birthday");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May. The stored timestamp, read back through
        // Calendar (also 0-based), gives 1995, 4, 20, while the screen prints the month as 05.
        picker.getDatePicker().updateDate(1995, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("birthday saved", () -> server.userField(5, "birthday") != null);
        Calendar birthday = Calendar.getInstance();
        // The server keeps the birthday as epoch milliseconds in string form.
        birthday.setTimeInMillis(Long.parseLong(server.userField(5, "birthday")));
        assertEquals(Arrays.asList(1995, 4, 20), Arrays.asList(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH)));
        waitUntil("birthday shown", () -> "1995年05月20日".equals(text(info, "tv_birthday")));
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        grantPermissions();
        login("13300133000");
        UserInfoActivity info = start(UserInfoActivity.class, null);
        click(info, "layout_user_head");
        idle(0);
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The activity reads the capture from its temp photo file, so a blue JPEG is written there
        // before the camera result is delivered.
        photo(StorageUtils.StoragePaths.getTempPhotoFile(info), Color.BLUE);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent[] crop = {null};
        // getNextStartedActivityForResult removes the intent it returns. Each poll therefore keeps
        // the crop intent once seen instead of losing it on a later call.
        waitUntil("crop asked", () -> {
            ShadowActivity.IntentForResult next = shadowOf(info).getNextStartedActivityForResult();
            crop[0] = next != null && "com.android.camera.action.CROP".equals(next.intent.getAction()) ? next.intent : crop[0];
            return crop[0] != null;
        });
        // The crop result goes where the crop intent's EXTRA_OUTPUT Uri points, and it is red so
        // it differs from the camera picture.
        photo(new File(((Uri) crop[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
        shadowOf(info).receiveResult(crop[0], Activity.RESULT_OK, null);
        waitUntil("avatar uploaded and saved", () -> server.userField(5, "headPicourl") != null);
        String url = server.userField(5, "headPicourl");
        // The URL's last path segment names the file the server received, which must be non-empty.
        // The user held by UserManager must then carry the same URL.
        assertTrue(url, url.startsWith("http://files.example/") && server.upload(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        assertEquals(server.userField(5, "headPicourl"), UserManager.getInstance().getUser().getHeadPicourl());
    }

    /** A picture as the camera or the crop screen leaves it. */
    static void photo(File file, int color) throws Exception {
        // Creates missing parent folders, because the temp and crop paths may point into folders
        // not yet made.
        file.getParentFile().mkdirs();
        // A 120 by 120 bitmap filled with one colour and compressed as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void manageDeliveryAddresses() throws Exception {
        login("13300133000");
        // With type 1 the list manages addresses. With type 2, started later, tapping a row
        // returns that address as the activity result.
        AdminGoodsReceiptAddressActivity list = start(AdminGoodsReceiptAddressActivity.class, new Intent().putExtra("type", 1));
        // The test server starts this user with two addresses.
        waitUntil("addresses", () -> rows(list, "recyclerView") == 2);
        click(list, "btn_title_right");
        EditAddressActivity edit = (EditAddressActivity) followStarted();
        // Each step names a field, the value typed into it and the hint string expected when
        // saving is tried again. The hints follow the form's order of checks: phone present, phone
        // format, then location.
        String[][] steps = {{"et_goods_receipt_person", "小改", "hint_please_input_phone_num"}, {"et_phone_num", "1230", "hint_please_input_right_phone_num"},
                {"et_phone_num", "13300133000", "hint_please_select_location"}};
        // Saving the empty form stops at the first check, the missing person.
        click(edit, "btn_title_right");
        assertEquals(str(R.string.hint_please_input_goods_receipt_person), toast());
        formChecks(edit, "btn_title_right", steps);
        click(edit, "layout_location");
        Dialog regions = ShadowDialog.getLatestDialog();
        String[] names = {"北京市", "北京市", "海淀区"};
        // Walks the picker province, city, district. The variable at is a per-iteration copy
        // because the lambda needs an effectively final value.
        for (int level = 0; level < names.length; level++) {
            int at = level;
            waitUntil(names[at], () -> pickRegion(regions, at, names[at]));
        }
        // The screen joins the chosen names without separators, while the saved address below
        // joins them with slashes.
        waitUntil("region chosen", () -> "北京市北京市海淀区".equals(text(edit, "tv_location")));
        click(edit, "btn_title_right");
        assertEquals(str(R.string.hint_please_input_address_detail), toast());
        type(edit, "et_address_detail", "中关村大街 1 号");
        click(edit, "ib_add_custom_label");
        // The custom label's confirm button stays disabled until a label is typed.
        assertFalse(view(edit, "btn_sure").isEnabled());
        type(edit, "et_custom_label", "宿舍");
        click(edit, "btn_sure");
        click(edit, "btn_title_right");
        waitUntil("list reloaded", () -> rows(list, "recyclerView") == 3);
        assertEquals("北京市/北京市/海淀区/中关村大街 1 号", server.address(5, "宿舍", "address"));
        // After the reload the new address is the third row, index 2.
        View setDefault = row(list, "recyclerView", 2).findViewById(R.id.rb_default_address);
        press(setDefault);
        waitUntil("new default", () -> "true".equals(server.address(5, "宿舍", "default")));
        row(list, "recyclerView", 0).findViewById(R.id.tv_delete).performClick();
        idle(0);
        assertEquals(str(R.string.hint_confirm_del_this_address), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        // Confirms the delete dialog, so the first row goes and the list drops back to two rows.
        sure();
        waitUntil("deleted", () -> rows(list, "recyclerView") == 2);
        AdminGoodsReceiptAddressActivity picker = start(AdminGoodsReceiptAddressActivity.class, new Intent().putExtra("type", 2));
        waitUntil("addresses to pick", () -> rows(picker, "recyclerView") == 2);
        // Picking the second row finishes the picker at once with RESULT_OK and the address under
        // "selectAddress".
        row(picker, "recyclerView", 1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("13300133000", ((AddressBean) shadowOf(picker).getResultIntent().getParcelableExtra("selectAddress")).getMobile());

        // a delete that fails leaves the address as it was, so making it the default later keeps it
        int office = ChatJobsTest.shows(row(list, "recyclerView", 0), "深南大道") ? 0 : 1;
        // With the server down, the delete request fails and the app shows the operation-failed
        // toast instead of removing the row.
        server.setDown(true);
        row(list, "recyclerView", office).findViewById(R.id.tv_delete).performClick();
        idle(0);
        sure();
        waitUntil("the failed delete", () -> str(R.string.str_operation_failed).equals(toast()));
        server.setDown(false);
        // The same row is used once the server is back, so it must still be listed.
        press(row(list, "recyclerView", office).findViewById(R.id.rb_default_address));
        waitUntil("the office as default", () -> "true".equals(server.address(5, "公司", "default")));
        assertEquals("1", server.address(5, "公司", "enabled"));
    }

    /** Taps the region once the picker lists the level still to be chosen. */
    static boolean pickRegion(Dialog dialog, int level, String name) {
        // The tab strip holds one tab per chosen level plus a trailing "please select" tab. For
        // level 2 it must therefore hold three tabs with the third unchosen. Until then this
        // returns false and waitUntil polls again.
        ViewGroup tabs = dialog.findViewById(R.id.layout_region_tabs);
        if (tabs.getChildCount() != level + 1 || !str(R.string.str_please_select).equals(((TextView) tabs.getChildAt(level)).getText().toString())) {
            return false;
        }
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // Searches only the rows currently laid out, so a name further down the list gives false.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.tv_region_name);
            if (row != null && name.equals(row.getText().toString())) {
                list.getChildAt(i).performClick();
                return true;
            }
        }
        return false;
    }

    @Test
    public void changePasswordThenLoginAgain() throws Exception {
        login("13500135000");
        SettingActivity settings = start(SettingActivity.class, null);
        click(settings, "layout_update_login_password");
        Activity update = followStarted();
        // Next with no phone number is refused with the phone hint.
        click(update, "btn_next_step");
        assertEquals(str(R.string.hint_please_input_phone_num), toast());
        type(update, "et_phone_num", "13500135000");
        click(update, "tv_get_sms_code");
        type(update, "et_sms_code", "123456");
        click(update, "btn_next_step");
        // The steps follow the password form's checks in order. "abc" is refused with the register
        // rule message, and "abcdeg" does not match "abcdef".
        String[][] steps = {{"et_set_old_password", "", "hint_please_input_old_password"}, {"et_set_old_password", "123457", "hint_please_set_new_password"},
                {"et_set_new_password", "abc", "str_register_hint_message"}, {"et_set_new_password", "abcdef", "hint_please_confirm_new_password"},
                {"et_confirm_password", "abcdeg", "hint_two_password_not_same"}};
        formChecks(update, "btn_complete", steps);
        // With a matching confirmation every local check passes. The old password 123457 is wrong,
        // so the server's refusal text comes back as a toast.
        type(update, "et_confirm_password", "abcdef");
        click(update, "btn_complete");
        waitUntil("old password refused", () -> "密码错误".equals(toast()));
        type(update, "et_set_old_password", "123456");
        click(update, "btn_complete");
        // Success shows a dialog with a confirm button. Confirming it logs the user out and opens
        // the login choice.
        waitUntil("changed", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure) != null);
        sure();
        assertFalse(UserManager.getInstance().isLogin());
        assertOpened(SelectLoginTypeActivity.class);
        // Delivering RESULT_OK from the password screen makes settings finish.
        shadowOf(settings).receiveResult(new Intent(settings, UpdatePasswordActivity.class), Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        // Logging in with the new password shows the server stored it.
        login("13500135000", "abcdef");
    }

    @Test
    public void settingsClearCacheAndCheckVersion() throws Exception {
        SettingActivity settings = start(SettingActivity.class, null);
        // Writes a 300 KiB file into the cache dir. The screen is then started again so the size
        // it shows includes the file.
        java.io.File cached = new java.io.File(settings.getCacheDir(), "page.html");
        java.nio.file.Files.write(cached.toPath(), new byte[300 * 1024]);
        settings = start(SettingActivity.class, null);
        SettingActivity screen = settings;
        // 300 KiB shows as a size starting with 3, and after clearing it starts with 0.
        assertTrue(text(screen, "tv_cache_size"), text(screen, "tv_cache_size").startsWith("3"));
        click(screen, "layout_clear_cache");
        sure();
        waitUntil("cache cleared", () -> !cached.exists() && text(screen, "tv_cache_size").startsWith("0"));
        click(screen, "layout_about_xh");
        // The about row opens a web screen with the about page's address as the "url" extra.
        assertEquals("https://shop.example/openwx/staticHtml/about.html", nextStarted().getStringExtra("url"));
    }

    @Test
    public void followedGoodsPageOpenAndSimilar() throws Exception {
        login("13300133000");
        List<Long> ids = new ArrayList<>();
        // Follows goods 1 to 12 directly through the API so the list can reach the first-page wait
        // below.
        for (long id = 1; id <= 12; id++) ids.add(id);
        ApiClient.getInstance().getProductApi().attentionGoods(new AttentionGood(5, ids), UserManager.getInstance().getAuthorization()).blockingFirst();
        start(MainActivity.class, null);
        AttentionGoodsActivity followed = start(AttentionGoodsActivity.class, null);
        waitUntil("first page", () -> rows(followed, "recyclerView") >= 10);
        row(followed, "recyclerView", 0).performClick();
        Intent detail = nextStarted();
        // Row 0 is good 12, the last id followed.
        assertEquals(12L, detail.getLongExtra("goodId", 0));
        row(followed, "recyclerView", 1).findViewById(R.id.btn_see_similarity).performClick();
        assertEquals("com.welrivex.shop.ui.product.LookSimilarActivity", nextStarted().getComponent().getClassName());
        row(followed, "recyclerView", 0).findViewById(R.id.btn_add_shopping_cart).performClick();
        waitUntil("added to the cart", () -> str(R.string.hint_add_success).equals(toast()));
        row(followed, "recyclerView", 2).findViewById(R.id.btn_add_shopping_cart).performClick();
        // Row 2 holds a good the server refuses to put in the cart, shown as the add-to-cart error
        // toast.
        waitUntil("sold out good refused", () -> str(R.string.error_add_goods_to_shop_cart).equals(toast()));
    }

    @Test
    public void browseHistoryPagesAndClears() throws Exception {
        login("13300133000");
        // Reads the followed goods, a page of 20, to get real GoodInfo records for the local
        // browse log.
        List<GoodInfo> goods = ApiClient.getInstance().getProductApi()
                .getUserAttentionProducts(new GetUserAttentionProductReq(1, 20, 5), UserManager.getInstance().getAuthorization()).blockingFirst().getContent().getList();
        long time = System.currentTimeMillis();
        // Writes twelve logs one second apart, newest first, to the local database.
        // insertOrReplace replaces a row with the same key rather than adding another.
        for (int i = 0; i < 12; i++) {
            GoodInfoBrowseLog log = new GoodInfoBrowseLog(goods.get(i));
            log.setLastBrowseTime(new java.util.Date(time - i * 1000));
            XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao().insertOrReplace(log);
        }
        GoodBrowseLogActivity history = start(GoodBrowseLogActivity.class, null);
        waitUntil("first page", () -> rows(history, "recyclerView_browseLog") >= 10);
        // Laying out row 9, the end of the first page, makes the list load the next page of logs.
        row(history, "recyclerView_browseLog", 9);
        waitUntil("next page", () -> rows(history, "recyclerView_browseLog") >= 12);
        row(history, "recyclerView_browseLog", 0).performClick();
        assertEquals("com.welrivex.shop.ui.product.ProductDetailActivity", nextStarted().getComponent().getClassName());
        click(history, "btn_title_right");
        sure();
        // Clearing empties the database table as well as the list.
        waitUntil("cleared", () -> XHApplication.getInstance().getmDaoSession().getGoodInfoBrowseLogDao().count() == 0
                && rows(history, "recyclerView_browseLog") <= 1);
    }
}
