package unnamed

import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Uses the coroutine [block] as implementation of the flow's collection.
 */
class CollectorFlow<T>(
    private val block: suspend FlowCollector<T>.() -> Unit
) : AbstractFlow<T>() {

    /**
     * Each collection runs block again; AbstractFlow supplies the collector wrapper.
     */
    override suspend fun collectSafely(collector: FlowCollector<T>): Unit = collector.block()
}
