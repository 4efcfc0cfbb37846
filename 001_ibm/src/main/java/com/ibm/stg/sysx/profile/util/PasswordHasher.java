package com.ibm.stg.sysx.profile.util;

import com.ibm.sysmgmt.utils.Copyright;

import java.security.spec.AlgorithmParameterSpec;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class PasswordHasher {
    /* 
     * Encrypts a password of up to 15 characters with DES and returns the result as hex.
     * Longer input is returned unchanged.
     */
    public static String hash(String input){
        if (input.length() > 15){
            return input;
        }
        
        String hashedOutput = null;
        byte[] ciphertext = new byte[32];
        //cipherStr is set to NoPadding, so the input must be padded to a multiple of 64 bits
        String cipherStr = "DES/CFB64/NoPadding";
        try {
            Cipher cipher = Cipher.getInstance(cipherStr);

            byte[] originalKeyBytes = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

            // A key must have correct odd parity to be useable by 
            // JCE. Fix it.
            byte[] keyBytes = parityCorrect(originalKeyBytes);

            // The initilization vector has the same length and value 
            // as the key.
            byte[] ivBytes = keyBytes.clone();
            AlgorithmParameterSpec paramSpec = new IvParameterSpec(ivBytes);
            SecretKey key = new SecretKeySpec(keyBytes, "DES");
            // Parity is checked again after correction, and the literal "ParityError" is returned
            // if it still fails.
            if( ! DESKeySpec.isParityAdjusted(keyBytes, 0)){
                return("ParityError");
            }
            // Initialize the cipher for encryption
            cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
            // Copies as many bytes as the string has characters, using the platform charset.
            // Multi-byte characters therefore contribute only a prefix of their encoding.
            byte[] inputtext = input.getBytes(); 
            for (int i=0; i<input.length(); i++){
                ciphertext[i] = inputtext[i];
            }
            //zero-terminate and pad the buffer with zeros up to 32 bytes
            ciphertext[input.length()] = 0;
            new Random(System.nanoTime());
            for (int i=input.length()+1; i<32; i++){
                ciphertext[i] = 0;
            }
            
            byte[] output = cipher.doFinal(ciphertext);
            hashedOutput = new String();
            for (byte b: output)
            {
                // Each byte becomes two lowercase hex digits, with negative bytes formatted as
                // unsigned, e.g. -1 becomes "ff".
                hashedOutput += String.format("%02x", b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashedOutput;
    }
        
    /**
     * Sets the low bit so the byte has an odd number of 1 bits, e.g. 0x02 stays 0x02 and 0x03
     * becomes 0x02.
     */
    private static byte parityAdjust(byte value)
    {
    //  Mask to the unsigned value of the byte
    int bits = value & 0xff;
    // Fold the bits together so the lowest bit holds the parity
    bits = bits ^ (bits >> 4);
    bits = bits ^ (bits >> 2);
    bits = bits ^ (bits >> 1);
    // Now 'bits' ends in a 1 if the old value had an odd
    // number of 1s; with 0 if it was even.
    return (byte)(value ^ (~bits & 0x01));
    }

    private static byte[] parityCorrect(byte[] raw)
    {
    byte[] fixed = new byte[raw.length];
    for (int i=0; i<raw.length; i++)
    {
        fixed[i] = parityAdjust(raw[i]);
    }
    return fixed;
    }
}
