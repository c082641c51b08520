// Stand-in for Firebase's registrar, with only the value cleaner InstallerCheck calls: it keeps a
// value to one line.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value.replace('\n', ' ');
    }
}
