/*
 * Stand-in for KISA's SEED library (kr.or.kisa.seed), which no registry serves: SEED (ECB,
 * PKCS#7 padding) through Bouncy Castle's SEEDEngine, Base64 text out. The school's stand-in
 * server (stubs/server) decodes with the same key.
 */
package kr.or.kisa.seed;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class ProcData {
    private static final byte[] KEY = "mobileid-seedkey".getBytes(StandardCharsets.US_ASCII);

    public static String simpleEncode(String plain) {
        try {
            PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
            cipher.init(true, new KeyParameter(KEY));
            byte[] in = plain.getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[cipher.getOutputSize(in.length)];
            int n = cipher.processBytes(in, 0, in.length, out, 0);
            n += cipher.doFinal(out, n);
            return Base64.getEncoder().encodeToString(Arrays.copyOf(out, n));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
