/*
 * Turns the app's signing certificates into Base64 digests and supplies a small string helper for
 * request headers. kode looks up the package info with the InitKunci settings, hashes each
 * certificate with the "SHA" algorithm and hands each encoded digest to the caller's KunciKucing
 * callback on the same thread, before kode returns. enc assembles a string from an int array of
 * character codes.
 */
package com.example.siaumjversi2.kunci;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecureKucing {


    /**
     * Returns null, after logging the error, when the named algorithm is not available.
     */
    private static MessageDigest jenisKunci(String jenisKunci){
        MessageDigest kunci = null;
        try {
            kunci=MessageDigest.getInstance(jenisKunci);
        } catch (NoSuchAlgorithmException e) {
            Log.e("salah2",e.toString());
        }
        return kunci;
    }

    /**
     * Returns null, after logging the error, when InitKunci.appID is not an installed package.
     */
    private static PackageInfo InfoAndroidStudioKu(Activity activity){
        PackageInfo info =null;
        try {
            info = activity.getPackageManager().getPackageInfo(InitKunci.appID, InitKunci.kodeAndroidStudio);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("salah1",e.toString());
        }
        return info;
    }

    private static void konversi(byte[] kunci,KunciKucing ik){
        // Flag 0 selects Base64.DEFAULT encoding.
        String hasil = new String(Base64.encode(kunci, 0));
        ik.hasil(hasil);
    }

    // Passes the Base64 SHA digest of each signing certificate to the callback.
    public static void kode(Activity activity,KunciKucing ik){
        PackageInfo info =InfoAndroidStudioKu(activity);
        for (Signature signature : info.signatures)
        {
            // A fresh digest for each certificate keeps each hash independent of the previous one.
            MessageDigest md = SecureKucing.jenisKunci("SHA");
            md.update(signature.toByteArray());
            konversi(md.digest(), new KunciKucing() {
                @Override
                public void hasil(String kunci) {
                    ik.hasil(kunci);
                }
            });
        }
    }

    // Builds a string from the character codes, skipping codes of 118 and above.
    public static String enc(int[] anu){
        // For example {65, 120, 66} gives "AB", because 120 is dropped.
        String on="";
         for(int i : anu){
             if(i<118) {
                 on += String.valueOf((char) i);
             }
         }
        return  on;

    }
}
