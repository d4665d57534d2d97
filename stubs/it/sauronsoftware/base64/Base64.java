// Stands in for Base64 of the sauronsoftware javabase64 library (not served by any registry
// here): the text's UTF-8 bytes in standard Base64, on one line.
package it.sauronsoftware.base64;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public static String encode(String text) {
        return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }
}
