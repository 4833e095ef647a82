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
  private static final long UNSET = -9223372036854775807L;

  @Test
  public void playingAnAdMovesOnToTheNextGroupAndLeavesTheOldStateAlone() {
    AdPlaybackState state = new AdPlaybackState("ads", 0, 5_000_000, Long.MIN_VALUE)
        .withAdCount(0, 1).withAdCount(1, 2).withAdCount(2, 1);
    AdPlaybackState played = state.withPlayedAd(0, 0);

    assertEquals(0, state.getAdGroupIndexAfterPositionUs(0, UNSET));
    assertEquals(-1, played.getAdGroupIndexAfterPositionUs(0, UNSET));
    assertEquals(1, played.getAdGroupIndexForPositionUs(0, UNSET));
    assertEquals(played, state.withPlayedAd(0, 0));
    assertEquals(played.hashCode(), state.withPlayedAd(0, 0).hashCode());
    assertNotEquals(state, played);
  }

  @Test
  public void groupsAndPositionsFollowTheirRules() {
    AdPlaybackState state = new AdPlaybackState(null, 0, 5_000_000, Long.MIN_VALUE)
        .withAdCount(1, 2).withAdCount(2, 1).withPlayedAd(1, 0);
    // Group 0 still has an unknown ad count, so it counts as unplayed.
    assertEquals(0, state.getAdGroupIndexAfterPositionUs(1_000_000, UNSET));
    assertEquals(1, state.getAdGroup(1).getFirstAdIndexToPlay());
    assertEquals(2, state.withPlayedAd(1, 1).getAdGroupIndexForPositionUs(6_000_000, 10_000_000));
    // A position at or past the known duration precedes no group, while the postroll follows any.
    assertEquals(-1, state.getAdGroupIndexForPositionUs(10_000_000, 10_000_000));
    assertEquals(2, state.getAdGroupIndexAfterPositionUs(Long.MIN_VALUE, UNSET));
  }
}
