package ads.model;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;

/**
 * Represents ad group times and information on the state and URIs of ads within each ad group.
 */
public final class AdPlaybackState {

  /** An instance without ad groups. */
  public static final AdPlaybackState NONE =
      new AdPlaybackState(null,
          new AdGroup[0], 0, C.TIME_UNSET, 0);

  /**
   * An empty group with count 0, so it reports neither pending nor unplayed ads. Every removed
   * index resolves to this one shared instance.
   */
  private static final AdGroup PLACEHOLDER_AD_GROUP = new AdGroup(0).withAdCount(0);

  /**
   * The opaque identifier for ads with which this instance is associated, or {@code null} if unset.
   */
  public final Object adsId;
  /** The number of ad groups, including the removed ones. */
  public final int adGroupCount;

  /**
   * The position offset in the first unplayed ad at which to begin playback, in microseconds.
   */
  public final long adResumePositionUs;
  /** The duration of the content period in microseconds, if known. */
  public final long contentDurationUs;
  private final AdGroup[] adGroups;
  /** The number of leading ad groups that were removed and are represented by a placeholder. */
  public final int removedAdGroupCount;

  /**
   * adGroupCount includes removed groups. For example, 3 stored groups plus 2 removed ones give 5,
   * and indices 0 and 1 resolve to the placeholder.
   */
  private AdPlaybackState(
      Object adsId,
      AdGroup[] adGroups,
      long adResumePositionUs,
      long contentDurationUs,
      int removedAdGroups
      ) {
    this.adsId = adsId;
    this.adResumePositionUs = adResumePositionUs;
    this.contentDurationUs = contentDurationUs;
    this.adGroupCount = adGroups.length + removedAdGroups;
    this.adGroups = adGroups;
    this.removedAdGroupCount = removedAdGroups;
  }

  /** Creates a state with one ad group at each given time, each with an unknown number of ads. */
  public AdPlaybackState(Object adsId, long... adGroupTimesUs) {
    this(adsId, new AdGroup[adGroupTimesUs.length], 0, C.TIME_UNSET, 0);
    for (int i = 0; i < adGroups.length; i++) {
      adGroups[i] = new AdGroup(adGroupTimesUs[i]);
    }
  }

  /** Returns whether the position lies before the ad group at the given index. */
  private boolean shouldPlayAdGroup(long periodPositionUs, long periodDurationUs, int adGroupIndex) {
    if (periodPositionUs == Long.MIN_VALUE) {
      // A position at the end of the content lies before no ad group.
      return false;
    }
    long adGroupTimeUs = getAdGroup(adGroupIndex).timeUs;
    if (adGroupTimeUs == Long.MIN_VALUE) {
      // An ad group at the end of the content lies after any position before the known duration,
      // or after any position if the duration is unknown.
      return periodDurationUs == C.TIME_UNSET || periodPositionUs < periodDurationUs;
    }
    return periodPositionUs < adGroupTimeUs;
  }

  /** Returns the {@link AdGroup} at the given index. */
  public AdGroup getAdGroup(int adGroupIndex) {
    // Maps the public index onto the stored array. With 2 removed groups, index 3 reads
    // adGroups[1].
    if(adGroupIndex < removedAdGroupCount){
      return PLACEHOLDER_AD_GROUP;
    }
    return adGroups[adGroupIndex - removedAdGroupCount];
  }

  /**
   * Returns the index of the first ad group after {@code periodPositionUs} that still has unplayed
   * ads, or -1 if there is none or the position is at or past the end of the content.
   */
  public int getAdGroupIndexForPositionUs(long periodPositionUs, long periodDurationUs) {
    // A position at the end of content, or at or past a known duration, can precede no ad group.
    if (periodPositionUs == Long.MIN_VALUE
        || (periodDurationUs != C.TIME_UNSET && periodPositionUs >= periodDurationUs)) {
      return -1;
    }
    // Removed groups are skipped outright, since the placeholder has nothing to play.
    int index = removedAdGroupCount;
    // Skips groups whose time the position has already reached, and groups with nothing left to
    // play. An end-of-content group is never skipped because of position.
    while (index < adGroupCount
        && ((getAdGroup(index).timeUs != Long.MIN_VALUE
                && getAdGroup(index).timeUs <= periodPositionUs)
            || !getAdGroup(index).hasUnplayedAds())) {
      index++;
    }
    return index < adGroupCount ? index : -1;
  }

  /**
   * Returns the index of the last ad group that the position {@code periodPositionUs} does not lie
   * before, if that ad group still has pending ads, or -1 otherwise.
   */
  public int getAdGroupIndexAfterPositionUs(long periodPositionUs, long periodDurationUs) {
    // Scans from the last group down. The first group whose time the position has reached decides
    // the result, so an earlier group with pending ads is never returned.
    for (int i = adGroupCount - 1; i >= 0; i--) {
      if (!shouldPlayAdGroup(periodPositionUs, periodDurationUs, i)) {
        return getAdGroup(i).hasPendingAds() ? i : -1;
      }
    }
    return -1;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || this.getClass() != obj.getClass()){
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) obj;

    return Util.areEqual(adsId, other.adsId)
        && adGroupCount == other.adGroupCount
        && adResumePositionUs == other.adResumePositionUs
        && contentDurationUs == other.contentDurationUs
        && removedAdGroupCount == other.removedAdGroupCount
        && Arrays.equals(adGroups, other.adGroups);
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals, so equal states hash alike.
    int result = adGroupCount;
    result = 31 * result + (adsId == null ? 0 : adsId.hashCode());
    result = 31 * result + (int) adResumePositionUs;
    result = 31 * result + (int) contentDurationUs;
    result = 31 * result + removedAdGroupCount;
    result = 31 * result + Arrays.hashCode(adGroups);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    result.append("AdPlaybackState(adsId=").append(adsId);
    result.append(", adResumePositionUs=").append(adResumePositionUs);
    result.append(", adGroups=[");
    // Only stored groups are listed. Removed groups, which are placeholders, are omitted.
    for (int i = 0; i < adGroups.length; i++) {
      result.append("adGroup(timeUs=").append(adGroups[i].timeUs);
      result.append(", ads=[");
      for (int j = 0; j < adGroups[i].states.length; j++) {
        result.append("ad(state=");
        // Each state prints as one character, and any state outside 0 to 4 prints as '?'.
        switch (adGroups[i].states[j]) {
          case 0:
            result.append('_');
            break;
          case 1:
            result.append('R');
            break;
          case 2:
            result.append('S');
            break;
          case 3:
            result.append('P');
            break;
          case 4:
            result.append('!');
            break;
          default:
            result.append('?');
            break;
        }
        result.append(", durationUs=").append(adGroups[i].durationsUs[j]);
        result.append(')');
        if (j < adGroups[i].states.length - 1) {
          result.append(", ");
        }
      }
      result.append("])");
      if (i < adGroups.length - 1) {
        result.append(", ");
      }
    }
    result.append("])");
    return result.toString();
  }
}
