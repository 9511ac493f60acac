/*
 * Turns a cell sequence into a fixed-length hex string, so equal sequences always give equal
 * strings.
 */
package com.pritelor.locker.pattren;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PatternCodec {

    /**
     * The SHA-1 hex of the cells in order, each cell one byte: row * 3 + column.
     */
    public static String hashPattern(List<PatternView.PatternCell> patternCells) {
        byte[] bytes = new byte[patternCells.size()];
        for (int i = 0; i < bytes.length; i++) {
            PatternView.PatternCell cell = patternCells.get(i);
            // Example: row 1, column 2 gives byte 5; the grid maps to 0 through 8.
            bytes[i] = (byte) (cell.row * 3 + cell.column);
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                // A Byte argument prints unsigned, so each of SHA-1's 20 bytes gives two digits,
                // 40 characters in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
