/*
 * Plain holder for one payment record; every field is a string.
 */
package com.example.siaumjversi2.model;

public class Data_Bayar {
  public String namabayar;
  public String nama;
  public String tanggal;
  public String status;
  public String jumlah;
}
