/*
 * Default body for the sku-details handler: it checks both arguments for null and otherwise does
 * nothing.
 */
package app.media2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class SkuDetailsCallbackDefaults {
  public static void handleSkuDetails(SkuDetailsCallback skuDetailsCallback, List list) {
    Intrinsics.checkNotNullParameter(skuDetailsCallback, "this");
    Intrinsics.checkNotNullParameter(list, "skuDetailsList");
  }
}
