package li.vin.my.apikit.network

/**
 * A request that ServicePool runs once for all identical requests in flight.
 */
interface Poolable {
    fun execute()
    fun completed(poolable: Poolable)
    fun getPoolId(): String
}
