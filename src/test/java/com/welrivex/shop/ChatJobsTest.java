/*
 * Drives the app's messages list, chat screen, notifications and system and logistics lists under
 * Robolectric, with LocalImStore as the IM side: tests set peer profiles on it, inject messages
 * with reply() as if another client wrote them, and read back what the app sent with sentTo().
 * Each test logs in through login() where it needs to, then polls with waitUntil until the screen
 * catches up before asserting. Assertions read the live view tree through shows(), recyclers() and
 * findRecycler(), or read the notification manager and the started intents. A profile has to be
 * set on the store before the screen or message that should show its nickname loads, since the
 * tests set every profile first.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.google.gson.Gson;
import com.tencent.im.msg.CustomMessageBody;
import com.tencent.imsdk.LocalImStore;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.welrivex.shop.adapter.ChatAdapter;
import com.welrivex.shop.bean.message.IMMessage;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.ReloginActivity;
import com.welrivex.shop.ui.SelectLoginTypeActivity;
import com.welrivex.shop.ui.manufactor.ManufactorHomeActivity;
import com.welrivex.shop.ui.message.LogisticsDetailActivity;
import com.welrivex.shop.ui.message.LogisticsMessageActivity;
import com.welrivex.shop.ui.message.MessagesActivity;
import com.welrivex.shop.ui.message.SysMessageActivity;
import com.welrivex.shop.ui.mine.SignActivity;
import com.welrivex.shop.widget.chat.XhChatKeyBoard;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Messages and chat on the in-process IM. */
public class ChatJobsTest extends AppTestBase {

    /** Logs the seeded user in through the login screen; its IM name is user1. */
    static void login() throws Exception {
        grantPermissions();
        login("13800138000");
    }

    /** The customer service writes to the user from its own client. */
    static void reply(String from, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        // The recipient is fixed to user1, the IM name of the account login() opens, so replies
        // only reach that seeded user.
        LocalImStore.get().sendFrom(from, "user1", msg);
    }

    /**
     * Depth-first search for a visible TextView whose text contains the given text; a view that is
     * not VISIBLE ends the search of its whole subtree, so text under a GONE or INVISIBLE
     * container never matches. The match is a substring test, so "3" also matches "13".
     */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        // Starts from the decor view so the title bar and the content both count.
        return shows(a.getWindow().getDecorView(), text);
    }

    static List<TIMMessage> sentTo(String peer) {
        // Reads at most the last 100 messages with that peer; index 0 is the newest, as the photo
        // test shows when get(0) is the second photo sent.
        return LocalImStore.get().getLastMsgs(peer, 100);
    }

    @Test
    public void conversationListShowsUnreadAndDeletesAfterConfirmation() throws Exception {
        Activity messages = start(MessagesActivity.class, new Intent());
        // Before login the list only offers the go-login prompt.
        assertTrue(shows(messages, messages.getString(R.string.str_go_login)));
        // The profile is set before the replies so the conversation row can show its nickname; its
        // last two values are zero, unlike the manufacturer profile in the next test.
        LocalImStore.get().setProfile("kf_platform_1", "小仙客服", "", 0, 0);
        reply("kf_platform_1", "您好，有什么可以帮您");
        reply("kf_platform_1", "在吗");
        // logging in reloads the list
        login();
        waitUntil("the conversation", () -> shows(messages, "在吗"));
        assertTrue(shows(messages, "小仙客服"));
        // Each of the two replies counts, so the unread total is per message, not per
        // conversation.
        assertEquals(2, ImManager.getInstance().getNewMessageCount());

        // A long press on the first row asks for a confirmation, which sure() accepts; the idles
        // give the dialog and then the delete time to run.
        findRecycler(view(messages, "recyclerView")).getChildAt(0).performLongClick();
        idle(100);
        sure();
        idle(200);
        assertFalse(shows(messages, "在吗"));
        // Checks the IM conversation list as well as the screen, so the delete reaches the IM side
        // and is not only hidden.
        assertTrue(TIMManagerExt.getInstance().getConversationList().isEmpty());
    }

    @Test
    public void chatWithManufacturerSendsTextAndEmojiAndShowsReplies() throws Exception {
        login();
        // the manufacturer's customer service: language holds its supplier id, a birthday marks a manufacturer
        LocalImStore.get().setProfile("kf_supplier_1", "木棉服饰厂客服", "", 1, 1);
        Context app = RuntimeEnvironment.getApplication();
        // This intent resolves to the peer kf_supplier_1, as the later sends and the supplierId
        // check show.
        ChatActivity chat = start(ChatActivity.class, ChatActivity.createIntent(app, 1, null, 1, -1));
        // Waits for the nickname and the text 进厂看看 together, so the profile has been read before
        // any input.
        waitUntil("the chat", () -> shows(chat, "木棉服饰厂客服") && shows(chat, "进厂看看"));

        EditText input = (EditText) view(chat, "et_msg_content");
        input.setText("   ");
        // Whitespace-only input is refused with a toast and nothing is sent, so the content is
        // trimmed before the empty check.
        view(chat, "btn_send").performClick();
        assertEquals(app.getString(R.string.hint_please_input_message_content), toast());
        assertTrue(sentTo("kf_supplier_1").isEmpty());

        input.setText("你好");
        // The caret at 2 sits after the two characters, so the emoji lands after the text and the
        // message holds text then face.
        input.setSelection(2);
        // the user taps the field: the soft keyboard opens, then the emoji button swaps it for the panel
        idle(100);
        XhChatKeyBoard keyboard = (XhChatKeyBoard) view(chat, "rootView");
        // The order matters: the keyboard is reported shown at a height of 200, the emoji button
        // is tapped, then the keyboard is reported hidden, as it would happen on a device.
        keyboard.onKeyboardShown(200);
        view(chat, "ib_emoji").performClick();
        keyboard.onKeyboardHidden();
        idle(300);
        RecyclerView secondPage = null;
        // The page with fewer than 28 items is taken as the last emoji page; if every page had 28
        // or more, secondPage stays null and the click below throws.
        for (RecyclerView page : recyclers(view(chat, "viewPager_emoji"))) {
            if (page.getAdapter().getItemCount() < 28) secondPage = page;
        }
        // The fourth item on that page is sent as face index 30, per the assertion below.
        secondPage.getChildAt(3).performClick();
        idle(100);
        view(chat, "btn_send").performClick();
        idle(300);
        // Text and emoji go out as one message with two elements, not two messages.
        TIMMessage sent = sentTo("kf_supplier_1").get(0);
        assertEquals("你好", ((TIMTextElem) sent.getElement(0)).getText());
        assertEquals(30, ((TIMFaceElem) sent.getElement(1)).getIndex());
        assertEquals("", input.getText().toString());

        // another conversation's message stays out of this chat
        reply("kf_platform_1", "平台客服的消息");
        reply("kf_supplier_1", "请问需要什么款式");
        waitUntil("the reply", () -> shows(chat, "请问需要什么款式"));
        assertTrue(shows(chat, "你好"));
        assertFalse(shows(chat, "平台客服的消息"));

        // The title's right button opens the manufacturer home with supplierId 1, the language
        // value of the profile set above.
        view(chat, "btn_title_right").performClick();
        Intent home = nextStarted();
        assertEquals(ManufactorHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getLongExtra("supplierId", -1));
    }

    @Test
    public void newMessagesNotifyOncePerSenderUntilTheChatOpens() throws Exception {
        login();
        LocalImStore.get().setProfile("kf_platform_1", "小仙客服", "", 0, 0);
        LocalImStore.get().setProfile("kf_supplier_2", "星河电子客服", "", 2, 1);
        // the app is open on its main screen, then goes to the background
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        main.pause().stop();
        reply("kf_platform_1", "您的订单已发货");
        reply("kf_platform_1", "请注意查收");
        reply("kf_supplier_2", "新品上架了");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Three messages from two senders give two notifications, one per sender.
        waitUntil("the notifications", () -> shadowOf(nm).getAllNotifications().size() == 2);
        // Waits again and checks the count has not grown, so a later message does not add a second
        // notification for the same sender.
        idle(500);
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        // three unread on the messages tab's badge
        assertTrue(shows(view(main.get(), "pageBottomTab"), "3"));
        Notification fromService = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("小仙客服".equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())) fromService = n;
        }
        // The sender's notification text is its latest message, so the second reply replaced the
        // first instead of posting another.
        assertEquals("请注意查收", fromService.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // tapping it opens the chat with that sender, which clears its notification
        Intent tapped = shadowOf(fromService.contentIntent).getSavedIntent();
        ChatActivity chat = start(ChatActivity.class, tapped);
        waitUntil("the chat", () -> shows(chat, "请注意查收"));
        // Opening the chat cancels only that sender's notification; the other sender's stays, so
        // two becomes one.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(shows(chat, "您的订单已发货"));
    }

    @Test
    public void aNewMessageNotifiesAfterTheMainScreenIsClosed() throws Exception {
        login();
        LocalImStore.get().setProfile("kf_platform_1", "小仙客服", "", 0, 0);
        // the user backs out of the main screen, so no conversation list reloads; the IM session goes on
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        idle(500);
        reply("kf_platform_1", "您的订单已发货");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> shadowOf(nm).getAllNotifications().size() == 1);
    }

    @Test
    public void anEndedImSessionLogsInAgainUnlessThePasswordChanged() throws Exception {
        login();
        // Opening the messages screen while logged in brings up the IM login that the next wait
        // depends on.
        start(MessagesActivity.class, new Intent());
        waitUntil("the IM login", () -> ImManager.getInstance().isLoggedIn());

        // the sig expires: the app logs in again, then back into IM
        LocalImStore.get().endSession("user1", true);
        // Checked straight after endSession, with no wait, so the session end takes effect at
        // once.
        assertFalse(ImManager.getInstance().isLoggedIn());
        waitUntil("the IM login again", () -> ImManager.getInstance().isLoggedIn());

        // logged in on another device after a password change there: the app asks to log in again
        String password = server.changePassword("13800138000", "e1064970759f4e79ed0f28decdde7847");
        try {
            LocalImStore.get().endSession("user1", false);
            // peekNextStartedActivity leaves the intent in the queue, so nextStarted() below can
            // still take it and read its extras.
            waitUntil("the relogin screen", () -> {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(ReloginActivity.class.getName());
            });
            Intent relogin = nextStarted();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.hint_password_changed_please_relogin),
                    relogin.getStringExtra("title"));
        } finally {
            server.changePassword("13800138000", password);
        }
    }

    @Test
    public void chatPagesOlderMessagesAndSendsTheOrderCard() throws Exception {
        login();
        // Twelve replies in order; the newest ten are 第3条 to 第12条.
        for (int i = 1; i <= 12; i++) reply("kf_platform_1", "第" + i + "条");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatUserName", "kf_platform_1").putExtra("orderId", 1L);
        ChatActivity chat = start(ChatActivity.class, intent);
        RecyclerView list = findRecycler(view(chat, "recyclerView"));
        // the newest ten, then the order as a card to send
        waitUntil("the order card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertEquals("第3条", text(((ChatAdapter) list.getAdapter()).getMessage(0)));

        ((SwipeToLoadRecyclerView) view(chat, "recyclerView")).setRefreshing(true);
        waitUntil("the older messages", () -> list.getAdapter().getItemCount() == 13);
        assertEquals("第1条", text(((ChatAdapter) list.getAdapter()).getMessage(0)));

        // Position 12 is the last row, the order card; it is scrolled into view so that its view
        // is laid out and can be found.
        list.scrollToPosition(12);
        idle(300);
        View card = list.getLayoutManager().findViewByPosition(12);
        card.findViewById(R.id.layout_send).performClick();
        idle(300);
        CustomMessageBody<?> sent = new Gson().fromJson(
                new String(((TIMCustomElem) sentTo("kf_platform_1").get(0).getElement(0)).getData(), "UTF-8"),
                CustomMessageBody.class);
        assertEquals(2, sent.getType());
        // The count stays at 13 after sending, so the sent message takes the card's row rather
        // than adding one.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void anOrderOfSeveralGoodsShowsEachGoodOnItsCard() throws Exception {
        login();
        // The id of the first order that placeOrder returns becomes the orderId extra below.
        long order = server.placeOrder(1, 1, 5).get(0).get("id").getAsLong();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatUserName", "kf_platform_1").putExtra("orderId", order);
        ChatActivity chat = start(ChatActivity.class, intent);
        RecyclerView list = findRecycler(view(chat, "recyclerView"));
        // The chat has no messages with this peer, so its only row is the unsent card with a send
        // button.
        waitUntil("the order card", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.layout_send) != null);
        View card = list.getChildAt(0);
        assertTrue(card.findViewById(R.id.layout_goods).isShown());
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.recyclerView_goods)).getAdapter().getItemCount());

        card.findViewById(R.id.layout_send).performClick();
        // The card is sent once the only row no longer has a send button.
        waitUntil("the sent order", () -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.layout_send) == null);
        View sent = list.getChildAt(0);
        assertTrue(sent.findViewById(R.id.layout_goods).isShown());
        // With two goods the several-goods layout shows and the single-good layout stays hidden,
        // before and after sending.
        assertFalse(sent.findViewById(R.id.layout_good).isShown());
        assertEquals(2, ((RecyclerView) sent.findViewById(R.id.recyclerView_goods)).getAdapter().getItemCount());
    }

    @Test
    public void chatSendsPickedAndTakenPhotos() throws Exception {
        login();
        Context app = RuntimeEnvironment.getApplication();
        ChatActivity chat = start(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chatUserName", "kf_platform_1"));
        idle(300);
        File picked = new File(app.getCacheDir(), "picked.png");
        writePicture(picked, 40, 30);
        view(chat, "ib_select_photo").performClick();
        // Choosing the picked file sends it at once; there is no extra confirm step before the
        // message count reaches one.
        pick(chat, picked);
        idle(200);
        assertEquals(1, sentTo("kf_platform_1").size());

        // the camera writes a large photo; it is fitted within 720 x 1080 before it is sent
        idle(100);
        view(chat, "ib_take_photo").performClick();
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1, camera.requestCode);
        // The test writes the camera's output itself at the path the app reads, since the result
        // below carries no data intent.
        File taken = new File(app.getExternalFilesDir("Pictures"), "tempPhotoGraph.png");
        writePicture(taken, 1600, 2400);
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitUntil("the photo", () -> sentTo("kf_platform_1").size() == 2);
        TIMImageElem sent = (TIMImageElem) sentTo("kf_platform_1").get(0).getElement(0);
        Bitmap fitted = BitmapFactory.decodeFile(sent.getPath());
        // Only the bounds are checked, so any scaling that keeps both sides within 720 by 1080
        // passes.
        assertTrue(fitted.getWidth() <= 720 && fitted.getHeight() <= 1080);
    }

    /**
     * Writes a blank ARGB_8888 bitmap as a PNG, creating parent folders first; PNG is lossless, so
     * the quality of 100 has no effect.
     */
    static void writePicture(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static String text(IMMessage m) {
        // Assumes the first element is text; any other element type throws a ClassCastException
        // here.
        return ((TIMTextElem) m.getMessage().getElement(0)).getText();
    }

    @Test
    public void chatNeedsALoginAndAPeer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Opened logged out, the chat sends the user to the login choice and finishes itself.
        ChatActivity loggedOut = start(ChatActivity.class, ChatActivity.createIntent(app, 1, null, 1, -1));
        idle(500);
        assertOpened(SelectLoginTypeActivity.class);
        assertTrue(loggedOut.isFinishing());

        login();
        // With no peer in the intent the chat cannot make a conversation, so it shows the error
        // toast and then closes.
        ChatActivity noPeer = start(ChatActivity.class, new Intent(app, ChatActivity.class));
        idle(500);
        assertEquals(app.getString(R.string.error_create_chat_conversation_failed), toast());
        waitUntil("the chat to close", noPeer::isFinishing);
    }

    @Test
    public void systemAndLogisticsMessagesShowTheirPlaceholderLists() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity system = start(SysMessageActivity.class, new Intent());
        RecyclerView rows = findRecycler(view(system, "recyclerView"));
        // Both lists show 10 rows without any server data.
        assertEquals(10, rows.getAdapter().getItemCount());
        idle(100);
        rows.getChildAt(0).performClick();
        assertOpened(SignActivity.class);

        Activity logistics = start(LogisticsMessageActivity.class, new Intent());
        rows = findRecycler(view(logistics, "recyclerView"));
        assertEquals(10, rows.getAdapter().getItemCount());
        idle(100);
        rows.getChildAt(0).performClick();
        next(LogisticsDetailActivity.class);
        idle(300);
        // The detail screen opened from that row shows its error in a dialog rather than a toast.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.error_params_defect)));
    }

    /**
     * Collects every RecyclerView under the view, visible or not, but does not look inside a
     * RecyclerView it has found, so nested lists such as the emoji pages' own items are not added.
     */
    static List<RecyclerView> recyclers(View v) {
        List<RecyclerView> out = new ArrayList<>();
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(recyclers(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /**
     * Returns the first RecyclerView in depth-first order, or null if there is none; it reaches
     * the inner list of wrappers such as the SwipeToLoadRecyclerView named recyclerView.
     */
    static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
