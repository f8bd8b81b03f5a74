package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class FlowsKt {
    /**
     * A StateFlow comes back unchanged. Other flows are wrapped to compare consecutive values with
     * Intrinsics.areEqual.
     */
    public static final <T> Flow<T> distinct(Flow<? extends T> flow) {
        return DistinctFlows.distinctUntilChanged(flow);
    }

    public static final <T> Flow<T> flow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return SuspendLambdaFlowKt.createFlow(block);
    }
}
