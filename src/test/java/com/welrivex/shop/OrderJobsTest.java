/*
 * Robolectric tests that drive the order list, order group, order detail, logistics, payment and
 * after-sale screens as a logged-in buyer. Each test taps views and waits with waitUntil for
 * asynchronous loads. It then checks the screen text, the intents the screens start, and the state
 * the test server reports for each order or return. The numbers the tests compare fit this flow: 0
 * unpaid, 1 paid, 2 shipped, 3 received, 5 cancelled or revoked, and -1 deleted. placeUnpaid fills
 * the static pendingOrders, which a test reads right after the call. tab, hubTab, detail,
 * applyForReturn and pickReason find a fragment's list or open a screen and wait until it has
 * loaded.
 */
package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.baseui.widget.SwipeToLoadRecyclerView;
import com.welrivex.shop.bean.order.OrderInfo;
import com.welrivex.shop.https.request.product.GetGoodInfoListByIds;
import com.welrivex.shop.ui.ChatActivity;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.message.LogisticsDetailActivity;
import com.welrivex.shop.ui.mine.OrderActivity;
import com.welrivex.shop.ui.mine.OrderDetailActivity;
import com.welrivex.shop.ui.mine.OrderFragment;
import com.welrivex.shop.ui.mine.OrderGroupActivity;
import com.welrivex.shop.ui.product.OrderPaySuccessActivity;
import com.welrivex.shop.ui.product.OrderSettlementActivity;
import com.welrivex.shop.ui.product.PaymentActivity;
import com.welrivex.shop.ui.mine.ApplyCustomerServiceActivity;
import com.welrivex.shop.ui.mine.ApplyCustomerServiceFragment;
import com.welrivex.shop.ui.mine.ApplyRecordFragment;
import com.welrivex.shop.ui.mine.ApplyReturnGoodRefundActivity;
import com.welrivex.shop.ui.mine.EditReturnGoodLogisticsActivity;
import com.welrivex.shop.ui.mine.ReturnGoodRefundDetailActivity;
import com.welrivex.shop.ui.order.ApplyRefundActivity;
import com.welrivex.shop.ui.order.ApplyRefundProgressActivity;
import com.welrivex.shop.ui.order.ReturnApplicationRecordActivity;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My orders, order detail and after-sale through the order list, group, detail and after-sale screens. */
public class OrderJobsTest extends OrderTestBase {

    /**
     * Phone number most tests log in with. The server-side lookups for this user pass 12, and the
     * detail screen shows it masked as 137****0012.
     */
    static final String USER = "13700000012";

    /** An unpaid order placed through the settlement, its payment closed: the app opens the pending orders. */
    static ArrayList<OrderInfo> placeUnpaid(String total, long... goods) throws Exception {
        // Waits until the settlement shows exactly this total string, for example "¥59.00" for
        // good 18 with quantity 1.
        OrderSettlementActivity s = settle(total, goods);
        PaymentActivity pay = submit(s);
        // The created orders are read from the payment intent before the sheet is closed, because
        // closing it leaves them unpaid but still returns no list.
        ArrayList<OrderInfo> orders = pay.getIntent().getParcelableArrayListExtra("orderEntitys");
        // Cancelling the pay sheet is what leaves the orders unpaid.
        click(sheet("btn_cancel"));
        // Runs the main looper until the payment screen finishes, so its result exists before it
        // is handed back.
        finishedWith(pay);
        // The settlement reacts to the payment's result by opening the order list, which next()
        // then takes.
        returnResult(pay, s);
        // This intent is kept so a test can check which tab the app asked for and reopen the list
        // the same way.
        pendingOrders = next(OrderActivity.class).getIntent();
        return orders;
    }

    /** What the settlement opened after the payment was closed. */
    static Intent pendingOrders;

    /** The list of the order tab showing the state. */
    static RecyclerView tab(Activity orders, int state) {
        // Tabs are matched by each OrderFragment's "type" argument, not by position. In the tests,
        // type -1 is all orders, 0 pending, 1 unshipped, 2 to receive and 5 cancelled.
        for (Fragment f : ((FragmentActivity) orders).getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderFragment && f.getArguments().getInt("type") == state) {
                // The tab's root is a SwipeToLoadRecyclerView wrapper, and the rows live in its
                // inner list.
                return ((SwipeToLoadRecyclerView) f.getView().findViewById(R.id.recyclerView)).getEmptyViewRecyclerView();
            }
        }
        // Reached when no fragment of that type has been added yet, or the state has no tab.
        throw new AssertionError("no tab " + state);
    }

    static Activity detail(long orderId) {
        // Opens the detail by id only, as a chat card does.
        Activity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId));
        // The order number shown ends in "-" followed by the id, so this wait proves that this
        // order's data, not an empty screen, has loaded.
        waitUntil("order " + orderId, () -> text(d, "tv_order_num").contains("-" + orderId));
        return d;
    }

    /**
     * Covers the to-receive tab's buttons and a pending tab that refreshes itself when an order is
     * placed elsewhere.
     */
    @Test
    public void ordersListedByStateRefreshOnPositionEvents() throws Exception {
        login(USER);
        Activity orders = start(OrderActivity.class, new Intent());
        // the shipped order waits for receipt with logistics and confirm buttons
        RecyclerView receive = tab(orders, 2);
        // At least two rows are needed because the test uses the row at index 1.
        waitUntil("orders to receive", () -> count(receive) >= 2);
        View shipped = row(receive, 1);
        // The status text and the confirm-receipt button both come from the order being in the
        // shipped state.
        assertEquals(str(R.string.str_order_wait_receive), ((TextView) shipped.findViewById(R.id.tv_order_status)).getText().toString());
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.btn_sure_receive).getVisibility());
        // from the list: the row opens its order
        click(shipped);
        Activity d = next(OrderDetailActivity.class);
        assertEquals(str(R.string.str_orderdetail_wait_receive), text(d, "tv_order_ststus"));
        // its parcel, from the list
        click(shipped.findViewById(R.id.btn_search_logistics));
        // The logistics button opens the parcel screen directly, while the row click above opens
        // the detail.
        Activity parcel = next(LogisticsDetailActivity.class);
        waitUntil("waybill", () -> text(parcel, "tv_waybill_num").contains("77"));
        // Matches the carrier name the test server returns for this parcel.
        assertTrue(text(parcel, "tv_express_name").contains("顺丰速运"));
        // an order left unpaid elsewhere refreshes the pending tab (Position(0))
        RecyclerView pending = tab(orders, 0);
        // Counting only after the adapter exists keeps `before` from being 0 for a list that has
        // not loaded.
        waitUntil("pending loaded", () -> pending.getAdapter() != null);
        // Records the row count before the order is placed, so the later check can require exactly
        // one more row.
        int before = count(pending);
        // Placing the order goes through another settlement and payment screen, and this list is
        // never reopened.
        placeUnpaid("¥59.00", 18, 1);
        // Exactly one more row means the pending tab reloaded on the app's event, without a manual
        // refresh.
        waitUntil("pending refreshed", () -> count(pending) == before + 1);
    }

    /**
     * A pull to refresh on a tab must bring back a later page, loaded when the end is reached.
     */
    @Test
    public void anOrderTabPulledToRefreshLoadsItsNextPageAgain() throws Exception {
        // Gives user 30 one unpaid order of good 18 before login, so the first load is not empty.
        server.buy(30, 18);
        login("13700000030");
        RecyclerView pending = tab(start(OrderActivity.class, new Intent()), 0);
        // Counts the adapter's loaded orders rather than getItemCount, which for this adapter
        // class can also count header, footer or load-more rows.
        java.util.function.IntSupplier shown = () -> pending.getAdapter() == null ? 0
                : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) pending.getAdapter()).getData().size();
        waitUntil("the one page", () -> shown.getAsInt() > 0);
        // more orders than a page are left unpaid elsewhere: the pulled tab loads its second page at the end
        for (int i = shown.getAsInt(); i <= 10; i++) server.buy(30, 18);
        // tab() returns the inner list, so the loop climbs its parents to reach the wrapper that
        // owns the refresh state.
        View swipe = pending;
        while (!(swipe instanceof SwipeToLoadRecyclerView)) swipe = (View) swipe.getParent();
        ((SwipeToLoadRecyclerView) swipe).setRefreshing(true);
        waitUntil("the second page", () -> {
            // Scrolling to the last item on every poll is what asks for the next page. A single
            // scroll made before the reload finished would be lost.
            pending.scrollToPosition(pending.getAdapter().getItemCount() - 1);
            return shown.getAsInt() == 11;
        });
    }

    /**
     * Two goods placed together form one group that shares a uniform order number.
     */
    @Test
    public void pendingGroupCountsDownPaysCopiesContactsBuysAgainCancelsAndIsDeleted() throws Exception {
        login(USER);
        // Goods 5 and 12, one of each, give two orders with a combined total of ¥428.00.
        ArrayList<OrderInfo> placed = placeUnpaid("¥428.00", 5, 1, 12, 1);
        String number = placed.get(0).getUniformOrderNumber();
        // After the payment is closed, the settlement asks the list to open at index 1.
        assertEquals(1, pendingOrders.getIntExtra("defaultIndex", -1));
        Activity orders = start(OrderActivity.class, pendingOrders);
        RecyclerView pending = tab(orders, 0);
        waitUntil("pending group", () -> count(pending) > 0);
        View group = row(pending, 0);
        // A group row is labelled with the shared number, not with a single order's number.
        assertTrue(((TextView) group.findViewById(R.id.tv_order_name)).getText().toString().contains(number));
        click(group.findViewById(R.id.btn_go_pay));
        Activity g = next(OrderGroupActivity.class);
        // the 30-minute countdown and the group's total
        waitUntil("countdown", () -> text(g, "tv_time_count_down").contains("29"));
        assertEquals("¥428.00", text(g, "tv_actual_payment"));
        // copy the number
        click(view(g, "btn_copy_order_info"));
        // For a group, copying puts the uniform number on the clipboard. A single order's detail
        // copies a number ending in its id.
        assertEquals(number, clipboard());
        // pay: both orders go to the payment screen with the group's total
        click(view(g, "btn_go_pay"));
        PaymentActivity pay = (PaymentActivity) next(PaymentActivity.class);
        // Paying the group sends both orders and the combined price to the payment screen.
        assertEquals(2, pay.getIntent().getParcelableArrayListExtra("orderEntitys").size());
        assertEquals(428.0, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        click(sheet("btn_cancel"));
        finishedWith(pay);
        // The result goes back to the group screen, which stays open for the steps below.
        returnResult(pay, g);
        // customer service (the platform's, for a group)
        click(view(g, "tv_contact_service"));
        // The chat is started asynchronously, so the test polls for any started activity before
        // taking it.
        waitUntil("chat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A group has no single supplier, so the chat goes to a platform service account.
        assertTrue(chat.getStringExtra("chatUserName").startsWith("kf_platform"));
        // buy again
        click(view(g, "btn_buy_again"));
        @SuppressWarnings("unchecked")
        Map<Long, GetGoodInfoListByIds> again = (Map<Long, GetGoodInfoListByIds>) next(OrderSettlementActivity.class).getIntent().getSerializableExtra("goods");
        // Buying again rebuilds a settlement keyed by good id with both goods of the group.
        assertTrue(again.containsKey(5L) && again.containsKey(12L));
        // cancel after confirming
        click(view(g, "btn_cancel_order"));
        // Cancelling asks for confirmation first, and sure() confirms it.
        sure();
        waitUntil("cancelled", g::isFinishing);
        // A group cancel moves both orders to state 5, not only the first one.
        assertEquals(5, server.orderState(placed.get(0).getId()));
        assertEquals(5, server.orderState(placed.get(1).getId()));
        // the cancelled group, opened from the cancelled tab, is deleted
        Activity cancelled = start(OrderActivity.class, new Intent().putExtra("defaultIndex", 5));
        RecyclerView list = tab(cancelled, 5);
        waitUntil("cancelled group", () -> count(list) > 0);
        click(row(list, 0));
        Activity gone = next(OrderGroupActivity.class);
        assertEquals(str(R.string.str_order_already_cancel), text(gone, "tv_order_ststus"));
        click(view(gone, "btn_delete_order"));
        sure();
        // Deleting the group removes both orders, which the server reports as -1.
        waitUntil("deleted", () -> server.orderState(placed.get(0).getId()) == -1);
        assertEquals(-1, server.orderState(placed.get(1).getId()));
    }

    /**
     * A single order's detail, opened by id, from the shipped state through receipt to deletion.
     */
    @Test
    public void orderDetailByIdShowsTheOrderCopiesContactsTracksAndConfirmsReceipt() throws Exception {
        login(USER);
        // Stays -1 when user 12 has no shipped order, and the wait inside detail() then fails.
        // When there are several, the last one listed is used.
        long shipped = -1;
        for (long id : server.orders(12)) {
            if (server.orderState(id) == 2) shipped = id;
        }
        // from a chat card: by id
        Activity d = detail(shipped);
        assertEquals(str(R.string.str_orderdetail_wait_receive), text(d, "tv_order_ststus"));
        // The contact phone is masked to its first three and last four digits.
        assertEquals("137****0012", text(d, "tv_phone"));
        assertEquals("¥139.00", text(d, "tv_actual_payment"));
        // copy the number
        click(view(d, "btn_copy_order_info"));
        // Copying puts the order's own number on the clipboard, and that number ends in "-" plus
        // its id.
        assertTrue(clipboard().endsWith("-" + shipped));
        // the latest logistics
        click(view(d, "layout_hint_msg"));
        // The latest-logistics hint opens tracking by order id.
        assertEquals(shipped, next(LogisticsDetailActivity.class).getIntent().getLongExtra("orderId", -1));
        // the supplier's customer service, with the order
        click(view(d, "tv_contact_service"));
        waitUntil("chat", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = nextStarted();
        // A single order's chat goes to its supplier's service account and carries the order id.
        assertEquals("kf_supplier_1", chat.getStringExtra("chatUserName"));
        assertEquals(shipped, chat.getLongExtra("orderId", -1));
        // confirm receipt
        click(view(d, "btn_confirm_receipt"));
        sure();
        waitUntil("received", d::isFinishing);
        // Confirming receipt moves the order to state 3 and closes the detail.
        assertEquals(3, server.orderState(shipped));
        // the received order, waiting for evaluation, is deleted from its detail
        Activity received = detail(shipped);
        assertEquals(str(R.string.str_orderdetail_wait_evaluate), text(received, "tv_order_ststus"));
        click(view(received, "btn_delete_order"));
        sure();
        waitUntil("deleted", received::isFinishing);
        assertEquals(-1, server.orderState(shipped));
    }

    /**
     * A pending order, opened by its detail, is paid through a simulated WeChat return; a second
     * one is cancelled and then deleted.
     */
    @Test
    public void pendingOrderDetailPaysCancelsAndDeletes() throws Exception {
        login(USER);
        // pay from the detail: the order reaches the payment screen and the success page
        OrderInfo first = placeUnpaid("¥59.00", 18, 1).get(0);
        Activity d = detail(first.getId());
        assertEquals(str(R.string.str_orderdetail_wait_pay), text(d, "tv_order_ststus"));
        waitUntil("countdown", () -> text(d, "tv_time_count_down").contains("29"));
        click(view(d, "btn_go_pay"));
        PaymentActivity pay = (PaymentActivity) next(PaymentActivity.class);
        assertEquals(59.0, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        // Choosing WeChat pay makes the app request a prepay order from the server.
        sheet("layout_weixin_pay").performClick();
        // Waits until the server has recorded a payment request for the order's uniform number.
        waitUntil("prepay order", () -> server.payments(first.getUniformOrderNumber()) > 0);
        // The server marks the order paid before WeChat's success comes back, so the app's
        // follow-up check sees it paid.
        server.markPaid(first.getUniformOrderNumber());
        // errCode 0 is the success code WeChat returns to WXPayEntryActivity.
        weChatReturns(0);
        finishedWith(pay);
        returnResult(pay, d);
        Activity done = next(OrderPaySuccessActivity.class);
        assertTrue(text(done, "tv_order_money").contains("59.00"));
        // State 1 confirms the order left the pending state on the server.
        assertEquals(1, server.orderState(first.getId()));
        // from the detail: cancel after confirming
        OrderInfo second = placeUnpaid("¥59.00", 18, 1).get(0);
        Activity d2 = detail(second.getId());
        click(view(d2, "btn_cancel_order"));
        sure();
        waitUntil("cancelled", d2::isFinishing);
        assertEquals(5, server.orderState(second.getId()));
        // from the detail: the cancelled order is deleted
        Activity d3 = detail(second.getId());
        assertEquals(str(R.string.str_order_already_cancel), text(d3, "tv_order_ststus"));
        click(view(d3, "btn_delete_order"));
        sure();
        waitUntil("deleted", d3::isFinishing);
        assertEquals(-1, server.orderState(second.getId()));
    }

    /**
     * In the all tab, type -1, the first laid-out row with an evaluate button is an order waiting
     * for evaluation; its buy-again button opens a settlement.
     */
    @Test
    public void finishedOrdersBuyAgainFromTheList() throws Exception {
        login(USER);
        Activity orders = start(OrderActivity.class, new Intent());
        RecyclerView all = tab(orders, -1);
        // Five rows are enough for user 12's orders to include one waiting for evaluation.
        waitUntil("orders", () -> count(all) >= 5);
        for (int i = 0; i < count(all); i++) {
            View r = row(all, i);
            // Rows with zero height have not been laid out yet, so their buttons cannot be checked
            // or clicked reliably.
            if (r.getHeight() > 0 && r.findViewById(R.id.btn_go_evaluate).getVisibility() == View.VISIBLE) {
                click(r.findViewById(R.id.btn_buy_again));
                @SuppressWarnings("unchecked")
                Map<Long, GetGoodInfoListByIds> goods = (Map<Long, GetGoodInfoListByIds>) next(OrderSettlementActivity.class).getIntent().getSerializableExtra("goods");
                // That order holds a single good, so the settlement map has one entry.
                assertEquals(1, goods.size());
                return;
            }
        }
        throw new AssertionError("no order waiting for evaluation");
    }

    /**
     * The counters on the Me tab, and how they react when an order is cancelled.
     */
    @Test
    public void meTabCountsOrdersAndFollowsTheirChanges() throws Exception {
        // user 14 has one order of each: unpaid, shipped, received without a comment
        login("13700000014");
        View me = meTab(start(MainActivity.class, null));
        TextView pay = me.findViewById(R.id.tv_wait_payment_unread_num);
        TextView receive = me.findViewById(R.id.tv_wait_goods_receipt_unread_num);
        TextView evaluate = me.findViewById(R.id.tv_wait_evaluate_unread_num);
        // Each counter reads "1" for user 14's three orders, and the pending one must also be
        // visible, because that is the one the test later expects to hide.
        waitUntil("counters", () -> "1".equals(pay.getText().toString()) && pay.getVisibility() == View.VISIBLE
                && "1".equals(receive.getText().toString()) && "1".equals(evaluate.getText().toString()));
        // cancelling the unpaid order (Position 0) takes it off the counter
        long unpaid = -1;
        for (long id : server.orders(14)) {
            if (server.orderState(id) == 0) unpaid = id;
        }
        Activity d = detail(unpaid);
        click(view(d, "btn_cancel_order"));
        sure();
        // The counter hides rather than showing 0 once no unpaid order is left.
        waitUntil("counter cleared", () -> pay.getVisibility() != View.VISIBLE);
        // from the list: the cancelled order's row deletes it
        Activity cancelled = start(OrderActivity.class, new Intent().putExtra("defaultIndex", 5));
        RecyclerView list = tab(cancelled, 5);
        waitUntil("cancelled order", () -> count(list) > 0);
        click(row(list, 0).findViewById(R.id.btn_delete_order));
        sure();
        // A copy is needed because unpaid is reassigned in the loop, and only an effectively final
        // local can be used in the lambda.
        long gone = unpaid;
        waitUntil("deleted", () -> server.orderState(gone) == -1);
    }

    /**
     * A refund on a paid, unshipped order, with the apply button enabled only when both a reason
     * and a contact are present.
     */
    @Test
    public void refundIsAskedForAnUnshippedOrder() throws Exception {
        login(USER);
        OrderInfo paid = placeUnpaid("¥59.00", 18, 1).get(0);
        // The server marks the order paid without going through the payment screens, so the app
        // first sees it as unshipped.
        server.markPaid(paid.getUniformOrderNumber());
        // Opening at index 2 shows the tab whose type is 1, the unshipped orders.
        Activity orders = start(OrderActivity.class, new Intent().putExtra("defaultIndex", 2));
        RecyclerView unshipped = tab(orders, 1);
        waitUntil("paid order", () -> count(unshipped) >= 2);
        View order = row(unshipped, 1);
        click(order.findViewById(R.id.btn_refund));
        Activity refund = next(ApplyRefundActivity.class);
        // The contact way is filled in with the logged-in phone number.
        assertEquals("13700000012", text(refund, "et_contact_way"));
        View apply = view(refund, "btn_apply_refund");
        assertFalse(apply.isEnabled());
        // a reason from the list enables it; an empty contact disables it again
        click(view(refund, "layout_refund_reason"));
        // The reason dialog appears before its list, so the wait needs both the dialog to be
        // showing and the list view to exist.
        waitUntil("reasons", () -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        waitUntil("reasons shown", () -> reasons.getChildCount() > 0);
        click(reasons.getChildAt(0));
        assertEquals("不想要了", text(refund, "tv_refund_reason"));
        assertTrue(apply.isEnabled());
        // Clearing the contact name disables the button again, even though a reason is chosen.
        type(refund, "et_contact", "");
        assertFalse(apply.isEnabled());
        type(refund, "et_contact", "订单");
        click(apply);
        // Type 3 on the server marks the order as having a refund requested.
        waitUntil("refund asked", () -> server.orderType(paid.getId()) == 3);
        Activity progress = next(ApplyRefundProgressActivity.class);
        // The progress screen gets the order's number, not its id.
        assertEquals(paid.getOrderNo(), progress.getIntent().getStringExtra("orderNum"));
        assertTrue(refund.isFinishing());
        // the unshipped tab (Position 1) shows the refund under review
        waitUntil("review shown", () -> ((TextView) row(unshipped, 1).findViewById(R.id.tv_order_status)).getText().toString().contains(str(R.string.str_wait_examine)));
    }

    /** The list of the after-sale hub's tab. */
    static RecyclerView hubTab(Activity hub, Class<? extends Fragment> tab) {
        // Hub tabs are found by fragment class, because unlike the order tabs they carry no type
        // argument.
        for (Fragment f : ((FragmentActivity) hub).getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return ((SwipeToLoadRecyclerView) f.getView().findViewById(R.id.recyclerView)).getEmptyViewRecyclerView();
        }
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The first returnable item's button in the hub, tapped: the apply screen. */
    static Activity applyForReturn(Activity hub) throws Exception {
        // More than one row must be present before searching. The loop then takes the first row
        // whose button reads the return-goods label.
        RecyclerView items = hubTab(hub, ApplyCustomerServiceFragment.class);
        waitUntil("returnable items", () -> count(items) > 1);
        for (int i = 0; i < count(items); i++) {
            TextView button = row(items, i).findViewById(R.id.btn_return_goods_refund);
            // Some rows have no such button, and others show a different label once an application
            // exists, so both cases are skipped.
            if (button != null && button.getText().toString().equals(str(R.string.str_return_goods_refund))) {
                click(button);
                return next(ApplyReturnGoodRefundActivity.class);
            }
        }
        throw new AssertionError("nothing to return");
    }

    /**
     * Chooses a return reason by the index of a laid-out row in the reason dialog.
     */
    static void pickReason(Activity apply, int index) {
        click(view(apply, "layout_select_return_good_refund_reason"));
        // The dialog counts as ready once its tv_list_mennu view exists, and only then is the list
        // read.
        waitUntil("reasons", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_list_mennu) != null);
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        click(reasons.getChildAt(index));
    }

    /**
     * A return is applied for with photos, listed, modified, approved, given a parcel, tracked,
     * and then shown by a screen no flow reaches.
     */
    @Test
    public void returnWithPhotosIsCheckedModifiedApprovedAndSentBack() throws Exception {
        login(USER);
        // the hub lists the received goods
        Activity hub = start(ApplyCustomerServiceActivity.class, new Intent());
        RecyclerView records = hubTab(hub, ApplyRecordFragment.class);
        waitUntil("my applications", () -> records.getAdapter() != null);
        // The records count is taken before applying, so the new application can be checked as
        // exactly one more.
        int had = count(records);
        Activity apply = applyForReturn(hub);
        // The item is the returned order detail's id. Later screens and the server are keyed by
        // it.
        long item = ((com.welrivex.shop.bean.order.OrderDetail) apply.getIntent().getParcelableExtra("orderEntity")).getId();
        // the checks in their order
        click(view(apply, "btn_submit"));
        assertEquals(str(R.string.hint_please_select_refund_reason), toast());
        pickReason(apply, 1);
        // Reason index 1 is one that needs a problem description, unlike index 0 in the revoke
        // test.
        assertEquals("商品质量问题", text(apply, "tv_refund_reason"));
        click(view(apply, "btn_submit"));
        assertEquals(str(R.string.hint_please_input_problem_des), toast());
        type(apply, "et_problem_des", "袖口开线");
        type(apply, "et_contact", "");
        click(view(apply, "btn_submit"));
        assertEquals(str(R.string.hint_please_input_contact), toast());
        type(apply, "et_contact", "订单");
        type(apply, "et_contact_way", "");
        click(view(apply, "btn_submit"));
        assertEquals(str(R.string.hint_please_input_contact_way), toast());
        type(apply, "et_contact_way", "13700000012");
        // photos: the picker is asked for at most five; two are picked, then one is taken off
        RecyclerView photos = list(apply, "recyclerView");
        // Row 0 holds the add-photo cell, and its image asks for the picker.
        click(photos.getChildAt(0).findViewById(R.id.img));
        // The picker is asked for at most five photos while none are picked.
        assertEquals(5, shadowOf(apply).peekNextStartedActivityForResult().intent.getIntExtra("MAX_COUNT", 0));
        pick(apply, photo(), photo(), photo());
        // Three photos plus the add cell give 4 rows. Deleting one leaves 3, so 2 photos are sent.
        assertEquals(4, count(photos));
        click(row(photos, 0).findViewById(R.id.img_delete));
        assertEquals(3, count(photos));
        click(view(apply, "btn_submit"));
        waitUntil("applied", apply::isFinishing);
        // record[0] identifies the return for approveReturn, and record[1] is its state: 1 once
        // applied, 5 once revoked.
        long[] record = server.returnOf(item);
        assertEquals(1, record[1]);
        // after Ack: my applications; then the application is followed
        waitUntil("records", () -> count(records) == had + 1);
        click(row(records, 0));
        Activity follow = next(ReturnGoodRefundDetailActivity.class);
        // Kept for the direct start of the single-record screen at the end of the test.
        Parcelable listed = follow.getIntent().getParcelableExtra("returnGoodRecord");
        waitUntil("waiting for the merchant", () -> text(follow, "tv_status").equals(str(R.string.str_refund_status_wait_company_handle_title)));
        assertEquals(String.format(str(R.string.format_refund_reason), "商品质量问题"), text(follow, "tv_return_good_reason"));
        // modify: the application comes back with its reason and uploaded photos
        click(view(follow, "btn_update_apply"));
        Activity modify = next(ApplyReturnGoodRefundActivity.class);
        waitUntil("reason kept", () -> text(modify, "tv_refund_reason").equals("商品质量问题"));
        // Two uploaded photos come back, plus the add cell, on modify.
        assertEquals(2, count(list(modify, "recyclerView")) - 1);
        type(modify, "et_problem_des", "袖口开线，纽扣掉了");
        click(view(modify, "btn_submit"));
        waitUntil("modified", modify::isFinishing);
        // The modify screen's result goes back to the detail that opened it.
        returnResult(modify, follow);
        // the merchant agrees: the buyer fills in the parcel and follows it
        server.approveReturn(record[0]);
        Activity approved = start(ReturnGoodRefundDetailActivity.class, new Intent().putExtra("orderDetailId", item));
        waitUntil("approved", () -> view(approved, "layout_fillin_logisticsNum").getVisibility() == View.VISIBLE);
        click(view(approved, "layout_fillin_logisticsNum"));
        Activity parcel = next(EditReturnGoodLogisticsActivity.class);
        // The parcel form checks the carrier first, then the tracking number.
        click(view(parcel, "btn_submit"));
        assertEquals(str(R.string.hint_please_select_logistics_company), toast());
        click(view(parcel, "layout_logistics"));
        waitUntil("carriers", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        // Picks the second carrier in the dialog.
        click(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)).getChildAt(1));
        assertEquals("中通快递", text(parcel, "tv_logistics_company"));
        click(view(parcel, "btn_submit"));
        assertEquals(str(R.string.hint_please_edit_logistics_num), toast());
        type(parcel, "et_logistics_num", "ZT123456789");
        click(view(parcel, "btn_submit"));
        waitUntil("parcel sent", parcel::isFinishing);
        returnResult(parcel, approved);
        // The return parcel entry appears only after the parcel screen's result has been handed
        // back.
        waitUntil("return parcel", () -> view(approved, "layout_see_return_logisticsInfo").getVisibility() == View.VISIBLE);
        click(view(approved, "layout_see_return_logisticsInfo"));
        Activity tracking = next(LogisticsDetailActivity.class);
        waitUntil("waybill", () -> text(tracking, "tv_waybill_num").contains("ZT123456789"));
        // contact the manufacturer, or the platform, about the item
        click(view(approved, "layout_contact_manufactor"));
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Both contact entries start a chat that carries the order detail id.
        assertEquals(item, chat.getLongExtra("orderDetailId", -1));
        click(view(approved, "layout_contact_platform"));
        assertEquals(item, nextStarted().getLongExtra("orderDetailId", -1));
        // a screen nothing opens: one record, with its review state as listed
        Activity one = start(ReturnApplicationRecordActivity.class, new Intent().putExtra("returnApplicationRecord", listed));
        waitUntil("record", () -> view(one, "tv_status") != null);
        assertTrue(text(one, "tv_status").contains(str(R.string.str_audit_ing)));
    }

    /**
     * An application with reason 0 and an explanation is followed from its item's button, reopened
     * for modify, and then revoked.
     */
    @Test
    public void returnApplicationIsRevoked() throws Exception {
        login(USER);
        Activity hub = start(ApplyCustomerServiceActivity.class, new Intent());
        Activity apply = applyForReturn(hub);
        long item = ((com.welrivex.shop.bean.order.OrderDetail) apply.getIntent().getParcelableExtra("orderEntity")).getId();
        // a reason with its own remark needs no description, and sends the refund explanation; no photos
        pickReason(apply, 0);
        type(apply, "et_refund_explain", "不想要了");
        click(view(apply, "btn_submit"));
        waitUntil("applied", apply::isFinishing);
        // after Ack, the item's button follows the application
        RecyclerView items = hubTab(hub, ApplyCustomerServiceFragment.class);
        // A one-element array lets the polling lambda store the button it finds.
        View[] under = new View[1];
        waitUntil("under review", () -> {
            for (int i = 0; i < count(items); i++) {
                TextView button = row(items, i).findViewById(R.id.btn_return_goods_refund);
                // Once the application exists, the item's button reads the in-review label instead
                // of the return label.
                if (button != null && button.getText().toString().equals(str(R.string.str_audit_ing))) under[0] = button;
            }
            return under[0] != null;
        });
        click(under[0]);
        Activity follow = next(ReturnGoodRefundDetailActivity.class);
        assertEquals(item, follow.getIntent().getLongExtra("orderDetailId", -1));
        // The revoke button becomes visible once the application has loaded.
        waitUntil("loaded", () -> view(follow, "btn_revoke_apply").getVisibility() == View.VISIBLE);
        click(view(follow, "btn_update_apply"));
        Activity modify = next(ApplyReturnGoodRefundActivity.class);
        // The modify screen restores the explanation typed before.
        waitUntil("the explanation kept", () -> text(modify, "et_refund_explain").equals("不想要了"));
        // The screen is closed without submitting, so the application is not changed.
        modify.finish();
        click(view(follow, "btn_revoke_apply"));
        sure();
        // State 5 on the server marks the return as revoked.
        waitUntil("revoked", () -> server.returnOf(item)[1] == 5);
    }

    @Test
    public void anOrderedItemGoesBackIntoTheCart() throws Exception {
        login("13700000014");
        // the main screen's cart takes the event
        start(MainActivity.class, null);
        long shipped = -1;
        for (long id : server.orders(14)) {
            // User 14's shipped order; when there are several, the last one listed is used.
            if (server.orderState(id) == 2) shipped = id;
        }
        Activity d = detail(shipped);
        RecyclerView goods = list(d, "recyclerView_orders");
        click(row(goods, 0).findViewById(R.id.btn_add_shopping_cart));
        // Good 20 is the first good in that order, so the server's cart for user 14 must now
        // contain it.
        waitUntil("in the cart", () -> server.cart(14).contains(20L));
    }

    @Test
    public void orderScreensWithoutTheirOrderSayItAndClose() throws Exception {
        login(USER);
        // Started with an empty intent, both screens lack the order id they need.
        for (Class<? extends Activity> screen : new Class[]{OrderDetailActivity.class, LogisticsDetailActivity.class}) {
            Activity a = start(screen, new Intent());
            // Lets the screen run its start-up, which shows the error dialog.
            idle(100);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's title is the missing-parameters message.
            assertEquals(str(R.string.error_params_defect), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            click(dialog.findViewById(R.id.btn_sure));
            // Confirming the dialog finishes the screen.
            assertTrue(a.isFinishing());
        }
    }
}
