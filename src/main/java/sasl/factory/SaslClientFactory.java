package sasl.factory;

import java.util.Map;

import org.a.a.a.a.b.f;
import org.a.a.a.a.b.g;
import org.a.a.a.a.b.h;

public class SaslClientFactory implements g {

    @Override
    public f createSaslClient(String[] mechanisms, String authorizationId,
            String protocol, String serverName, Map<String, ?> props,
            org.a.a.a.a.a.a.b_2 callbackHandler) throws h {
        f mechanism = null;

        for (String aMechanism : mechanisms) {
            if ("PLAIN".equals(aMechanism)) {
                mechanism = new org.a.d.a.a.a.e_2(authorizationId, callbackHandler);
                return mechanism;
            } else if ("DIGEST-MD5".equals(aMechanism)) {
                mechanism = com.c.a.a.b_2.getClient(authorizationId, protocol,
                        serverName, props, callbackHandler);
                return mechanism;
            } else if ("EXTERNAL".equals(aMechanism)) {
                mechanism = com.c.a.a.d_2.getClient(authorizationId, protocol,
                                serverName, props, callbackHandler);
                return mechanism;
            }
        }

        return mechanism;
    }

    @Override
    public String[] getMechanismNames(Map<String, ?> props) {
        return new String[]{"PLAIN", "DIGEST-MD5", "EXTERNAL"};
    }
}
