package app.media2;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

import comparing.ValueComparisons;

public final class SkuDetailsComparator implements Comparator {
  @Override
  public final int compare(Object skuDetails, Object skuDetails2) {
    // Orders by whatever b() returns. Any argument that is not a SkuDetails throws
    // ClassCastException.
    return ValueComparisons.compareValues(((SkuDetails) skuDetails).b(), ((SkuDetails) skuDetails2).b());
  }
}
