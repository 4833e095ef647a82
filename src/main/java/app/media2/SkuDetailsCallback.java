/*
 * Receives billing product-detail loading state changes and the loaded detail list.
 */
package app.media2;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsCallback {
  void onLoadingChanged(boolean loading);

  void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);
}
