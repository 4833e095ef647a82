/*
 * Yields the ranges of text between successive delimiter matches of a DelimitedRangesSequence, as
 * a split does. hasNext and next share a state: -1 means not yet computed, 1 means currentRange
 * holds the next range, and 0 means done. Both call computeNext only when the state is -1, so
 * repeated hasNext calls don't advance. nextIndex becomes -1 once the tail after the final match
 * has been produced.
 */
package text.regex

class MatchRangeIterator(private val input: DelimitedRangesSequence) : Iterator<IntRange> {
    /**
     * A start index outside the text is clamped, so -3 becomes 0.
     */
    private var nextIndex = input.startIndex.coerceIn(0, input.text.length)
    private var lastEnd = nextIndex

    private var currentRange: IntRange? = null
    private var matchCount = 0
    private var state = -1

    private fun computeNext() {
        if (nextIndex < 0) {
            state = 0
            currentRange = null
        } else {
            // With a positive limit, the call that brings matchCount up to the limit returns the
            // rest of the text as one range. With limit 2, the result is the first piece, then the
            // remainder.
            if (input.limit > 0 && ++matchCount >= input.limit || nextIndex > input.text.length) {
                currentRange = lastEnd..input.text.lastIndex
                nextIndex = -1
            } else {
                val match = input.matcher(input.text, nextIndex)
                if (match == null) {
                    currentRange = lastEnd..input.text.lastIndex
                    nextIndex = -1
                } else {
                    val (index, length) = match
                    // For "a,b" with "," found at 1, length 1: this yields 0..0, sets lastEnd to
                    // 2, and the next call finds no match and yields 2..2. Empty text yields the
                    // single empty range 0..-1.
                    currentRange = lastEnd until index
                    lastEnd = index + length
                    // When last match was empty, proceed by one -- to prevent endless repeat.
                    nextIndex = lastEnd + (if (length == 0) 1 else 0)
                }
            }
            state = 1
        }
    }

    override fun next(): IntRange {
        if (state == -1)
            computeNext()
        if (state == 0)
            throw NoSuchElementException()
        val result = currentRange as IntRange

        currentRange = null
        state = -1
        return result
    }

    override fun hasNext(): Boolean {
        if (state == -1)
            computeNext()
        return state == 1
    }
}
