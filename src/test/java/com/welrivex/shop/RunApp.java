/*
 * Launches an activity from system properties, follows every activity the app starts, clicks the
 * views named in -Dclick one at a time once the screen has been quiet, then prints the final view
 * tree and saves screenshots.
 */
package com.welrivex.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not part of the normal test run (the name does not end in Test). Starts the app:
 *   ./build.sh -Dtest=RunApp [-Dactivity=com.welrivex.shop.ui.MainActivity] [-Dclick=btn_playNow,...]
 * against the replacement shop server: starts the launcher activity (or -Dactivity) through the real
 * application, follows the screens the app itself starts, clicks the views named by -Dclick one by one
 * once the screen is quiet, prints the view tree of the screen it lands on and writes target/run/<Activity>.png.
 */
public class RunApp extends AppTestBase {
  @Test
  public void run() throws Exception {
    grantPermissions();
    Context context = RuntimeEnvironment.getApplication();
    String name = System.getProperty("activity");
    Intent intent;
    if (name == null || name.isEmpty()) {
      intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      name = intent.getComponent().getClassName();
    } else {
      intent = new Intent().setClassName(context, name);
    }
    String clicks = System.getProperty("click", "");
    // An empty property must give an empty queue; splitting "" would yield one empty id and a
    // click on nothing.
    Deque<String> toClick = new ArrayDeque<>(clicks.isEmpty() ? Arrays.<String>asList() : Arrays.asList(clicks.split(",")));
    // Class.forName returns Class<?>, so the cast to an Activity class is unchecked.
    @SuppressWarnings("unchecked")
    Activity activity = start((Class<? extends Activity>) Class.forName(name), intent);
    System.out.println("=== started " + name);
    // Each round idles 100 ms; a newly opened screen or a click resets the counter, so the run
    // ends after 100 rounds with neither, about 10 s of idling.
    for (int quiet = 0; quiet < 100; quiet++) {
      idle(100);
      Activity next = followStarted();
      if (next != null) {
        activity = next;
        System.out.println("=== the app opened " + activity.getClass().getName());
        quiet = 0;
      } else if (quiet >= 70 && !toClick.isEmpty()) {
        String id = toClick.poll();
        View v = view(activity, id);
        System.out.println("=== click " + id + (v == null ? ": not on this screen" : ""));
        // An id not found on the current screen is still used up and resets the counter, so later
        // clicks keep their order.
        if (v != null) v.performClick();
        quiet = 0;
      }
    }

    System.out.println("=== " + activity.getClass().getName());
    dump(activity.getWindow().getDecorView(), "");
    save(activity.getWindow().getDecorView(), "target/run/" + activity.getClass().getSimpleName() + ".png");
    // Only a dialog that is still showing is dumped and saved, next to the activity's screenshot.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("=== dialog " + dialog.getClass().getName());
      dump(dialog.getWindow().getDecorView(), "");
      save(dialog.getWindow().getDecorView(), "target/run/" + activity.getClass().getSimpleName() + "-dialog.png");
    }
  }

  static void dump(View v, String indent) {
    // Hidden views and their whole subtree are left out of the dump.
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
      // Ids without a resource entry, such as ones made at runtime, throw NotFoundException and
      // are printed without a name.
      try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
      catch (Resources.NotFoundException ignored) { }
    }
    line.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    if (v instanceof TextView) line.append(" \"").append(((TextView) v).getText()).append('"');
    System.out.println(line);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  static void save(View view, String path) throws Exception {
    // A view not yet laid out has width or height 0, which createBitmap rejects, so each side is
    // at least 1 pixel.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File file = new File(path);
    // Creates target/run on first use so the file stream can open.
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot " + view.getWidth() + "x" + view.getHeight() + " -> " + file.getAbsolutePath());
  }
}
