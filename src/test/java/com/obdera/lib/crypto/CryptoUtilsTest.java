package com.obdera.lib.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class CryptoUtilsTest {

    @Test
    public void decryptGivesBackWhatEncryptTook() throws Exception {
        String cipher = CryptoUtils.encrypt("device-key", "密码 pass123");
        assertNotEquals("密码 pass123", cipher);
        assertEquals("密码 pass123", CryptoUtils.decrypt("device-key", cipher));
    }

    @Test
    public void wrongKeyFails() throws Exception {
        String cipher = CryptoUtils.encrypt("device-key", "secret");
        try {
            CryptoUtils.decrypt("other-key", cipher);
            fail("a wrong key must not decrypt");
        } catch (Exception expected) {
            // refused
        }
    }
}
