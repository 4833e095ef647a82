package screenshots;

import k8.a_2;
import k8.b_2;

public final class WrappingFlowCollector implements a_2 {

    final a_2 upstream;

    public WrappingFlowCollector(a_2 upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object a(b_2 downstream, q7.e_2 uc) {
        // Call chain upstream
        Object result = this.upstream.a(new WrappingCollector(downstream), uc);
        // The suspend marker passes through unchanged. Any other outcome collapses to n7.s_2.a.
        return result == r7.b_2.c() ? result : n7.s_2.a;
    }
}
