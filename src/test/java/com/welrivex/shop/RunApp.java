package com.welrivex.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not part of the normal test run (the name does not end in Test). "Runs the app":
 *   mvn test -Dtest=RunApp [-Dactivity=com.example.demo.MainActivity] [-Dqualifiers=w411dp-h891dp-xhdpi]
 * starts the launcher activity (or -Dactivity) under Robolectric, prints its view tree and
 * writes target/run/<Activity>.png (and <Activity>-dialog.png if a dialog is showing).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
  @Test
  public void run() throws Exception {
    String qualifiers = System.getProperty("qualifiers");
    if (qualifiers != null && !qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
    Context context = RuntimeEnvironment.getApplication();
    String name = System.getProperty("activity");
    Intent intent;
    if (name == null || name.isEmpty()) {
      intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      if (intent == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
      name = intent.getComponent().getClassName();
    } else {
      intent = new Intent().setClassName(context, name);
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
    shadowOf(Looper.getMainLooper()).idle();

    System.out.println("=== " + name + (qualifiers == null ? "" : " (" + qualifiers + ")"));
    dump(activity.getWindow().getDecorView(), "");
    save(activity.getWindow().getDecorView(), "target/run/" + cls.getSimpleName() + ".png");
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("=== dialog " + dialog.getClass().getName());
      dump(dialog.getWindow().getDecorView(), "");
      save(dialog.getWindow().getDecorView(), "target/run/" + cls.getSimpleName() + "-dialog.png");
    }
  }

  static void dump(View v, String indent) {
    if (v.getVisibility() != View.VISIBLE) return;
    StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
    if (v.getId() != View.NO_ID) {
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
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File file = new File(path);
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot " + view.getWidth() + "x" + view.getHeight() + " -> " + file.getAbsolutePath());
  }
}
