/*
 * Cocos2d-x game activity that loads the native library, reports a device login, sets up the
 * charge SDK and bridges purchases between native code and Java. Native code calls onPay with an
 * item index. On the UI thread that index becomes an amount and the SDK is charged. The SDK
 * callback then posts a charge report through PayServer and passes 0 or 1 to native onPayFinish.
 * payIndex and money are static fields shared by onPay and the callback, so each result is
 * reported with whatever values the latest onPay set.
 */
package com.ralsavio.mywar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jpay.sdk.JPay;
import com.teldavel.plugin.PayServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class war extends Cocos2dxActivity {
   static {
        // Runs when the class is first loaded, so the native code exists before any native method
        // such as onPayFinish is called.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Set by the first onCreate and used as the Context in the static methods; calling onPay
     * before onCreate would throw NullPointerException.
     */
    public static war instance = null;
    /**
     * Game and channel ids are sent with every login and charge report.
     */
    public static String gameId = "1";
    public static String chId = "2";
    public static String jpayUser = "YOUR_JPAY_USER";
    public static String jpayPassword = "YOUR_JPAY_PASSWORD";
    /**
     * Written by onPay and read later by the charge callback, both for the amount lookup and for
     * the report.
     */
    private static int payIndex;
    /**
     * Stays 0 until the first purchase, and keeps the previous amount when an index has no case in
     * onPay.
     */
    static int money = 0;
    static JPay.IChargeResult mChargeResultCb = new JPay.IChargeResult() {
        @Override
        public void onChargeResult(int retCode, String retMsg) {
            // Only retCode 0 counts as success, reported with payresult "1000" and native result
            // 0; any other code sends "2000" and result 1.
            if (retCode == 0) {
                Toast.makeText(war.instance, "购买成功", Toast.LENGTH_SHORT).show();
                PayServer.chargeAsync(instance, gameId, chId, "", "" + payIndex, "" + money, "", "yifutong", "1000");
                onPayFinish(payIndex, 0);
            } else {
                PayServer.chargeAsync(instance, gameId, chId, "", "" + payIndex, "" + money, "", "yifutong", "2000");
                Toast.makeText(war.instance, "购买失败", Toast.LENGTH_SHORT).show();
                onPayFinish(payIndex, 1);
            }

        }
    };
    private static Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        onPayFinish(payIndex, 0);
                        PayServer.chargeAsync(instance, gameId, chId, "", "" + payIndex, "" + money, "", "兴明支付", "1000");
                        break;
                    case 2:
                        PayServer.chargeAsync(instance, gameId, chId, "", "" + payIndex, "" + money, "", "兴明支付", "2000");
                        onPayFinish(payIndex, 1);
                        break;
                    default:
                        PayServer.chargeAsync(instance, gameId, chId, "", "" + payIndex, "" + money, "", "兴明支付", "2000");
                        onPayFinish(payIndex, 1);
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first activity is kept, so a later recreated activity does not replace the
        // stored instance.
        if (instance == null)
            instance = this;
        // Runs on a background task because the login report blocks on network I/O.
        PayServer.loginAsync(this, gameId, chId);
        JPay.getInstance().init(instance, "YOUR_APP_ID", "YOUR_APP_KEY", jpayUser, jpayPassword);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Create a stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    public static void onPay(int index) {
        payIndex = index;
        // payIndex is stored before the post, so the runnable reads the value from the most recent
        // onPay when it runs.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: index 5 sets money to 400 and index 15 sets 500; an index outside 1..20
                // leaves money unchanged.
                switch (payIndex) {
                    case 1:
                        money = 800;
                        break;
                    case 2:
                        money = 800;
                        break;
                    case 3:
                        money = 1000;
                        break;
                    case 4:
                        money = 1000;
                        break;
                    case 5:
                        money = 400;
                        break;
                    case 6:
                        money = 200;
                        break;
                    case 7:
                        money = 200;
                        break;
                    case 8:
                        money = 200;
                        break;
                    case 9:
                        money = 400;
                        break;
                    case 10:
                        money = 400;
                        break;
                    case 11:
                        money = 600;
                        break;
                    case 12:
                        money = 600;
                        break;
                    case 13:
                        money = 800;
                        break;
                    case 14:
                        money = 800;
                        break;
                    case 15:
                        money = 500;
                        break;
                    case 16:
                        money = 500;
                        break;
                    case 17:
                        money = 500;
                        break;
                    case 18:
                        money = 500;
                        break;
                    case 19:
                        money = 500;
                        break;
                    case 20:
                        money = 800;
                        break;
                }
                // The amount goes to the SDK as a decimal string, and the outcome arrives later in
                // mChargeResultCb.
                JPay.getInstance().charge("YOUR_APP_ID", "YOUR_APP_KEY", "" + money, "", "", "", "", mChargeResultCb);
            }
        });
    }

    /**
     * @param index  交易的商品编号
     * @param result 交易结果(0 success; 1 failed)
     */
    public static native void onPayFinish(int index, int result);
}
