/*
 * Callback that receives one result string from SecureKucing.kode.
 */
package com.example.siaumjversi2.kunci;

public interface KunciKucing {
    public void hasil(String kunci);
}
