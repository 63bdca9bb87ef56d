/*
 * Lazily splits input into the index ranges between the delimiter matches that getNextMatch
 * reports as (index, length) pairs, starting from startIndex clamped to the input. Each iterator
 * caches one range, with nextState -1 meaning not yet computed, 0 finished and 1 ready, so hasNext
 * and next may be called in any order.
 */
package app.text.delimited

internal class DelimitedRangeSequence(
    private val input: CharSequence,
    private val startIndex: Int,
    private val limit: Int,
    private val getNextMatch: (CharSequence, Int) -> Pair<Int, Int>?
) : Sequence<IntRange> {

  override fun iterator(): Iterator<IntRange> = object : Iterator<IntRange> {
    private var nextState: Int = -1
    private var nextItem: IntRange? = null
    private var counter = 0
    private var currentStartIndex = startIndex.coerceIn(0, input.length)
    private var nextSearchIndex = currentStartIndex

    private fun calcNext() {
      if (nextSearchIndex < 0) {
        nextState = 0
        nextItem = null
      } else {
        // With limit 2 on "a,b,c" and a comma matcher, the first call finds the match at 1 and
        // gives 0..0, and the second reaches the limit and gives the rest, 2..4.
        if (limit > 0 && ++counter >= limit || nextSearchIndex > input.length) {
          nextItem = currentStartIndex..input.lastIndex
          nextSearchIndex = -1
        } else {
          val match = getNextMatch(input, nextSearchIndex)
          if (match == null) {
            nextItem = currentStartIndex..input.lastIndex
            nextSearchIndex = -1
          } else {
            val (index, length) = match
            nextItem = currentStartIndex until index
            currentStartIndex = index + length
            // A zero-length match moves the search one past it, or the same spot would match again
            // forever.
            nextSearchIndex = currentStartIndex + if (length == 0) 1 else 0
          }
        }
        nextState = 1
      }
    }

    override fun next(): IntRange {
      if (nextState == -1)
        calcNext()

      if (nextState == 0)
        throw NoSuchElementException()
      val result = nextItem as IntRange
      nextItem = null
      nextState = -1
      return result
    }

    override fun hasNext(): Boolean {
      if (nextState == -1)
        calcNext()
      return nextState == 1
    }
  }

}
