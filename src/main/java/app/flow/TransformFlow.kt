package app.flow

import D5.b_2 as Sentinels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

class TransformFlow(
    val upstream: Flow<Any?>,
    val predicate: Function1<*, *>,
    val block: Function2<*, *, *>
) : Flow<Any?> {

    override suspend fun collect(c: FlowCollector<Any?>) {
        // 初始为空值哨兵
        val ref = Ref.ObjectRef<Any>()
        ref.element = Sentinels.b

        upstream.collect(kotlinx.coroutines.flow.b_2(this, ref, c))
    }
}
