// Stand-in for the Umeng share SDK's toast helper (named a_2 by the app).
package com.umeng.socialize.facebook.controller.a;

import android.content.Context;
import android.widget.Toast;

public class a_2 {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
