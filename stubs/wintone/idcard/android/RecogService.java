// Stand-in for the Wintone ID-card OCR SDK's bound recognition service. The recogniser is not
// rebuilt: it is handed the same developer code that AuthService refuses, so it answers every
// request with that failure code and reads no fields.
package wintone.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {
    /** Set by the app before it binds. */
    public static boolean b;

    public class a_2 extends Binder {
        public l getRecogResult(k request) {
            l result = new l();
            result.h = AuthService.LICENCE_REFUSED;
            result.a = new String[0];
            result.b = new String[0];
            return result;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new a_2();
    }
}
