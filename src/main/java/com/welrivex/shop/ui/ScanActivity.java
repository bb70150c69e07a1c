/*
 * Runs a camera barcode scanner that decodes continuously and acts on each result. Text that
 * ValidateUtils accepts as a URL opens PubWebViewActivity with "title" and "url" extras and closes
 * this screen, while any other text is shown in a toast and scanning goes on. A seek bar sets the
 * camera zoom as a fraction of its range. The scanner view is resumed and paused from the
 * activity's onResume and onPause.
 */
package com.welrivex.shop.ui;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorsarex.baseui.utils.ValidateUtils;
import com.dorsarex.baseui.widget.CustomTitleBar;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.camera.CameraParametersCallback;
import com.welrivex.shop.R;
import com.welrivex.shop.ui.base.BaseActivity;

import java.util.List;

public class ScanActivity extends BaseActivity implements DecoratedBarcodeView.TorchListener {

    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView zxingBarcodeScanner;
    @BindView(R.id.seekBar_zoom)
    SeekBar seekBarZoom;

    @Override
    protected void initTitleBar(CustomTitleBar titleBar) {
        // The scanner screen shows no title bar, so the base one is hidden.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        zxingBarcodeScanner.setTorchListener(this);
        // decodeContinuous keeps calling barcodeResult for each decode while the scanner runs, so
        // the same non-URL code can raise repeated toasts.
        zxingBarcodeScanner.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                String text = result.getText();
                if (ValidateUtils.isUrl(text)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "扫码网页");
                    bundle.putString("url", text);
                    startActivity(new Intent(
                            ScanActivity.this, PubWebViewActivity.class
                    ).putExtras(bundle));
                    // The scanner closes once the URL has been handed to the web page screen.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void possibleResultPoints(List<ResultPoint> list) {

            }
        });

        seekBarZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, progress 40 with a max of 100 gives f = 0.4, and with a camera max
                // zoom of 30 the zoom becomes (int) 12.0 = 12; progress 0 always gives zoom 0.
                final float f = (float) progress / (float) seekBar.getMax();
                // The zoom is set as the same fraction of the camera's largest zoom step.
                zxingBarcodeScanner.getBarcodeView().getCameraInstance().changeCameraParameters(new CameraParametersCallback() {
                    @Override
                    public Camera.Parameters changeCameraParameters(Camera.Parameters parameters) {
                        parameters.setZoom((int) (f * parameters.getMaxZoom()));
                        return parameters;
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void onTorchOn() {

    }

    @Override
    public void onTorchOff() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        zxingBarcodeScanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        zxingBarcodeScanner.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner gets the first chance at each key, and only keys it returns false for reach
        // the default handling.
        return zxingBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zxingBarcodeScanner = null;
    }
}
