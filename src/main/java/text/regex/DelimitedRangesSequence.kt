/*
 * Sequence of text ranges separated by matcher hits; each iterator call creates a fresh
 * MatchRangeIterator over this object's text, start index, limit and matcher.
 */
package text.regex

/**
 * The ranges of [text] from [startIndex] between the matches that [matcher] finds (index and length
 * of the next match at or after an index), at most [limit] of them when [limit] is above 0.
 */
class DelimitedRangesSequence(
    val text: CharSequence,
    val startIndex: Int,
    val limit: Int,
    val matcher: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {
    override fun iterator(): Iterator<IntRange> = MatchRangeIterator(this)
}
