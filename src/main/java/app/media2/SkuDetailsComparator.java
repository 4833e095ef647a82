package app.media2;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SkuDetailsComparator implements Comparator {
  @Override
  public final int compare(Object skuDetails, Object skuDetails2) {
    // Orders by price (micros). Any argument that is not a SkuDetails throws
    // ClassCastException.
    return ComparisonsKt.compareValues(((SkuDetails) skuDetails).getPriceAmountMicros(), ((SkuDetails) skuDetails2).getPriceAmountMicros());
  }
}
