/*
 * Connects EditAddressActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's field, and attaches listeners that forward check changes, clicks and custom
 * label text changes to the activity's handler methods. It keeps its own reference to each view
 * that got a listener, so unbind can detach exactly those listeners and null the activity's
 * fields. The activity's view fields stay null until the constructor has run, and unbind may run
 * only once.
 */
package com.welrivex.shop.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrivex.shop.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private EditAddressActivity target;

  private View rbCompanyView;
  private View rbHomeView;
  private View rbSchoolView;
  private View ibAddCustomLabelView;
  /**
   * Kept so that unbind can remove the same watcher instance it added here.
   */
  private TextWatcher customLabelWatcher;
  private View etCustomLabelView;
  private View btnSureView;
  private View cbCustomView;
  private View layoutAddContactView;
  private View layoutLocationView;

  /**
   * source must be the view tree that contains every id looked up below.
   */
  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description when the id is absent from the
    // layout or the view has another type.
    target.etGoodsReceiptPerson = Utils.findRequiredViewAsType(source, R.id.et_goods_receipt_person, "field 'etGoodsReceiptPerson'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.et_address_detail, "field 'etAddressDetail'", EditText.class);
    // Views that also get a listener are looked up untyped first, so the same view can be stored
    // for unbind and then cast to the field's type.
    View view;
    view = Utils.findRequiredView(source, R.id.rb_company, "field 'rbCompany' and method 'onCheckedChanged'");
    target.rbCompany = Utils.castView(view, R.id.rb_company, "field 'rbCompany'", AppCompatRadioButton.class);
    // All four check listeners forward to the single onCheckedChanged, which tells the buttons
    // apart by id.
    rbCompanyView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_home, "field 'rbHome' and method 'onCheckedChanged'");
    target.rbHome = Utils.castView(view, R.id.rb_home, "field 'rbHome'", AppCompatRadioButton.class);
    rbHomeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_school, "field 'rbSchool' and method 'onCheckedChanged'");
    target.rbSchool = Utils.castView(view, R.id.rb_school, "field 'rbSchool'", AppCompatRadioButton.class);
    rbSchoolView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_add_custom_label, "field 'ibAddCustomLabel' and method 'onViewClicked'");
    target.ibAddCustomLabel = Utils.castView(view, R.id.ib_add_custom_label, "field 'ibAddCustomLabel'", ImageView.class);
    ibAddCustomLabelView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener into onViewClicked, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_custom_label, "field 'etCustomLabel' and method 'onTextChanged'");
    target.etCustomLabel = Utils.castView(view, R.id.et_custom_label, "field 'etCustomLabel'", EditText.class);
    etCustomLabelView = view;
    // Only onTextChanged is forwarded to the activity; the other two callbacks are left empty.
    customLabelWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(customLabelWatcher);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", AppCompatButton.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutCustomLabel = Utils.findRequiredViewAsType(source, R.id.layout_custom_label, "field 'layoutCustomLabel'", LinearLayout.class);
    target.rgLabel = Utils.findRequiredViewAsType(source, R.id.rg_label, "field 'rgLabel'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.cb_custom, "field 'cbCustom' and method 'onCheckedChanged'");
    target.cbCustom = Utils.castView(view, R.id.cb_custom, "field 'cbCustom'", AppCompatCheckBox.class);
    cbCustomView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_add_contact, "field 'layoutAddContact' and method 'onViewClicked'");
    target.layoutAddContact = Utils.castView(view, R.id.layout_add_contact, "field 'layoutAddContact'", LinearLayout.class);
    layoutAddContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_location has no field in the activity. It is looked up only to attach the click
    // listener, which is why the description names just the method.
    view = Utils.findRequiredView(source, R.id.layout_location, "method 'onViewClicked'");
    layoutLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are nulled so that it holds no views after unbinding.
    target.etGoodsReceiptPerson = null;
    target.etPhoneNum = null;
    target.tvLocation = null;
    target.etAddressDetail = null;
    target.rbCompany = null;
    target.rbHome = null;
    target.rbSchool = null;
    target.ibAddCustomLabel = null;
    target.etCustomLabel = null;
    target.btnSure = null;
    target.layoutCustomLabel = null;
    target.rgLabel = null;
    target.cbCustom = null;
    target.layoutAddContact = null;

    ((CompoundButton) rbCompanyView).setOnCheckedChangeListener(null);
    // Every listener attached in the constructor is removed before its stored reference is
    // dropped, so the views no longer call into the activity.
    rbCompanyView = null;
    ((CompoundButton) rbHomeView).setOnCheckedChangeListener(null);
    rbHomeView = null;
    ((CompoundButton) rbSchoolView).setOnCheckedChangeListener(null);
    rbSchoolView = null;
    ibAddCustomLabelView.setOnClickListener(null);
    ibAddCustomLabelView = null;
    ((TextView) etCustomLabelView).removeTextChangedListener(customLabelWatcher);
    customLabelWatcher = null;
    etCustomLabelView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
    ((CompoundButton) cbCustomView).setOnCheckedChangeListener(null);
    cbCustomView = null;
    layoutAddContactView.setOnClickListener(null);
    layoutAddContactView = null;
    layoutLocationView.setOnClickListener(null);
    layoutLocationView = null;
  }
}
