/*
 * Gson adapter that drops a value on read, on write, or both, and otherwise defers to the adapter
 * the next factory after skipPast builds for the same type. That delegate is looked up on first
 * use and then cached, so a type skipped in both directions never triggers the lookup.
 */
package core.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;

/**
 * The adapter Excluder returns for a skipped type: it skips the value in a skipped direction and
 * hands the other direction to the next factory's adapter, looked up on first use.
 */
final class SkippingAdapter<T> extends TypeAdapter<T> {
    private final TypeAdapterFactory skipPast;
    private final boolean skipDeserialize;
    private final boolean skipSerialize;
    private final Gson gson;
    private final TypeToken<T> type;
    private TypeAdapter<T> delegate;

    SkippingAdapter(TypeAdapterFactory skipPast, boolean skipDeserialize, boolean skipSerialize, Gson gson, TypeToken<T> type) {
        this.skipPast = skipPast;
        this.skipDeserialize = skipDeserialize;
        this.skipSerialize = skipSerialize;
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (skipDeserialize) {
            in.skipValue();
            // skipValue consumes the whole value, so reading resumes at the next token, and the
            // caller receives null.
            return null;
        }
        return delegate().read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (skipSerialize) {
            out.nullValue();
            return;
        }
        delegate().write(out, value);
    }

    private TypeAdapter<T> delegate() {
        if (delegate == null) {
            delegate = gson.getDelegateAdapter(skipPast, type);
        }
        return delegate;
    }
}
