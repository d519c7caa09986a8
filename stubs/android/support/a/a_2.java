/* Stand-in for the maker's obfuscated app-info helper android.support.a.a_2 (not published): it
   answered the soft name, soft type, position and network of the H5 log parameters; here all are
   empty. */
package android.support.a;

public class a_2 {
    /** Soft name. */
    public static String c() {
        return "";
    }

    /** Soft type. */
    public static String b() {
        return "";
    }

    /** Position. */
    public static String e() {
        return "";
    }

    /** Network. */
    public static String d() {
        return "";
    }
}
