/*
 * Singleton validator. It accepts a key and code only if each passes its own check in s, the
 * key-to-code check in a$1 passes, and code positions 27 and 28 match a value computed over
 * positions 0 to 26.
 */
package com.tencent.map.location;

public final class a {
    private static a a = null;

    private a() {}

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized a a() {
        if(a == null) {
            a = new a();
        }
        return a;
    }

    public final boolean a(String key, String code) {
        boolean flag = false;
        if(!s.a(key)) {
            return flag;
        }
        if(!s.b(code)) {
            return flag;
        }
        if(!(new a$1(this)).a(key, code)) {
            return flag;
        }
        // checksum over the first 27 characters of the code
        int i = 0;
        // Together with the checks below this reads code positions 0 to 28, so any code reaching
        // here is indexed up to position 28.
        for(int j = 0; j < 27; j++) {
            char ch = code.charAt(j);
            i = s.b[(i ^ s.a(ch)) & 0xff] ^ i >> 8 & 0xff;
        }
        char check27 = code.charAt(27);
        if(check27 != s.a.charAt(i & 0x1f)) {
            return flag;
        }
        char check28 = code.charAt(28);
        if(check28 != s.a.charAt(i >> 5 & 0x1f)) {
            return flag;
        }
        flag = true;
        return flag;
    }
}
