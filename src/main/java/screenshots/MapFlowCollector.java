/*
 * Flow adapter: each collect wraps the downstream collector in app.media.CollectorWrapper and
 * collects the upstream flow into that wrapper, which holds the real collector.
 */
package screenshots;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MapFlowCollector implements Flow {

    /**
     * Collected once per collect call, each time into a new wrapper.
     */
    final Flow upstream;

    public MapFlowCollector(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation uc) {
        // Call chain upstream
        Object result = this.upstream.collect(new app.media.CollectorWrapper(downstream), uc);
        // The suspend marker passes through unchanged. Other outcomes become Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
