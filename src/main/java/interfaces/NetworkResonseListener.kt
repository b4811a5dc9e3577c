package interfaces

/**
 * Receives the replies of the dashboard requests (utils.OpmKutils) on the main thread. successType
 * is false when no reply came; e is the exception of a widget request that failed.
 */
interface NetworkResonseListener {
    fun onReceivingValue(respose: String, e: java.lang.Exception?, successType: Boolean)

    fun onReceivingValue(respose: String, ex: java.lang.Exception?, type: String, key: String, isNcm: Boolean)
}
