/*
 * Wraps a suspending block that receives a collector into a SuspendLambdaFlow.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

final class SuspendLambdaFlowKt {
    public static final <T> Flow<T> createFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return new SuspendLambdaFlow<>(block);
    }
}
