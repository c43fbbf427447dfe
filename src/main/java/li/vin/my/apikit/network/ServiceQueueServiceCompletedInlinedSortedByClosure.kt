package li.vin.my.apikit.network

/**
 * Orders the (queue position, result) pairs of a ServiceQueue by position.
 */
class ServiceQueueServiceCompletedInlinedSortedByClosure : Comparator<Pair<Int, Any>> {
    override fun compare(first: Pair<Int, Any>, second: Pair<Int, Any>): Int = first.first.compareTo(second.first)
}
