/*
 * Runs one recognition on the captured preview frame when the recognition service binds, then ends
 * the scan. The parameters come from the static card type and from the activity's frame, image
 * path and devCode fields. On success the field names and values are either returned as the
 * activity result or passed to ScanIDResultActivity, depending on requestedType. On an error code
 * a message is built and ScanIDResultActivity is opened with it. Once the request has run, the
 * connection unbinds itself, so each bind gives one recognition attempt.
 */
package dortadex.tyfu.android.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Vibrator;

import dortadex.zhxf.android.R;

import wintone.idcard.android.RecogService;
import wintone.idcard.android.k;
import wintone.idcard.android.l;

class RecogServiceConnection implements ServiceConnection {
    final ScanIDCardActivity activity;

    RecogServiceConnection(ScanIDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.recogService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 得到识别服务接口
        activity.recogService = (RecogService.a_2) service;
        // 识别参数
        k recogparams = new k();
        // These parameters are set the same way for every card type.
        recogparams.b = 0;
        recogparams.c = ScanIDCardActivity.cardType;
        recogparams.d = null;
        recogparams.e = true;
        recogparams.h = true;
        recogparams.j = "";
        recogparams.p = "";
        recogparams.i = "";
        recogparams.l = "";
        recogparams.k = false;
        recogparams.t = 0;
        recogparams.r = activity.devCode;// 设置授权码
        recogparams.J = true;
        // Card type 3000 sends the frame with the mrz bounds and the frame size. Every other type
        // sends the frame with the preview size and the two image paths, and type 2 also sets w.
        if (ScanIDCardActivity.cardType == 3000) {
            recogparams.z = activity.frameData;
            recogparams.E = activity.mrzTop;
            recogparams.F = activity.mrzBottom;
            recogparams.C = activity.mrzLeft;
            recogparams.D = activity.mrzRight;
            recogparams.G = activity.mrzExtra;
            recogparams.A = activity.frameWidth;
            recogparams.B = activity.frameHeight;
        } else if (ScanIDCardActivity.cardType == 2) {

            recogparams.w = true;
            recogparams.z = activity.frameData;
            recogparams.H = activity.previewWidth2;
            recogparams.I = activity.previewHeight2;
            recogparams.f = activity.headImagePath;
            recogparams.g = activity.wintoneImagePath;
        } else {
            recogparams.z = activity.frameData;
            recogparams.H = activity.previewWidth2;
            recogparams.I = activity.previewHeight2;
            recogparams.f = activity.headImagePath;
            recogparams.g = activity.wintoneImagePath;
        }
        try {
            // The preview is stopped before the recognition call; the catch block starts it again
            // if the call throws.
            activity.camera.stopPreview();
            l recogresult = activity.recogService.getRecogResult(recogparams);
            // 各项返回码均为 0 且有识别结果时，识别成功
            if (recogresult.h == 0 && recogresult.f == 0
                    && recogresult.e == 0 && recogresult.g > 0) {
                String[] fieldNames = recogresult.a;
                String[] recogResults = recogresult.b;
                // Clearing mrzCaptured and the preview callback stops further frames from being
                // handed in after a successful read. The camera is released before the screen is
                // left.
                activity.mrzCaptured = false;
                activity.camera.setPreviewCallback(null);
                activity.vibrator = (Vibrator) activity.getApplication()
                        .getSystemService(Service.VIBRATOR_SERVICE);
                activity.vibrator.vibrate(200);
                System.out.println("recogResultString:" + activity.recogResultString);
                activity.releaseCamera();
                // requestedType 2 returns the data to the caller as RESULT_OK, and 1 opens
                // ScanIDResultActivity with the same extras. Any other value just finishes, with
                // no result and no next screen.
                if (2 == activity.requestedType) {
                    Intent cardData = new Intent();
                    cardData.putExtra("HeaderPath", activity.headImagePath);
                    cardData.putExtra("GetFieldName", fieldNames);
                    cardData.putExtra("GetRecogResult", recogResults);
                    if (activity.devCode != null) {
                        cardData.putExtra("devcode", activity.devCode);
                    }
                    activity.setResult(Activity.RESULT_OK, cardData);
                } else if (1 == activity.requestedType) {
                    Intent recogResultIntent = new Intent(activity,
                            ScanIDResultActivity.class);
                    recogResultIntent.putExtra("HeaderPath",
                            activity.headImagePath);
                    recogResultIntent.putExtra("GetFieldName", fieldNames);
                    recogResultIntent.putExtra("GetRecogResult", recogResults);
                    if (activity.devCode != null) {
                        recogResultIntent.putExtra("devcode", activity.devCode);
                    }
                    activity.startActivity(recogResultIntent);
                }
                activity.finish();
            } else {
                // One of the branches below always assigns this. Reaching else means at least one
                // of the four checks failed, and the branches cover every such case.
                String exception = "";
                // Codes are checked in the order h, f, e, g, and only the first failing one is
                // reported. For example, h = 0, f = 0, e = 1 gives the exception4 text followed by
                // 1. g = -6 gives exception9 with no code appended.
                if (recogresult.h == -100000) {
                    exception = activity.getString(R.string.exception)
                            + recogresult.h;
                } else if (recogresult.h != 0) {
                    exception = activity.getString(R.string.exception1)
                            + recogresult.h;
                } else if (recogresult.f != 0) {
                    exception = activity.getString(R.string.exception2)
                            + recogresult.f;
                } else if (recogresult.e != 0) {
                    if (recogresult.e == 3) {
                        exception = activity.getString(R.string.exception3)
                                + recogresult.e;
                    } else if (recogresult.e == 1) {
                        exception = activity.getString(R.string.exception4)
                                + recogresult.e;
                    } else {
                        exception = activity.getString(R.string.exception5)
                                + recogresult.e;
                    }
                } else if (recogresult.g <= 0) {
                    if (recogresult.g == -6) {
                        exception = activity.getString(R.string.exception9);
                    } else {
                        exception = activity.getString(R.string.exception6)
                                + recogresult.g;
                    }
                }
                activity.releaseCamera();
                Intent exceptionIntent = new Intent(activity,
                        ScanIDResultActivity.class);
                // The message reaches ScanIDResultActivity only through the exception extra.
                exceptionIntent.putExtra("exception", exception);
                activity.finish();
                activity.startActivity(exceptionIntent);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            // The preview is started again only while a camera is still set, so scanning can go on
            // after the failure toast.
            if (activity.camera != null) {
                activity.camera.startPreview();
            }
            activity.showToast(R.string.recognized_failed);
        } finally {
            // Runs whether recognition succeeded, failed or threw, so the service does not stay
            // bound after this attempt.
            if (null != activity.recogService) {
                activity.unbindService(activity.recogConnection);
            }
        }
    }
}
