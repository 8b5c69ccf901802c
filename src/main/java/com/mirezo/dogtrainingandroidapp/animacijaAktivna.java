/*
 * Holds one static flag; the widget frame chain continues only while it is true.
 */
package com.mirezo.dogtrainingandroidapp;

public class animacijaAktivna {

    private animacijaAktivna(){}

    public static boolean pustajAnimaciju=false;
}
