package li.vin.my.apikit.network

/**
 * Identical requests in flight share one network call: the first of a pool id runs,
 * the ones entering while it runs wait, and each gets its result when it leaves.
 */
object ServicePool {

    private val waiting: MutableMap<String, MutableList<Poolable>> = mutableMapOf()

    fun enter(poolable: Poolable) {
        val first = synchronized(this) {
            val others = waiting[poolable.getPoolId()]
            others?.add(poolable)
            if (others == null) waiting[poolable.getPoolId()] = mutableListOf()
            others == null
        }
        if (first) poolable.execute()
    }

    fun leave(poolable: Poolable) {
        val others = synchronized(this) { waiting.remove(poolable.getPoolId()) }
        others?.forEach { it.completed(poolable) }
    }
}
