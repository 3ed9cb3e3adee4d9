/*
 * Stand-in for ksoap2-android's org.kobjects.base64.Base64, which no registry serves:
 * only the decode(String) that the app calls, handing on to java.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {

	public static byte[] decode(String s) {
		return java.util.Base64.getMimeDecoder().decode(s);
	}
}
