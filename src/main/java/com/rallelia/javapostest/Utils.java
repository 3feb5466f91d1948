/*
 * Static helpers for converting between text, byte arrays and hex strings. Text becomes a
 * fixed-length array of character codes. Bytes become a spaced list of 0x-prefixed hex pairs. Hex
 * strings are cut into two-character chunks by splitHexString and parsed into byte or int arrays.
 */
package com.rallelia.javapostest;

import java.util.ArrayList;

public abstract class Utils {
    /**
     * Default length used by the one-argument asciiToIntArray.
     */
    public static final int MAX_DATA_PACKET = 237;

    public static int[] asciiToIntArray(String textData) {
        return asciiToIntArray( textData, MAX_DATA_PACKET );
    }

    // Result always has maxLength entries: longer text is truncated, shorter text is zero-padded.
    public static int[] asciiToIntArray(String textData, int maxLength  ) {
        int iLen = textData.length();
        if (iLen > maxLength) iLen = maxLength;
        int[] iArray = new int[maxLength];
        for (int i = 0; i < iLen; i++) {
            // Stores the char's UTF-16 value, so characters above 255 are kept unchanged.
            iArray[i] = textData.charAt(i);
        }
        return iArray;
    }

    public static String byteArrayToFormattedHexString(byte bytes[]) {
        StringBuilder oSb = new StringBuilder();
        if( bytes != null ) {
            for (int i = 0; i < bytes.length; i++) {
                // Negative bytes still print as two digits, e.g. -1 gives " 0xFF"; null or empty
                // input returns "".
                oSb.append(String.format(" 0x%02X", bytes[i]));
            }
        }
        return oSb.toString();
    }

    public static byte[] hexStringToByteArray( String asciiHexString ) throws NumberFormatException {
        ArrayList<String> oAL = splitHexString(asciiHexString);
        byte data[] = new byte[oAL.size()];
        int index = 0;
        for(String sHex : oAL ) {
            // "FF" parses to 255 and the cast wraps it to -1; non-hex chunks throw
            // NumberFormatException.
            data[ index++ ] = (byte)Integer.parseInt(sHex, 16);
        }
        return data;
    }

    public static int[] hexStringToIntArray( String asciiHexString ) throws NumberFormatException {
        ArrayList<String> oAL = splitHexString(asciiHexString);
        int data[] = new int[ oAL.size()];
        int index = 0;
        for(String sHex : oAL ) {
            // Unlike the byte version, values stay 0..255, so "FF" gives 255.
            data[ index++ ] = Integer.decode("0x" + sHex);
        }
        return data;
    }

    // Splits into two-character chunks; an odd-length string yields a single-character last chunk.
    private static ArrayList<String> splitHexString(String asciiHexString) {
        ArrayList<String> oAL = new ArrayList<>();
        for( int index = 0, len = asciiHexString.length(); index < len; index += 2 ) {
            oAL.add(asciiHexString.substring(index, Math.min(len, index + 2)));
        }
        return oAL;
    }
}
