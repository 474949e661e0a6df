package com.valrodex;

/**
 * Enters an IMEI taken into stock; with no network it is kept as pending.
 */
public class IMEIStock extends IMEISell {
    public IMEIStock() {
        TAG = "IMEIStock";
        type = "Stock";
    }
}
