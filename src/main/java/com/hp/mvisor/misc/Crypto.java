package com.hp.mvisor.misc;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.codec.binary.StringUtils;
import org.slf4j.Logger;

public class Crypto {
    private static final Logger log = MvisorLog.AGENT.getLogger();
    private static final String ALGORITHM = "AES";
    private static final byte[] keyValue = new byte[]{'C', 'H', 'A', 'N', 'G', 'E', '_', 'M', 'E', '_', 'K', 'E', 'Y', '_', '1', '6'};
    private static String TOKEN;

    /**
     * Encrypt a value using AES 128 bit key
     *
     * @param valueToEnc
     * @return
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public static String encrypt(String valueToEnc) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKey key = generateKey();
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encValue = cipher.doFinal(StringUtils.getBytesUtf16(valueToEnc));
        return DatatypeConverter.printBase64Binary(encValue);
    }

    /**
     * Decrypt a value using AES 128 bit key
     *
     * @param encryptedValue
     * @return
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static String decrypt(String encryptedValue) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        SecretKey key = generateKey();
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decodedValue = DatatypeConverter.parseBase64Binary(encryptedValue);
        byte[] decValue = cipher.doFinal(decodedValue);
        return StringUtils.newStringUtf16(decValue);
    }

    public static String getToken() {
        return TOKEN;
    }

    /**
     * Saves the service token.
     *
     * @param token
     */
    public static void setToken(String token) {
        TOKEN = token;
    }

    /* Returns UUID with - removed from standard UUID */
    public static StringBuffer getTrimmedUuid() {
        StringBuffer trimmedUuid = new StringBuffer(UUID.randomUUID().toString());
        trimmedUuid.deleteCharAt(23);
        trimmedUuid.deleteCharAt(18);
        trimmedUuid.deleteCharAt(13);
        trimmedUuid.deleteCharAt(8);
        return trimmedUuid;
    }

    private static SecretKey generateKey() {

        return new SecretKeySpec(keyValue, ALGORITHM);
    }

    /* Shifts every character by one, then swaps every other character pair from both ends */
    public static String bitWiseOpt(String input) {
        StringBuffer result = new StringBuffer();
        for (char value : input.toCharArray()) {
            int nextValue = value + 1;
            char charValue = (char) nextValue;
            result.append(charValue);
        }

        int len = result.length();
        char[] chars = new String(result).toCharArray();

        for (int itr = 0; len > 2 * itr; itr++) {

            if (0 == itr % 2) {
                char tmp = chars[itr];
                chars[itr] = chars[len - 1 - itr];
                chars[len - 1 - itr] = tmp;
            }
        }
        return String.valueOf(chars);
    }

    /**
     * Sets the token to the encrypted, scrambled form of the given token
     *
     * @param token
     */
    public static void saltedToken(String token) {
        try {
            setToken(encrypt(bitWiseOpt(token)));
        } catch (InvalidKeyException e) {
            log.error("Failed to send Service Tokent to agent " + e.getMessage());
        } catch (Exception e) {
            log.error("Failed to send Service Tokent to agent " + e.getMessage());
        }
    }
}
