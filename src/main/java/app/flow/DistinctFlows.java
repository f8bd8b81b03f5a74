/*
 * Provides distinct-until-changed for flows: a StateFlow passes through, anything else is wrapped
 * in a DistinctFlow that keys each value by itself and compares consecutive keys with
 * Intrinsics.areEqual. IDENTITY and EQUALS are single shared instances so that distinctBy can
 * recognise an existing wrapper by reference and return it instead of stacking another.
 */
package app.flow;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DistinctFlows {
    private static final Function1<Object, Object> IDENTITY = IdentityLambda.INSTANCE;
    private static final Function2<Object, Object, Boolean> EQUALS = EqualsLambda.INSTANCE;

    public static final <T> Flow<T> distinctUntilChanged(Flow<? extends T> flow) {
        if (flow instanceof StateFlow) {
            return (Flow<T>) flow;
        }
        return distinctBy(flow, IDENTITY, EQUALS);
    }

    private static final <T> Flow<T> distinctBy(Flow<? extends T> flow, Function1<? super T, ? extends Object> keySelector, Function2<Object, Object, Boolean> areEquivalent) {
        // an already distinct flow with the same key and comparison is reused
        if (flow instanceof DistinctFlow) {
            DistinctFlow distinct = (DistinctFlow) flow;
            // Reference comparison: applying distinctUntilChanged twice returns the first wrapper,
            // but a DistinctFlow built with other lambda objects is wrapped again even if they
            // behave the same.
            if (distinct.keySelector == keySelector && distinct.areEquivalent == areEquivalent) {
                return (Flow<T>) flow;
            }
        }
        return new DistinctFlow<>(flow, keySelector, areEquivalent);
    }

    static final class IdentityLambda extends Lambda<Object> implements Function1<Object, Object> {
        public static final IdentityLambda INSTANCE = new IdentityLambda();

        IdentityLambda() {
            super(1);
        }

        @Override
        public final Object invoke(Object obj) {
            return obj;
        }
    }

    static final class EqualsLambda extends Lambda<Boolean> implements Function2<Object, Object, Boolean> {
        public static final EqualsLambda INSTANCE = new EqualsLambda();

        EqualsLambda() {
            super(2);
        }

        @Override
        public final Boolean invoke(Object a, Object b) {
            // Null-safe: two nulls count as equal, and a null against a non-null does not.
            return Intrinsics.areEqual(a, b);
        }
    }
}
