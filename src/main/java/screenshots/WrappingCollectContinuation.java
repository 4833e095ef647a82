package screenshots;

public final class WrappingCollectContinuation extends s7.d_2 {
    Object result;
    int label;
    final WrappingCollector owner;

    @Override
    public final Object l(Object result) {
        this.result = result;
        this.label = this.label | Integer.MIN_VALUE;
        // Re-enters the owner with a null value. The stored result and the sign-bit-flagged label
        // carry the resumed state.
        return this.owner.a((Object) null, this);
    }

    public WrappingCollectContinuation(WrappingCollector owner, q7.e_2 completion) {
        super(completion);
        this.owner = owner;
    }
}
