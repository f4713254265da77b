package dortadex.tyfu.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The password kept for automatic login: stored encrypted, read back as it was typed; a password
 * stored in plain text is refused, so LoginManager falls back to using it as it is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoredPasswordTest {

    @Test
    public void storedPasswordDecryptsToWhatWasTypedAndPlainTextIsRefused() throws Exception {
        CryptoUtils crypto = CryptoUtils.getInstance();
        String stored = crypto.encrypt("密码Pass123");
        assertNotEquals("密码Pass123", stored);
        assertEquals("密码Pass123", crypto.decrypt(stored));
        // A fresh IV each time: the same password gives another text, which still decrypts.
        String again = crypto.encrypt("密码Pass123");
        assertNotEquals(stored, again);
        assertEquals("密码Pass123", crypto.decrypt(again));

        for (String plain : new String[] { "", "123456", "Pass1234Pass1234Pass1234Pass1234" }) {
            try {
                crypto.decrypt(plain);
                fail("plain password accepted: " + plain);
            } catch (Exception expected) {
                // LoginManager then sends the stored text as the password
            }
        }
    }
}
