package com.welrivex.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrivex.shop.services.AppNotifyService;
import com.welrivex.shop.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The notice service's operations on its websocket (the notices the home screen shows run in
 * HomeJobsTest).
 */
public class NoticeJobsTest extends AppTestBase {

    @Test
    public void theNoticeServiceSubscribesClosesAndReopensItsSocket() throws Exception {
        grantPermissions();
        int others = server.noticeSockets(null), otherHomes = server.noticeSockets("1");
        MainActivity main = start(MainActivity.class, new Intent());
        // The system runs the service the home screen started, with the home screen's subscription.
        Intent command = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(6, command.getIntExtra("operation", -1));
        ServiceController<AppNotifyService> service = Robolectric.buildService(AppNotifyService.class, command).create().startCommand(0, 1);
        waitUntil("the home subscription", () -> server.noticeSockets(null) == others + 1 && server.noticeSockets("1") == otherHomes + 1);

        // 3 closes the socket by hand (the app lives on), 1 opens one again, 5 closes it and stops the service.
        service.withIntent(AppNotifyService.newIntent(main, 3)).startCommand(0, 2);
        waitUntil("the socket closed", () -> server.noticeSockets(null) == others);
        idle(500);
        service.withIntent(AppNotifyService.newIntent(main, 1)).startCommand(0, 3);
        waitUntil("a socket open again", () -> server.noticeSockets(null) == others + 1);
        service.withIntent(AppNotifyService.newIntent(main, 5)).startCommand(0, 4);
        waitUntil("the socket closed with the service", () -> server.noticeSockets(null) == others);
        assertEquals(true, shadowOf(service.get()).isStoppedBySelf());
    }
}
