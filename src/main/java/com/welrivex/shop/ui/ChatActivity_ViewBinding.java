/*
 * Connects ChatActivity's view fields to views in its layout and forwards clicks and text changes
 * to the activity, in the ButterKnife binding pattern. The constructor looks up each required view
 * by id, failing with the quoted field or method name if the view is missing or of the wrong type.
 * It keeps the views that carry listeners in its own fields. unbind reverses all of this: it nulls
 * the activity's view fields, detaches every listener it attached and drops its own references. A
 * second call to unbind throws.
 */
package com.welrivex.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorsarex.baseui.widget.indicator.FixedIndicatorView;
import com.tencent.im.emoji.widget.EmojiViewPager;
import com.tencent.im.emoji.widget.EmojiconsEditText;
import com.welrivex.shop.R;
import com.welrivex.shop.widget.chat.XhChatKeyBoard;
import com.welrivex.shop.widget.recyclerview.SwipeToLoadLoadRecyclerView;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value to detect a second call.
   */
  private ChatActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views; the photo buttons have no
   * matching activity field at all.
   */
  private View otherTypeMsgView;
  private View emojiView;
  private View sendView;
  private View msgContentView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher msgContentWatcher;
  private View selectPhotoView;
  private View takePhotoView;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // a mismatched layout fails here at bind time.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", XhChatKeyBoard.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeToLoadLoadRecyclerView.class);
    View view;
    // Views that have both a field and a click method are looked up once as a plain View, then
    // cast for the field, so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.ib_other_type_msg, "field 'ibOtherTypeMsg' and method 'onViewClicked'");
    target.ibOtherTypeMsg = Utils.castView(view, R.id.ib_other_type_msg, "field 'ibOtherTypeMsg'", ImageButton.class);
    otherTypeMsgView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so a quick
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five click targets call the same onViewClicked with the clicked view, so the
        // activity must branch on that view.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_emoji, "field 'ibEmoji' and method 'onViewClicked'");
    target.ibEmoji = Utils.castView(view, R.id.ib_emoji, "field 'ibEmoji'", ImageButton.class);
    emojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", AppCompatButton.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutMore = Utils.findRequiredViewAsType(source, R.id.layout_more, "field 'layoutMore'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.et_msg_content, "field 'etMsgContent' and method 'onTextChanged'");
    target.etMsgContent = Utils.castView(view, R.id.et_msg_content, "field 'etMsgContent'", EmojiconsEditText.class);
    msgContentView = view;
    // Only onTextChanged is forwarded, with its four arguments passed straight through; the before
    // and after callbacks do nothing.
    msgContentWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(msgContentWatcher);
    target.layoutEmoji = Utils.findRequiredViewAsType(source, R.id.layout_emoji, "field 'layoutEmoji'", LinearLayout.class);
    target.layoutOtherTypeMsg = Utils.findRequiredViewAsType(source, R.id.layout_other_type_msg, "field 'layoutOtherTypeMsg'", LinearLayout.class);
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    target.emojiViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_emoji, "field 'emojiViewPager'", EmojiViewPager.class);
    target.indicatorView = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'indicatorView'", FixedIndicatorView.class);
    // These two buttons are bound for clicks only; no activity field holds them.
    view = Utils.findRequiredView(source, R.id.ib_select_photo, "method 'onViewClicked'");
    selectPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_take_photo, "method 'onViewClicked'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // Stops a second unbind early, since the listener fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they stop keeping the old view hierarchy reachable.
    target.rootView = null;
    target.recyclerView = null;
    target.ibOtherTypeMsg = null;
    target.ibEmoji = null;
    target.btnSend = null;
    target.layoutMore = null;
    target.etMsgContent = null;
    target.layoutEmoji = null;
    target.layoutOtherTypeMsg = null;
    target.layoutEdit = null;
    target.emojiViewPager = null;
    target.indicatorView = null;

    // Each listener captures target, so removing them keeps the views from holding the activity
    // after unbind.
    otherTypeMsgView.setOnClickListener(null);
    otherTypeMsgView = null;
    emojiView.setOnClickListener(null);
    emojiView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    ((TextView) msgContentView).removeTextChangedListener(msgContentWatcher);
    msgContentWatcher = null;
    msgContentView = null;
    selectPhotoView.setOnClickListener(null);
    selectPhotoView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
