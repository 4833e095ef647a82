/*
 * An abstract hook that writes one value to a Gson JsonWriter, with a mutable static slot for a
 * shared instance.
 */
package core.json;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;

public abstract class ValueWriter {

    public abstract void write(JsonWriter writer) throws IOException;

    /**
     * Shared instance; assigned elsewhere.
     */    
    public static ValueWriter current;
}
