/*
 * Holds one string, tahun, behind a getter and a setter.
 */
package com.example.siaumjversi2.config;

public class ModelData {
    private String tahun;

    public String getTahun() {
        return tahun;
    }

    public void setTahun(String tahun) {
        this.tahun = tahun;
    }
}
