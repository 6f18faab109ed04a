package com.android.vending.billing;

import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the Play store's billing service interface. The store is not on these machines,
 * so no binder ever is this service and asInterface answers null.
 */
public interface IInAppBillingService {
    abstract class Stub extends Binder implements IInAppBillingService {
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }
    }
}
