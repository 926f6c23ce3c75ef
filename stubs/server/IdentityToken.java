// Stand-in: the identity tokens that the backend stand-in issues (initLayer) and the chat server
// stand-in checks. A token is header.payload.signature, each part base64url; the signature is an
// HMAC-SHA256 over "header.payload" with a key both stand-ins share. The payload names the user
// ("prn") and the nonce of the chat server's authentication challenge ("nce").
package server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdentityToken {
    private static final byte[] KEY = "stand-in identity key".getBytes(StandardCharsets.UTF_8);
    private static final String HEADER = "{\"typ\":\"JWS\",\"alg\":\"HS256\"}";

    private IdentityToken() {
    }

    /** A token that binds the user to the nonce. */
    public static String issue(String userId, String nonce) {
        try {
            JSONObject payload = new JSONObject().put("prn", userId).put("nce", nonce)
                    .put("iat", System.currentTimeMillis() / 1000);
            String signed = encode(HEADER.getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(payload.toString().getBytes(StandardCharsets.UTF_8));
            return signed + "." + encode(sign(signed));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payload ("prn", "nce") of a token whose signature holds, or null for any other text. */
    public static JSONObject verify(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            byte[] expected = sign(parts[0] + "." + parts[1]);
            if (!java.security.MessageDigest.isEqual(expected, Base64.getUrlDecoder().decode(parts[2]))) {
                return null;
            }
            return new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private static String encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(data);
    }

    private static byte[] sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
