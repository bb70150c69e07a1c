/*
 * Lets a user who signed in with a third-party account either bind it to an existing account or
 * register a new one. onCreate reads a ThridUserBean from the "pracelabelObj" extra and then shows
 * its avatar. The order matters, since loadUserIcon checks the bean that loadIntentData sets. Each
 * button forwards the same bean, under the same extra key, to LoginBindActivity or
 * RegisterActivity.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.baseui.widget.CustomTitleBar;
import com.welrivex.shop.R;
import com.welrivex.shop.bean.mine.ThridUserBean;
import com.welrivex.shop.util.ToastUtils;
import com.welrivex.shop.https.imageloader.ImageLoadManager;
import com.welrivex.shop.ui.base.BaseActivity;

/**
 * Description:绑定第三方用户或注册新账号
 */
public class UnionLoginActivity extends BaseActivity {
    /**
     * Third-party profile taken from the launching intent; it stays null when the extra is absent.
     */
    private ThridUserBean thridUser;

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.btn_union_now)
    AppCompatButton btnUnionNow;
    @BindView(R.id.btn_register_login)
    AppCompatButton btnRegisterLogin;

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        titleBar.setTitle(R.string.title_union_login);
        // The back button finishes this screen, returning to the previous one.
        titleBar.setBackButtonClick(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadIntentData();
        loadUserIcon();
    }

    /**
     * 获取第三方用户数据
     */

    public void loadIntentData() {
        // A missing "pracelabelObj" extra leaves thridUser null, which loadUserIcon treats as
        // missing parameters.
        if(getIntent()!=null)thridUser = getIntent().getParcelableExtra("pracelabelObj");
    }

    public void loadUserIcon() {
        // With a bean, the avatar URL loads with the default head image as placeholder. Without
        // one, the screen shows a parameter error and closes after a delay.
        if(thridUser!=null)ImageLoadManager.getInstance().loadWithPlaceholder(UnionLoginActivity.this, thridUser.getUserIcon(), R.mipmap.ic_default_user_head, img);
        else {
            ToastUtils.showToast(getApplicationContext(), getString(R.string.error_params_defect));
            finishDelayed();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_union_login;
    }

    @OnClick({R.id.btn_union_now, R.id.btn_register_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_union_now://立即绑定
                // Both buttons pass the bean on unchanged, under the same key this screen read it
                // from.
                startActivity(new Intent(UnionLoginActivity.this,LoginBindActivity.class).putExtra("pracelabelObj",thridUser));
                break;
            case R.id.btn_register_login://注册并登陆
                startActivity(new Intent(UnionLoginActivity.this,RegisterActivity.class).putExtra("pracelabelObj",thridUser));
                break;
        }
    }
}
