/*
 * Five public strings that AdapterNilai puts into one grade row.
 */
package com.example.siaumjversi2.model;

public class Model_rekap {
    public String kodemk;
    public String namamk;
    public String grade;
    public String bobot;
    public String nilai;
}
