/*
 * Checks SignUtils.sign with a fresh 2048-bit RSA key. The Base64 signature must verify as
 * SHA1withRSA over the UTF-8 text with the public key, and must fail for changed text. A Base64
 * value that is not a private key must give null.
 */
package com.welmetro.dy.alipay;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SignUtilsTest {

    @Test
    public void signatureVerifiesWithThePublicHalfAndNotForOtherText() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        // For RSA the JDK encodes the private key as PKCS#8, and it is passed Base64 encoded.
        String privateKey = java.util.Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());

        String signed = SignUtils.sign("app_id=1&total_amount=30.00", privateKey);

        Signature verifier = Signature.getInstance("SHA1WithRSA");
        verifier.initVerify(pair.getPublic());
        verifier.update("app_id=1&total_amount=30.00".getBytes(StandardCharsets.UTF_8));
        assertTrue(verifier.verify(java.util.Base64.getDecoder().decode(signed)));
        // Calling initVerify again resets the verifier before checking the changed text.
        verifier.initVerify(pair.getPublic());
        verifier.update("app_id=1&total_amount=99.00".getBytes(StandardCharsets.UTF_8));
        assertFalse(verifier.verify(java.util.Base64.getDecoder().decode(signed)));
    }

    @Test
    public void aKeyThatIsNoPrivateKeyGivesNull() {
        assertNull(SignUtils.sign("text", java.util.Base64.getEncoder().encodeToString("not a key".getBytes())));
    }
}
