package core.json;

import h6.b_2;
import java.io.IOException;

public abstract class ValueWriter {

    /**
     * Implementations write one value through the given writer; an IOException propagates to the
     * caller.
     */
    public abstract void write(b_2 writer) throws IOException;

    /**
     * Shared instance; assigned elsewhere.
     */    
    public static ValueWriter current;
}
