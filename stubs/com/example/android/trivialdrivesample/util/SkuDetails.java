// Stand-in for the TrivialDrive billing helper's SkuDetails: Google Play billing can't be had here.
package com.example.android.trivialdrivesample.util;

public class SkuDetails {
    private final String price;

    /**
     * Holds only a price; TrivialDrive's SkuDetails parses Play's JSON.
     */
    SkuDetails(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }
}
