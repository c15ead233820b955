/*
 * Robolectric shadow that replaces only Base64.encode(byte[], int): it runs the real method and
 * strips one trailing line feed from its output.
 */
package com.example.siaumjversi2.nilaisemester;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.util.Base64;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Stands in for Android's HTTP stack, which drops a header's trailing line break that the JVM's refuses. */
@Implements(Base64.class)
public class ShadowBase64 {

    @Implementation
    protected static byte[] encode(byte[] input, int flags) {
        // @Direct reaches the real method rather than this shadow, which would otherwise call
        // itself without end.
        byte[] encoded = reflector(Base64Reflector.class).encode(input, flags);
        int n = encoded.length;
        // Only the last byte is dropped; empty output, or output not ending in a line feed, comes
        // back unchanged.
        return n > 0 && encoded[n - 1] == '\n' ? Arrays.copyOf(encoded, n - 1) : encoded;
    }

    @ForType(Base64.class)
    interface Base64Reflector {
        @Static
        @Direct
        byte[] encode(byte[] input, int flags);
    }
}
