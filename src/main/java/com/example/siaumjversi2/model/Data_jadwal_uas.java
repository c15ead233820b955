/*
 * Plain holder for one schedule row; every field, including the image, is a public string.
 */
package com.example.siaumjversi2.model;

public class Data_jadwal_uas {
    public String fishImage;
    public String nama;
    public String kodemk;
    public String dosen;
    public String hari;
    public String tanggal;
    public String jam;
    public String ruang;
    public String sks;
    public String status;

}
