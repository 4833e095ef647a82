/*
 * Checks that DelimitedRangesSequence turns a finder returning each match's start and length, or
 * null, into the ranges between matches; limit 0 means no limit.
 */
package text.regex

import org.junit.Assert.assertEquals
import org.junit.Test

class MatchRangeIteratorTest {
    private fun split(text: String, limit: Int, delimiter: String) =
        DelimitedRangesSequence(text, 0, limit) { t, i -> t.indexOf(delimiter, i).takeIf { it >= 0 }?.let { it to delimiter.length } }.toList()

    @Test
    fun yieldsTheRangesBetweenMatchesUpToTheLimit() {
        assertEquals(listOf(0..0, 2..2, 4..3, 5..5), split("a,b,,c", 0, ","))
        // With limit 2 the second range runs to the end, keeping the later commas inside it.
        assertEquals(listOf(0..0, 2..5), split("a,b,,c", 2, ","))
        // An empty match moves the search on by one instead of repeating forever.
        assertEquals(listOf(0..-1, 0..0, 1..1, 2..1), split("ab", 0, ""))
    }
}
