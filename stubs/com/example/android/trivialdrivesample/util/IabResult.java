// Stand-in for the TrivialDrive billing helper's IabResult: Google Play billing can't be had here.
package com.example.android.trivialdrivesample.util;

/**
 * A billing answer: response 0 is success.
 */
public class IabResult {
    private final int response;
    private final String message;

    /**
     * Keeps message as given; TrivialDrive's IabResult appends the response's description.
     */
    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
