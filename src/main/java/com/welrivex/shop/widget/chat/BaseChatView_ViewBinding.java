/*
 * Binds BaseChatView's view fields by looking up each ID under a source view, and sets them back
 * to null on unbind.
 */
package com.welrivex.shop.widget.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class BaseChatView_ViewBinding implements Unbinder {
  private BaseChatView target;

  @UiThread
  public BaseChatView_ViewBinding(BaseChatView target, View source) {
    this.target = target;

    // tv_time is required, so a missing view makes this lookup throw, while the optional lookups
    // below leave a missing field null.
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'timestamp'", TextView.class);
    target.imgUserAvatar = Utils.findOptionalViewAsType(source, R.id.img_user_head, "field 'imgUserAvatar'", ImageView.class);
    // A plain lookup with no type check; the field is null when the layout lacks this ID.
    target.bubbleLayout = source.findViewById(R.id.layout_bubble);
    target.tvNickName = Utils.findOptionalViewAsType(source, R.id.tv_nickName, "field 'tvNickName'", TextView.class);
    target.percentageView = Utils.findOptionalViewAsType(source, R.id.tv_percent, "field 'percentageView'", TextView.class);
    target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar_percent, "field 'progressBar'", ProgressBar.class);
    target.imgStatus = Utils.findOptionalViewAsType(source, R.id.img_status, "field 'imgStatus'", ImageView.class);
    target.tvNickNameTop = Utils.findOptionalViewAsType(source, R.id.tv_nickName_top, "field 'tvNickNameTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseChatView target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timestamp = null;
    target.imgUserAvatar = null;
    target.bubbleLayout = null;
    target.tvNickName = null;
    target.percentageView = null;
    target.progressBar = null;
    target.imgStatus = null;
    target.tvNickNameTop = null;
  }
}
