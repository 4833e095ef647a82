/*
 * Checks that build() gives NativeAdOptions that are independent of the builder: setters called
 * afterwards change only later builds, and an AdChoices placement that was never set reads as 1.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeAdOptionsTest {
  @Test
  public void buildCopiesTheBuilderSoLaterSettersLeaveItAlone() {
    NativeAdOptionsBuilder builder = new NativeAdOptionsBuilder().setMediaAspectRatio(2);
    NativeAdOptions first = builder.build();
    builder.setMediaAspectRatio(3).setAdChoicesPlacement(0);
    assertEquals(2, first.getMediaAspectRatio());
    assertEquals(1, first.getAdChoicesPlacement());
    assertEquals(3, builder.build().getMediaAspectRatio());
  }
}
