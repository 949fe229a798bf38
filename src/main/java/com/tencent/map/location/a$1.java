/*
 * Checks a key against a code. It sums the key's characters through s.a into a hash, and seven
 * fixed positions of the code must match characters of the string s.a picked by that hash.
 * Positions 0 and 1 must then match characters picked by a second running value over the key. It
 * returns false at the first mismatch.
 */
package com.tencent.map.location;

class a$1 {
    final a a_3;

    a$1(a verifier) {
        a_3 = verifier;
    }

    public boolean a(String key, String code) {
        boolean flag = false;
        int length = key.length();
        int sum = 0;
        for(int k = 0; k < length; k++) {
            char ch = key.charAt(k);
            sum += s.a(ch);
        }

        // hash of the key that selects the expected characters of the code
        int hash = (length << 7) + length ^ sum;
        // The hash above parses as ((length << 7) + length) ^ sum, since + binds tighter than ^; a
        // 3-character key gives 387 ^ sum. Masking with 0x1f keeps each index in 0..31 even for a
        // negative hash, so s.a needs at least 32 characters, and the code needs at least 27 for
        // these reads.
        int index4 = ((hash * 9 + 10) / 3 + 36) & 0x1f;
        char codeAt4 = code.charAt(4);
        char expectedAt4 = s.a.charAt(index4);
        if(codeAt4 != expectedAt4) {
            return flag;
        }
        int index7 = (hash * 5 + 11) / 5 & 0x1f;
        char codeAt7 = code.charAt(7);
        char expectedAt7 = s.a.charAt(index7);
        if(codeAt7 != expectedAt7) {
            return flag;
        }
        int index12 = ((hash + 10) / 3) << 3 & 0x1f;
        char codeAt12 = code.charAt(12);
        char expectedAt12 = s.a.charAt(index12);
        if(codeAt12 != expectedAt12) {
            return flag;
        }
        int index14 = (hash * 3 + 19) / 9 & 0x1f;
        char codeAt14 = code.charAt(14);
        char expectedAt14 = s.a.charAt(index14);
        if(codeAt14 != expectedAt14) {
            return flag;
        }
        int index19 = (hash * 3 + 39) / 8 & 0x1f;
        char codeAt19 = code.charAt(19);
        char expectedAt19 = s.a.charAt(index19);
        if(codeAt19 != expectedAt19) {
            return flag;
        }
        int index21 = (67 + hash / 23) / 7 & 0x1f;
        char codeAt21 = code.charAt(21);
        char expectedAt21 = s.a.charAt(index21);
        if(codeAt21 != expectedAt21) {
            return flag;
        }
        int index26 = (((hash + 23) / 6 + 3) * 7) & 0x1f;
        char codeAt26 = code.charAt(26);
        char expectedAt26 = s.a.charAt(index26);
        if(codeAt26 != expectedAt26) {
            return flag;
        }
        int crc = 0;
        for(int pos = 0; pos < key.length(); pos++) {
            char ch = key.charAt(pos);
            // Parses as s.b[(crc ^ s.a(ch)) & 0xff] ^ ((crc >> 8) & 0xff), so the table index
            // always stays in 0..255.
            crc = s.b[(crc ^ s.a(ch)) & 0xff] ^ crc >> 8 & 0xff;
        }

        char codeAt0 = code.charAt(0);
        // The low five bits of the final value pick the expected character at position 0, and the
        // next five bits pick the one at position 1.
        char expectedAt0 = s.a.charAt(crc & 0x1f);
        if(codeAt0 == expectedAt0) {
            char codeAt1 = code.charAt(1);
            char expectedAt1 = s.a.charAt(crc >> 5 & 0x1f);
            if(codeAt1 == expectedAt1) {
                flag = true;
            }

        }

        return flag;
    }
}
