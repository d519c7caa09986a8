/* Stand-in for the "Coke" crypto library the ad SDK uses for server replies: no decryption is
 * available, dr returns its input. */
package com.coke;

public class Coke {

    public static String dr(String text) {
        return text;
    }
}
