package ads.model;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/**
 * Represents an ad group, defining how many ads belong to the ad group, as well as the state of each
 * ad in the ad group.
 */
public final class AdGroup {

  /**
   * The time of the ad group in microseconds, or {@link Long#MIN_VALUE} for an ad group at the end
   * of the content.
   */
  public final long timeUs;

  /** The number of ads in the ad group, or -1 if the number of ads is not yet known. */
  public final int count;

  /** The URI of each ad in the ad group. */
  public final Uri[] uris;
  /** The state of each ad in the ad group. */
  public final int[] states;
  /**
   * The duration of each ad in the ad group, in microseconds. The duration of an ad is
   * {@link C#TIME_UNSET} if it is not yet known.
   */
  public final long[] durationsUs;

  /** The content resume offset of the ad group, in microseconds. */
  public final long contentResumeOffsetUs;

  /** Whether this ad group is server-side inserted. */
  public final boolean isServerSideInserted;

  /** Creates a new ad group with an unspecified number of ads. */
  public AdGroup(long timeUs) {
    // A count of -1 with empty arrays means the number of ads is not yet known, so hasPendingAds
    // and hasUnplayedAds both return true for this group.
    this(timeUs, -1, new int[0], new Uri[0], new long[0], 0, /* isServerSideInserted= */ false);
  }

  /**
   * Grows the array but never shrinks it, and new slots get state 0. For example, length 2 and
   * count 5 give 5 entries, with indices 2 to 4 set to 0.
   */
  private static int[] copyStatesWithSpaceForAdCount(int[] states, int count) {
    int oldStateCount = states.length;
    int newStateCount = Math.max(count, oldStateCount);
    states = Arrays.copyOf(states, newStateCount);
    Arrays.fill(states, oldStateCount, newStateCount, 0);
    return states;
  }

  /**
   * Same growth rule as for states, but new slots are marked as having an unknown duration.
   */
  private static long[] copyDurationsUsWithSpaceForAdCount(long[] durationsUs, int count) {
    int oldDurationsUsCount = durationsUs.length;
    int newDurationsUsCount = Math.max(count, oldDurationsUsCount);
    durationsUs = Arrays.copyOf(durationsUs, newDurationsUsCount);
    Arrays.fill(durationsUs, oldDurationsUsCount, newDurationsUsCount, C.TIME_UNSET);
    return durationsUs;
  }

  /**
   * Returns the index of the first ad in this group that should be played, or the number of states
   * if no ads should be played.
   */
  public int getFirstAdIndexToPlay() {
    // Starting from -1 makes the search begin at index 0.
    return getNextAdIndexToPlay(-1);
  }

  /**
   * Returns the index of the next ad in this group that should be played after playing {@code
   * lastPlayedAdIndex}, or the number of states if no later ads should be played.
   */
  public int getNextAdIndexToPlay(int lastPlayedAdIndex) {
    int nextAdIndexToPlay = lastPlayedAdIndex + 1;
    // Returns states.length when no later ad qualifies. In a server-side inserted group, every ad
    // qualifies whatever its state.
    while (nextAdIndexToPlay < states.length) {
      // Only ads in state 0 or 1 are still to be played.
      if (isServerSideInserted
          || states[nextAdIndexToPlay] == 0
          || states[nextAdIndexToPlay] == 1) {
        break;
      }
      nextAdIndexToPlay++;
    }
    return nextAdIndexToPlay;
  }

  /**
   * Returns true if the number of ads for the ad group is -1, or if there is at least one ad whose
   * state is 0 or 1.
   */
  public boolean hasPendingAds() {
    if (count == -1) {
      return true;
    }
    // Only the first count states are checked. After withAdCount, states may be longer than count
    // but never shorter.
    for (int i = 0; i < count; i++) {
      if (states[i] == 0
          || states[i] == 1) {
        return true;
      }
    }
    return false;
  }

  /** Returns whether this instance contains an ad that should still be played. */
  public boolean hasUnplayedAds() {
    // The -1 check must come first, because the index comparison is meaningless while count is
    // unknown.
    return count == -1 || getFirstAdIndexToPlay() < count;
  }

  /** Returns a copy of this {@link AdGroup} with the count set to the provided value. */
  public AdGroup withAdCount(int count) {
    int[] states = copyStatesWithSpaceForAdCount(this.states, count);
    long[] durationsUs = copyDurationsUsWithSpaceForAdCount(this.durationsUs, count);
    // uris gets exactly count entries, so it is truncated or padded with null, unlike states and
    // durations, which keep their longer length.
    Uri[] uris = Arrays.copyOf(this.uris, count);
    return new AdGroup(timeUs, count, states, uris, durationsUs, contentResumeOffsetUs, isServerSideInserted);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields compared in equals, so equal groups hash alike.
    int result = count;
    result = 31 * result + (int) (timeUs ^ (timeUs >>> 32));
    result = 31 * result + Arrays.hashCode(uris);
    result = 31 * result + Arrays.hashCode(states);
    result = 31 * result + Arrays.hashCode(durationsUs);
    result = 31 * result + (int) (contentResumeOffsetUs ^ (contentResumeOffsetUs >>> 32));
    result = 31 * result + (isServerSideInserted ? 1 : 0);
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || this.getClass() != obj.getClass()) {
      return false;
    }

    AdGroup other = (AdGroup) obj;

    return timeUs == other.timeUs
        && count == other.count
        && Arrays.equals(uris, other.uris)
        && Arrays.equals(states, other.states)
        && Arrays.equals(durationsUs, other.durationsUs)
        && contentResumeOffsetUs == other.contentResumeOffsetUs
        && isServerSideInserted == other.isServerSideInserted;
  }

  /**
   * Arrays are stored as given, not copied. withAdCount always passes fresh copies, so instances
   * never share arrays.
   */
  private AdGroup(
      long timeUs,
      int count,
      int[] states,
      Uri[] uris,
      long[] durationsUs,
      long contentResumeOffsetUs,
      boolean isServerSideInserted) {
    Assertions.checkArgument(states.length == uris.length);
    this.timeUs = timeUs;
    this.count = count;
    this.states = states;
    this.uris = uris;
    this.durationsUs = durationsUs;
    this.contentResumeOffsetUs = contentResumeOffsetUs;
    this.isServerSideInserted = isServerSideInserted;
  }
}
