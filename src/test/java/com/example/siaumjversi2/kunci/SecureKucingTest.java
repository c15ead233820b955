/*
 * Robolectric tests of SecureKucing: one gives the package two certificates and checks that kode
 * calls back once per certificate, in order, with its digest; the other checks which codes enc
 * keeps.
 */
package com.example.siaumjversi2.kunci;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecureKucingTest {

    @Test
    public void kodePassesTheShaDigestOfEachCertificate() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(InitKunci.appID).signatures =
                new Signature[] {new Signature(new byte[] {1}), new Signature(new byte[] {2})};
        List<String> passed = new ArrayList<>();
        // Each value is trimmed, so whitespace around the digest, such as a line break, is not
        // compared.
        SecureKucing.kode(activity, kunci -> passed.add(kunci.trim()));
        assertEquals(Arrays.asList("v4tFMNjSRt10rFOhNHG7oXlB3/c=", "xOohuzZbvur18sZUiD5W0R5DxE4="), passed);
    }

    @Test
    public void encSkipsCodesOf118AndAbove() {
        // Traced: 72 gives H, 118 and 200 are dropped, 105 gives i and 117 gives u.
        assertEquals("Hiu", SecureKucing.enc(new int[] {72, 118, 105, 200, 117}));
    }
}
