package app.media2;

import java.util.List;

import runtime.NullChecks;

public abstract class SkuDetailsCallbackDefaults {
  /**
   * Only rejects null arguments and has no other effect.
   */
  public static void handleSkuDetails(SkuDetailsCallback skuDetailsCallback, List list) {
    NullChecks.checkParameter(skuDetailsCallback, "this");
    NullChecks.checkParameter(list, "skuDetailsList");
  }
}
