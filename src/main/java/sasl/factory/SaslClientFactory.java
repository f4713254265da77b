package sasl.factory;

import java.util.Map;

import javax.security.sasl.Sasl;
import javax.security.sasl.SaslClient;
import javax.security.sasl.SaslException;

public class SaslClientFactory implements javax.security.sasl.SaslClientFactory {

    @Override
    public SaslClient createSaslClient(String[] mechanisms, String authorizationId,
            String protocol, String serverName, Map<String, ?> props,
            javax.security.auth.callback.CallbackHandler callbackHandler) throws SaslException {
        SaslClient mechanism = null;

        for (String aMechanism : mechanisms) {
            if ("PLAIN".equals(aMechanism)) {
                mechanism = Sasl.createSaslClient(new String[] { aMechanism }, authorizationId,
                        protocol, serverName, props, callbackHandler);
                if (mechanism != null) {
                    return mechanism;
                }
            } else if ("DIGEST-MD5".equals(aMechanism)) {
                mechanism = Sasl.createSaslClient(new String[] { aMechanism }, authorizationId, protocol,
                        serverName, props, callbackHandler);
                if (mechanism != null) {
                    return mechanism;
                }
            } else if ("EXTERNAL".equals(aMechanism)) {
                mechanism = Sasl.createSaslClient(new String[] { aMechanism }, authorizationId, protocol,
                                serverName, props, callbackHandler);
                if (mechanism != null) {
                    return mechanism;
                }
            }
        }

        return mechanism;
    }

    @Override
    public String[] getMechanismNames(Map<String, ?> props) {
        if (props != null && "true".equalsIgnoreCase(String.valueOf(props.get(Sasl.POLICY_NOPLAINTEXT)))) {
            return new String[]{"DIGEST-MD5", "EXTERNAL"};
        }
        return new String[]{"PLAIN", "DIGEST-MD5", "EXTERNAL"};
    }
}
