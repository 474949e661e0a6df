package com.valrodex;

/**
 * Valid and invalid stock IMEIs of the retailer, as sub-tabs.
 */
public class CheckStock extends CheckSell {
    public CheckStock() {
        type = 2;
    }
}
