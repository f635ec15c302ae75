package com.android.billingclient.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app store's billing service, which is not rebuilt: it answers that nothing is
 * owned. Only a test's own call to setOwnedForTest makes a product owned.
 */
public class BillingClient {

    private static final Set<String> owned = ConcurrentHashMap.newKeySet();

    public static boolean isOwned(String productId) {
        return owned.contains(productId);
    }

    public static void setOwnedForTest(String productId) {
        owned.add(productId);
    }
}
