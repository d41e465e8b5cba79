package com.obdera.lib.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptUtilTest {

    @Test
    public void encryptIsLowerHexMd5() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptUtil.encrypt(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.encrypt("abc"));
        assertEquals(EncryptUtil.encrypt("abc"), EncryptUtil.encrypt("abc"));
    }

    @Test
    public void sixteenCharsAreTheMiddleOfTheDigest() {
        assertEquals("3cd24fb0d6963f7d", EncryptUtil.encrypt("abc", 16));
    }
}
