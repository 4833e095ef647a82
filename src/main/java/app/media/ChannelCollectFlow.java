/*
 * Passes collection through to the upstream flow, giving it a CollectorWrapper around the
 * downstream collector instead of the collector itself.
 */
package app.media;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ChannelCollectFlow implements Flow {

    public ChannelCollectFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = upstream.collect(new CollectorWrapper(collector), continuation);
        // The suspension marker must pass through unchanged so the caller suspends; any other
        // upstream result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    final Flow upstream;

}
