/*
 * Scans a charging pile's barcode with the zxing-android-embedded CaptureManager and
 * DecoratedBarcodeView, and also offers manual code entry. The result defaults to RESULT_CANCELED.
 * Typing a code in the dialog returns RESULT_OK with the code under the "code" extra. A torch
 * toggle tracks the real torch state through the TorchListener callbacks. While registered, the
 * light sensor switches the torch on in the dark, but only until the torch has been on once.
 */
package com.mellevia.dly;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellevia.dly.Utils.UIUtil;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScanPileActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener, SensorEventListener{
    private static final String TAG = ScanPileActivity.class.getSimpleName();

    private CaptureManager capture;
    private DecoratedBarcodeView barcodeScannerView;
    private TextView tvFlashlight;
    private static final String TURN_ON_FLASHLIGHT = "打开电筒";
    private static final String TURN_OFF_FLASHLIGHT = "关闭电筒";
    private SensorManager manager;
    private Sensor sensorLight;
    /**
     * True until the torch first turns on. After that, the sensor never turns it on again, even
     * after the user switches it off.
     */
    boolean isFastTorch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_pile);
        // Set before scanning starts, so leaving by the back key reports a cancel to the caller.
        setResult(RESULT_CANCELED);
        barcodeScannerView = (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.setTorchListener(this);

        tvFlashlight = (TextView) findViewById(R.id.tvFlashlight);
        LinearLayout llFlashLight = (LinearLayout) findViewById(R.id.llFlashlight);
        llFlashLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The label, not a separate flag, decides the action. onTorchOn and onTorchOff
               // rewrite it, so it follows the actual torch state.
               if(TURN_ON_FLASHLIGHT.equals(tvFlashlight.getText())) {
                   barcodeScannerView.setTorchOn();
               } else {
                   barcodeScannerView.setTorchOff();
               }
            }
        });
        LinearLayout llInputCode = (LinearLayout) findViewById(R.id.llInputCode);
        llInputCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInputCodeDialog();
            }
        });

        // Devices without a camera flash never show the torch toggle.
        if (!hasFlash()) {
            llFlashLight.setVisibility(View.GONE);
        }
        capture = new CaptureManager(this, barcodeScannerView);
        // The capture manager must be configured from the launching intent and any saved state
        // before decode() starts scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The light sensor is optional; a device without one leaves sensorLight null.
        if(manager != null) {
            sensorLight = manager.getDefaultSensor(Sensor.TYPE_LIGHT); //获取光敏传感器
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanner lifecycle calls are forwarded so the camera runs only while resumed; the sensor
        // listener has the same lifetime.
        capture.onResume();
        if(manager != null) {
            manager.registerListener(this,sensorLight, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
        if(manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first; only keys it does not consume reach the default
        // handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    private boolean hasFlash() {
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Override
    public void onTorchOn() {
        tvFlashlight.setText(TURN_OFF_FLASHLIGHT);
        // Cleared whether the torch was turned on by the user or by the light sensor, so automatic
        // switching happens at most once.
        isFastTorch = false;
    }

    @Override
    public void onTorchOff() {
        tvFlashlight.setText(TURN_ON_FLASHLIGHT);
    }

    private void showInputCodeDialog() {
        final EditText et = new EditText(this);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("输入充电枪编码")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String code = et.getText().toString();
                        // An empty entry only shows a toast; the dialog still closes on the button
                        // press, so the user has to open it again.
                        if(TextUtils.isEmpty(code)) {
                            UIUtil.showToast(getApplicationContext(), "必须输入充电枪编码");
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("code",code);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }).setNegativeButton("取消",null).show();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] value = event.values;
        if(event.sensor.getType() == Sensor.TYPE_LIGHT ) {
            // For a light sensor values[0] is illuminance in lux, so readings below 15 lux count
            // as dark.
            if(value[0] < 15 && isFastTorch){
                barcodeScannerView.setTorchOn();
           }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
