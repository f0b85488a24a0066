package app.flow

import app.source.SourceFlow
import coroutines.Sentinels
import kotlin.jvm.internal.Ref

class TransformFlow(
    val upstream: SourceFlow,
    val predicate: Function1<*, *>,
    val block: Function2<*, *, *>
) : C5.b_2 {

    override suspend fun l(c: FlowValue) {
        // 初始为空值哨兵
        val ref = Ref.ObjectRef<Any>()
        ref.element = Sentinels.nullSentinel

        upstream.l(kotlinx.coroutines.flow.b_2(this, ref, c))
    }
}
