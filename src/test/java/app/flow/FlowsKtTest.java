/*
 * Plain JUnit test of the project's flow types, called from Java. Suspend lambdas take an explicit
 * continuation and return Unit, and no block here suspends, so each collect finishes before it
 * returns. It checks that a flow is cold, that distinct drops only consecutive repeats, and how a
 * mutable state flow holds, compares and replays its value.
 */
package app.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;

public class FlowsKtTest {
    /**
     * A continuation with an empty context whose resume does nothing; it is only passed along,
     * since nothing in these flows suspends.
     */
    private static final Continuation<Unit> CONT = new Continuation<Unit>() {
        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
        }
    };

    private static Flow<Integer> flowOf(int[] runs, Integer... values) {
        return FlowsKt.flow((collector, cont) -> {
            // The block-run counter sits in a one-element array so that the lambda can change it.
            runs[0]++;
            for (Integer v : values) {
                collector.emit(v, cont);
            }
            return Unit.INSTANCE;
        });
    }

    private static List<Object> collect(Flow<?> flow) {
        List<Object> seen = new ArrayList<>();
        // A return value of Unit.INSTANCE shows that collect finished without suspending.
        assertSame(Unit.INSTANCE, flow.collect((v, c) -> {
            seen.add(v);
            return Unit.INSTANCE;
        }, CONT));
        return seen;
    }

    @Test
    public void flowIsColdAndRunsItsBlockOnEachCollect() {
        int[] runs = {0};
        Flow<Integer> flow = flowOf(runs, 1, 2, 3);
        assertEquals(0, runs[0]);
        assertEquals(Arrays.asList(1, 2, 3), collect(flow));
        assertEquals(Arrays.asList(1, 2, 3), collect(flow));
        assertEquals(2, runs[0]);
    }

    @Test
    public void distinctDropsConsecutiveEqualValuesAndReusesWrappers() {
        // Values are dropped only when they repeat the one before: 1 comes back after 2, and two
        // nulls in a row count as equal.
        Flow<Integer> flow = flowOf(new int[1], 1, 1, 2, 2, 1, null, null, 3);
        Flow<Integer> distinct = FlowsKt.distinct(flow);
        assertEquals(Arrays.asList(1, 2, 1, null, 3), collect(distinct));
        // Applying distinct to a distinct flow, or to a state flow, returns the same object rather
        // than wrapping it again.
        assertSame(distinct, FlowsKt.distinct(distinct));
        MutableStateFlow<String> state = StateFlowKt.createMutableStateFlow("a");
        assertSame(state, FlowsKt.distinct(state));
    }

    @Test
    public void stateFlowHoldsSetsAndComparesValuesIncludingNull() {
        MutableStateFlow<String> state = StateFlowKt.createMutableStateFlow(null);
        assertNull(state.getValue());
        // compareAndSet succeeds only when the expected value equals the current one, null
        // included.
        assertFalse(state.compareAndSet("x", "a"));
        assertTrue(state.compareAndSet(null, "a"));
        state.setValue("b");
        assertFalse(state.compareAndSet("a", "c"));
        // A state flow replays only its current value, not the earlier ones.
        assertEquals(Arrays.asList("b"), collect(state));
        assertTrue(state.compareAndSet("b", null));
        assertNull(state.getValue());
        MutableStateFlow<Integer> sink = StateFlowKt.createMutableStateFlow(0);
        // A MutableStateFlow is used as the collector here, and it ends up holding the last value
        // emitted, 5.
        flowOf(new int[1], 4, 5).collect(sink, CONT);
        assertEquals(Integer.valueOf(5), sink.getValue());
    }
}
