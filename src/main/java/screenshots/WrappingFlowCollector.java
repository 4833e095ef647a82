package screenshots;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappingFlowCollector implements Flow {

    final Flow upstream;

    public WrappingFlowCollector(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector downstream, Continuation uc) {
        // Call chain upstream
        Object result = this.upstream.collect(new app.media.UriGuardFlow(downstream), uc);
        // The suspend marker passes through unchanged. Any other outcome collapses to Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
