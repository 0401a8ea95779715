// Stand-in for Google Play Billing: connects at once and answers unpaid. Products come from the catalogue file
// (system property "billing.catalogue", else stubs/billing-catalogue.json); callbacks on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.gson.Gson;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** For tests only: purchases that queryPurchasesAsync and launchBillingFlow answer (empty: unpaid). */
    public static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public @interface ProductType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Ready at once and always reports OK, with no Play service bound, so
     * onBillingServiceDisconnected is never called here.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Rereads the local catalogue on each call and throws when it cannot be read, instead of
     * answering with an error code.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        ProductDetails[] catalogue;
        try {
            catalogue = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("billing.catalogue", "stubs/billing-catalogue.json"))), "UTF-8"), ProductDetails[].class);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList)
            for (ProductDetails details : catalogue)
                if (details.getProductId().equals(product.productId)) found.add(details);
        post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    /**
     * Shows no purchase screen: with no test purchases it reports USER_CANCELED and null
     * purchases.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> purchases = testPurchases.isEmpty() ? null : new ArrayList<>(testPurchases);
        post(() -> listener.onPurchasesUpdated(purchases == null
                ? new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled") : ok(), purchases));
        return ok();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        queryPurchasesAsync(params.productType, responseListener);
    }

    /**
     * The product type is ignored here, and every test purchase is returned.
     */
    public void queryPurchasesAsync(String productType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(testPurchases);
        post(() -> responseListener.onQueryPurchasesResponse(ok(), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        post(() -> responseListener.onConsumeResponse(ok(), params.purchaseToken));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
