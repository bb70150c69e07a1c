package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivex.shop.services.AppNotifyService;
import com.welrivex.shop.ui.MainActivity;
import com.welrivex.shop.ui.product.ProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Job W1: the live-notice websocket and the notices the home screen shows. */
public class NoticeJobsTest extends AppTestBase {

    @After
    public void tearDown() throws Exception {
        StartJobsTest.endProcess();
    }

    @Test
    public void theHomeScreenShowsLiveOrdersAndOpensTheirProduct() throws Exception {
        grantPermissions();
        MainActivity main = start(MainActivity.class, new Intent());
        // The system runs the service the home screen started, with the home screen's subscription.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(6, command.getIntExtra("operation", -1));
        ServiceController<AppNotifyService> service = Robolectric.buildService(AppNotifyService.class, command).create().startCommand(0, 1);
        waitUntil("the subscription", () -> server.noticeSockets("1") == 1);

        server.placeOrder(1, 1, 5, 1);
        ViewGroup notices = (ViewGroup) view(main, "appNotifyView_home");
        waitUntil("the notice", () -> notices.getChildCount() > 0);
        TextView text = notices.getChildAt(0).findViewById(R.id.tv_des);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("小**仙 刚刚购买了 "));
        notices.getChildAt(0).performClick();
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());

        // Operation 3 closes the socket; operation 1 opens it again.
        service.withIntent(AppNotifyService.newIntent(main, 3)).startCommand(0, 2);
        waitUntil("the socket closed", () -> server.noticeSockets(null) == 0);
        service.withIntent(AppNotifyService.newIntent(main, 1)).startCommand(0, 3);
        waitUntil("the socket open again", () -> server.noticeSockets(null) == 1);
        service.destroy();
        waitUntil("the socket closed with the service", () -> server.noticeSockets(null) == 0);
    }
}
