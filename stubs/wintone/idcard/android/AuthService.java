// Stand-in for the Wintone ID-card OCR SDK's bound authorisation service. Its licence check is
// not rebuilt and is never passed: every developer code is refused with LICENCE_REFUSED.
package wintone.idcard.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class AuthService extends Service {
    /** The code of a refused licence. */
    public static final int LICENCE_REFUSED = -10;

    public class a_2 extends Binder {
        public int getIDCardAuth(wintone.idcard.android.a_2 request) {
            return LICENCE_REFUSED;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new a_2();
    }
}
