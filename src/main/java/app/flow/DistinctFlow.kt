/*
 * A Flow that wraps upstream and drops each value whose key matches the last forwarded key. Every
 * collect call creates its own key holder set to the NULL sentinel, so separate collections share
 * no state and the first value always passes.
 */
package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class DistinctFlow(
    val upstream: Flow<Any?>,
    val keySelector: Function1<*, *>,
    val areEquivalent: Function2<*, *, *>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // 初始为空值哨兵
        val ref = Ref.ObjectRef<Any>()
        // A sentinel rather than null lets a real null key still be compared as a key.
        ref.element = NullSurrogate.NULL

        upstream.collect(DistinctKeyCollector(this, ref, collector))
    }
}
