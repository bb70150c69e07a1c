/*
 * Runs a form for creating or editing one shipping address: it fills the fields from an
 * AddressBean passed as the "content" extra, lets the user pick a region, a contact and a label,
 * then validates and posts the bean to the account API. The region path is kept in the location
 * field with "/" separators while tvLocation shows it without them, and the saved address string
 * is that path plus "/" plus the detail text. The label is either one of three radio buttons or a
 * custom checkbox whose text is edited in place, and onCheckedChanged keeps the two exclusive.
 * Contact picking first checks permissions, then launches a picker with request code 4, and
 * onActivityResult copies the name and number back through getContactInfo.
 */
package com.welrivex.shop.ui.mine;

import android.Manifest;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorsarex.baseui.utils.KeyboardUtils;
import com.dorsarex.baseui.utils.ValidateUtils;
import com.dorsarex.baseui.utils.StringUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.welrivex.shop.R;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.RegionBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.bean.mine.AddressBean;
import com.welrivex.shop.event.EmptyBean;
import com.welrivex.shop.event.RxBus;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.ResultCode;
import com.welrivex.shop.subscriber.ProgressSubscriber;
import com.welrivex.shop.util.DeviceUtils;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.widget.dialog.RegionPickerDialog;
import com.welrivex.shop.ui.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.et_goods_receipt_person)
    EditText etGoodsReceiptPerson;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.rb_company)
    AppCompatRadioButton rbCompany;
    @BindView(R.id.rb_home)
    AppCompatRadioButton rbHome;
    @BindView(R.id.rb_school)
    AppCompatRadioButton rbSchool;
    @BindView(R.id.ib_add_custom_label)
    ImageView ibAddCustomLabel;
    @BindView(R.id.et_custom_label)
    EditText etCustomLabel;
    @BindView(R.id.btn_sure)
    AppCompatButton btnSure;
    @BindView(R.id.layout_custom_label)
    LinearLayout layoutCustomLabel;
    @BindView(R.id.rg_label)
    RadioGroup rgLabel;
    @BindView(R.id.cb_custom)
    AppCompatCheckBox cbCustom;
    @BindView(R.id.layout_add_contact)
    LinearLayout layoutAddContact;
    /**
     * Bean being edited; null when no bean arrived in the intent, in which case collectFormData
     * creates a new one before saving.
     */
    private AddressBean address;
    /**
     * Region path with its levels joined by "/", e.g. "A/B/C". It is set from the stored address
     * or from the region picker, and it is prefixed to the detail text when saving. It stays null
     * until one of those sets it.
     */
    private String location;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.str_edit_address);
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The save action validates first, and only collects and submits the form when every check
        // passes.
        titleBar.setRightTextAndClick(getString(R.string.str_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm())
                    collectFormData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before loadIntentData, because fillFormFromAddress writes straight
        // into them.
        ButterKnife.bind(this);
        loadIntentData();
    }

    public void loadIntentData() {
        if (getIntent() != null) {
            // A missing extra leaves address null, and fillFormFromAddress then checks rbSchool as
            // the default label.
            address = getIntent().getParcelableExtra("content");
            fillFormFromAddress();
        } else {
            rbHome.setChecked(true);
        }
    }

    public void fillFormFromAddress() {
        if (address != null) {
            etGoodsReceiptPerson.setText(address.getConsignee());
            etPhoneNum.setText(address.getMobile());
            // Splits the stored string at its last "/". For "A/B/C/Room 5" the region is "A/B/C",
            // shown as "ABC", and the detail is "Room 5". With no slash the whole string goes into
            // the detail field and no region is shown.
            int last = address.getAddress().lastIndexOf("/");
            if (last >= 0) {
                location = address.getAddress().substring(0, last);
                tvLocation.setText(address.getAddress().substring(0, last).replace("/", ""));
                etAddressDetail.setText(address.getAddress().substring(last + 1));
            } else {
                tvLocation.setText("");
                etAddressDetail.setText(address.getAddress());
            }
            // The three preset label strings select their radio button. Any other text is treated
            // as a custom label: it is shown as a checked checkbox, and the button is left in its
            // edit state so btn_sure can reopen the text field.
            if (!StringUtils.isEmpty(address.getReMark())) {
                switch (address.getReMark()) {
                    case "家":
                        rbHome.setChecked(true);
                        break;
                    case "公司":
                        rbCompany.setChecked(true);
                        break;
                    case "学校":
                        rbSchool.setChecked(true);
                        break;
                    default:
                        ibAddCustomLabel.setVisibility(View.GONE);
                        layoutCustomLabel.setVisibility(View.VISIBLE);
                        etCustomLabel.setVisibility(View.GONE);
                        cbCustom.setText(address.getReMark());
                        etCustomLabel.setText(address.getReMark());
                        cbCustom.setVisibility(View.VISIBLE);
                        cbCustom.setChecked(true);
                        btnSure.setText(getString(R.string.str_edit));
                        btnSure.setEnabled(true);
                        break;
                }
            }
        } else {
            rbSchool.setChecked(true);
        }
    }

    @OnTextChanged(R.id.et_custom_label)
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The confirm button is enabled only while the custom label text is non-empty.
        btnSure.setEnabled(!StringUtils.isEmpty(text));
    }

    @OnClick({R.id.layout_add_contact, R.id.layout_location, R.id.ib_add_custom_label, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_add_contact:
                // Without both permissions, hasContactPermission asks for them and returns false;
                // onRequestPermissionsResult then clicks this layout again once they are granted.
                // Both picker branches use request code 4, which onActivityResult matches.
                if (hasContactPermission())
                    if (DeviceUtils.shouldPickPhone()) {
                        Intent i = new Intent(Intent.ACTION_PICK);
                        i.setType("vnd.android.cursor.dir/phone");
                        startActivityForResult(i, 4);
                    } else {
                        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(i, 4);
                    }
                break;
            case R.id.layout_location:
                // Picker defaults come from the current location if it is set, otherwise from the
                // region part of the stored address, otherwise none.
                String[] defValues = null;
                if (!StringUtils.isEmpty(location)) {
                    defValues = location.split("/");
                } else if (address != null && !StringUtils.isEmpty(address.getAddress())) {
                    int last = address.getAddress().lastIndexOf("/");
                    if (last >= 0) defValues = address.getAddress().substring(0, last).split("/");
                }
                RegionPickerDialog dialog = new RegionPickerDialog(this, defValues);
                dialog.setOnRegionPickedListener(new RegionPickerDialog.OnRegionPickedListener() {
                    @Override
                    public void onRegionPicked(DialogInterface dialog, RegionBean first, RegionBean second, RegionBean third, RegionBean fourth) {
                        // Joins the non-null levels with "/". Picking X, Y, Z and no fourth level
                        // gives location "X/Y/Z" and displays "XYZ".
                        StringBuffer sb = new StringBuffer();
                        if (first != null) sb.append(first.getName());
                        if (second != null) {
                            sb.append("/");
                            sb.append(second.getName());
                        }
                        if (third != null) {
                            sb.append("/");
                            sb.append(third.getName());
                        }
                        if (fourth != null) {
                            sb.append("/");
                            sb.append(fourth.getName());
                        }
                        location = sb.toString();
                        tvLocation.setText(location.replace("/", ""));
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ib_add_custom_label:
                // Reveals the custom label area and hides the add icon; the text field inside that
                // area is then driven through btn_sure.
                ibAddCustomLabel.setVisibility(View.GONE);
                layoutCustomLabel.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sure:
                // btn_sure toggles between two states. While the checkbox is showing, the label is
                // reopened for editing: the field is shown and focused, the keyboard is raised,
                // the cursor moves to the end, and the checkbox is hidden. Otherwise the typed
                // text becomes the checkbox text and the checkbox is checked, which through
                // onCheckedChanged clears the radio group.
                if (cbCustom.getVisibility() == View.VISIBLE) {
                    etCustomLabel.setVisibility(View.VISIBLE);
                    etCustomLabel.requestFocus();
                    KeyboardUtils.showKeyboard(etCustomLabel, getApplicationContext());
                    etCustomLabel.setSelection(etCustomLabel.getText().length());
                    cbCustom.setVisibility(View.GONE);
                    btnSure.setText(getString(R.string.str_sure));
                } else {
                    if (!StringUtils.isEmpty(etCustomLabel.getText())) {
                        etCustomLabel.setVisibility(View.GONE);
                        cbCustom.setText(etCustomLabel.getText());
                        cbCustom.setVisibility(View.VISIBLE);
                        cbCustom.setChecked(true);
                        btnSure.setText(getString(R.string.str_edit));
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "请输入标签名称");
                    }
                }
                break;
        }
    }

    @OnCheckedChanged({R.id.rb_school, R.id.rb_home, R.id.rb_company, R.id.cb_custom})
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Keeps the custom checkbox and the radio group exclusive. Checking the checkbox clears
        // the group, and clearCheck fires only unchecked events, so the default branch then does
        // nothing. Checking a radio button unchecks the checkbox, and that false event is ignored
        // in turn.
        switch (button.getId()) {
            case R.id.cb_custom:
                if (isChecked) rgLabel.clearCheck();
                break;
            default:
                if (isChecked) cbCustom.setChecked(false);
                switch (button.getId()) {
                    case R.id.rb_school:
                        break;
                    case R.id.rb_home:
                        break;
                    case R.id.rb_company:
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // Cancelled picks are ignored. The number slot may still be null, and
                // setText(null) then leaves the phone field empty.
                if (resultCode != RESULT_OK) return;
                String[] contact = getContactInfo(data.getData());
                if (contact != null && contact.length >= 2) {
                    etGoodsReceiptPerson.setText(contact[0]);
                    etPhoneNum.setText(contact[1]);
                }
                break;
        }
    }

    /**
     * Reads the display name from the first row the picked uri returns and looks for a number in
     * that same row. When the row has no number column or the value is empty, it queries the phone
     * table for rows whose CONTACT_ID matches the row's _ID and takes the first one. Returns null
     * when the first query yields no cursor or no rows, and closes each cursor it opened before
     * returning.
     */
    private String[] getContactInfo(Uri uri) {
        String[] contact = new String[2];
        //得到ContentResolver对象
        ContentResolver cr = getContentResolver();
        //取得电话本中开始一项的光标
        Cursor cursor = cr.query(uri, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));//取得联系人姓名
            //取得电话号码
            int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            // An index of -1 means the picked rows carry no number column, as when a contact
            // rather than a phone entry was picked.
            if (phoneIndex >= 0 && cursor.getColumnCount() > phoneIndex) {
                contact[1] = normalizePhone(cursor.getString(phoneIndex));
            }
            if (StringUtils.isEmpty(contact[1])) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                //取得电话号码
                Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                if (phone != null && phone.getCount() > 0) {
                    phone.moveToFirst();
                    int linkedPhoneIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    if (linkedPhoneIndex < phone.getColumnCount()) {
                        contact[1] = normalizePhone(phone.getString(linkedPhoneIndex));
                    }
                }
                if (phone != null) {
                    phone.close();
                }
            }
            cursor.close();
            return contact;
        } else {
            if (cursor != null) cursor.close();
            return null;
        }
    }

    /**
     * Strips spaces and hyphens, so "555 12-34" becomes "5551234". Input that StringUtils.isEmpty
     * accepts is returned as is.
     */
    private String normalizePhone(String normal) {
        return StringUtils.isEmpty(normal) ? normal : normal.replace(" ", "").replace("-", "");
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing a toast for that
     * field. The order is: name, phone present, phone format per ValidateUtils.isMobileNum,
     * region, detail, and finally that some label is checked.
     */
    public boolean validateForm() {
        if (StringUtils.isEmpty(etGoodsReceiptPerson.getText())) {
            ToastUtils.showToast(
                    getApplicationContext(), getString(R.string.hint_please_input_goods_receipt_person));
            return false;
        } else if (StringUtils.isEmpty(etPhoneNum.getText())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_phone_num));
            return false;
        } else if (!ValidateUtils.isMobileNum(etPhoneNum.getText().toString())) {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.hint_please_input_right_phone_num));
            return false;
        } else if (StringUtils.isEmpty(tvLocation.getText())) {
            ToastUtils.showToast(
                    getApplicationContext(), getString(R.string.hint_please_select_location));
            return false;
        } else if (StringUtils.isEmpty(etAddressDetail.getText())) {
            ToastUtils.showToast(
                    getApplicationContext(), getString(R.string.hint_please_input_address_detail));
            return false;
        } else if (!cbCustom.isChecked()
                && !rbCompany.isChecked()
                && !rbSchool.isChecked()
                && !rbHome.isChecked()) {
            ToastUtils.showToast(
                    getApplicationContext(), getString(R.string.hint_please_select_label));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the form into the bean, reusing the bean being edited so that values not set here
     * keep what it carried. The address is location plus "/" plus detail, the same shape
     * fillFormFromAddress splits. The label comes from the checkbox when it is checked, otherwise
     * from the radio button the group reports as checked, which validateForm has required.
     */
    public void collectFormData() {
        if (address == null) address = new AddressBean();
        address.setAccountId(UserManager.getInstance().getUserId());
        address.setConsignee(etGoodsReceiptPerson.getText().toString());
        address.setMobile(etPhoneNum.getText().toString());
        address.setAddress(location + "/" + etAddressDetail.getText().toString());
        address.setEnabled(1);
        if (cbCustom.isChecked()) {
            address.setReMark(cbCustom.getText().toString());
        } else {
            RadioButton rb = findViewById(rgLabel.getCheckedRadioButtonId());
            address.setReMark(rb.getText().toString());
        }
        submitAddress(address);
    }

    public void submitAddress(AddressBean bean) {
        final ProgressSubscriber<BaseBean> mSubscriber =
                new ProgressSubscriber<BaseBean>(this, getString(R.string.str_submit_data_ing)) {
                    @Override
                    protected void onSuccess(BaseBean bean) {
                        // A delivered response is not enough: its code must equal
                        // ResultCode.SUCCESS. Otherwise the server message is shown, or a fallback
                        // string when that message is empty.
                        if (bean.getCode() == ResultCode.SUCCESS.getCode()) {
                            ToastUtils.showToast(
                                    getApplicationContext(), getString(R.string.str_add_address_success));
                            // Posts an EmptyBean on RxBus as a signal to its subscribers, then
                            // closes the screen through finishDelayed.
                            RxBus.getInstance().post(new EmptyBean());
                            finishDelayed();
                        } else {
                            ToastUtils.showToast(
                                    getApplicationContext(),
                                    StringUtils.isEmpty(bean.getMessage())
                                            ? getString(R.string.error_add_address_failed)
                                            : bean.getMessage());
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        e.printStackTrace();
                        ToastUtils.showToast(
                                getApplicationContext(), getString(R.string.error_add_address_failed));
                    }
                };
        // The request runs on the io scheduler and delivers on the main thread. bindUntilEvent
        // ends the stream when the activity is destroyed, and doOnSubscribe shows the progress
        // indicator as soon as the call starts.
        ApiClient.getInstance()
                .getAccountApi()
                .addAddress(bean, UserManager.getInstance().getAuthorization())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSubscribe(
                        new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                mSubscriber.showLoading();
                            }
                        })
                .subscribe(mSubscriber.nextConsumer, mSubscriber.errorConsumer, mSubscriber.completeAction);
    }

    public boolean hasContactPermission() {
        // Both READ_CONTACTS and READ_PHONE_STATE must be granted. If either is missing the
        // request is made and false is returned, so the caller skips the pick for now.
        if ((ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED)) {
            return true;
        } else {
            requestContactPermission();
            return false;
        }
    }

    public void requestContactPermission() {
        // The order here fixes the order of grantResults read in onRequestPermissionsResult, and
        // request code 6 links the two methods.
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};
        ActivityCompat.requestPermissions(this, permissions, 6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            // The contact click is replayed only when both grants arrive, which restarts the pick
            // that hasContactPermission interrupted.
            if (grantResults.length >= 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                layoutAddContact.performClick();
            } else {
                // Permission was denied. Display an error message.
                ToastUtils.showToast(getApplicationContext(), getString(R.string.str_no_permission_hint));
            }
        }
    }
}
