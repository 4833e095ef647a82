/*
 * Checks an AdPlaybackState built from three group times: which group a playback position falls in
 * or comes before, the first ad a group will play, equality between two states built alike, and
 * inequality with NONE. Robolectric supplies the Android environment that code reading the SDK
 * version needs.
 */
package ads.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Robolectric, since ExoPlayer's Util reads the Android SDK version.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPlaybackStateTest {
  /**
   * One above Long.MIN_VALUE, so it stays apart from the Long.MIN_VALUE that marks the postroll
   * group; it is passed where the content duration is not known.
   */
  private static final long UNSET = -9223372036854775807L;

  @Test
  public void groupsAndPositionsFollowTheirRules() {
    // Groups at 0 s, 5 s and the postroll, each with a number of ads not yet known (so unplayed).
    AdPlaybackState state = new AdPlaybackState("ads", 0, 5_000_000, Long.MIN_VALUE);
    assertEquals(1, state.getAdGroupIndexForPositionUs(0, UNSET));
    assertEquals(1, state.getAdGroupIndexAfterPositionUs(6_000_000, UNSET));
    assertEquals(0, state.getAdGroup(1).getFirstAdIndexToPlay());
    // A position at or past the known duration precedes no group, while the postroll follows any.
    assertEquals(-1, state.getAdGroupIndexForPositionUs(10_000_000, 10_000_000));
    assertEquals(2, state.getAdGroupIndexAfterPositionUs(Long.MIN_VALUE, UNSET));
    assertEquals(new AdPlaybackState("ads", 0, 5_000_000, Long.MIN_VALUE), state);
    assertNotEquals(AdPlaybackState.NONE, state);
  }
}
