// Stand-in for Google Play's in-app billing service interface: only a field's type here.
package com.android.vending.billing;

/**
 * Declares no methods, unlike Google Play's billing interface, which declares the billing calls.
 */
public interface IInAppBillingService {
}
