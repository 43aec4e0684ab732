package com.hp.mvisor.misc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoTest {

    @Test
    void tokenIsStoredEncryptedAndScrambled() throws Exception {
        String enc = Crypto.encrypt("service-token");
        assertNotEquals("service-token", enc);
        assertEquals("service-token", Crypto.decrypt(enc));

        Crypto.saltedToken("abcd");
        // each char moves up by one ("bcde"), then the ends swap at every even step
        assertEquals("ecdb", Crypto.decrypt(Crypto.getToken()));

        String uuid = Crypto.getTrimmedUuid().toString();
        assertTrue(uuid.matches("[0-9a-f]{32}"), uuid);
    }
}
