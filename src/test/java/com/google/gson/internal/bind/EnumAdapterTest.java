package com.google.gson.internal.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;

public class EnumAdapterTest {
    enum Size { @SerializedName("S") SMALL, LARGE }

    private final TypeAdapter<Size> adapter =
            StandardTypeAdapters.ENUM_FACTORY.create(new Gson(), TypeToken.get(Size.class));

    private String write(Size value) throws IOException {
        StringWriter text = new StringWriter();
        JsonWriter out = new JsonWriter(text);
        out.beginArray();
        adapter.write(out, value);
        out.endArray();
        return text.toString();
    }

    private Size read(String json) throws IOException {
        JsonReader in = new JsonReader(new StringReader(json));
        in.beginArray();
        Size value = adapter.read(in);
        in.endArray();
        return value;
    }

    @Test
    public void writesAnnotatedAndPlainNames() throws IOException {
        assertEquals("[\"S\"]", write(Size.SMALL));
        assertEquals("[\"LARGE\"]", write(Size.LARGE));
    }

    @Test
    public void readsAnnotatedAndPlainNames() throws IOException {
        assertEquals(Size.SMALL, read("[\"S\"]"));
        assertEquals(Size.LARGE, read("[\"LARGE\"]"));
    }

    @Test
    public void nullBothWays() throws IOException {
        assertEquals("[null]", write(null));
        assertNull(read("[null]"));
    }

    @Test
    public void unknownNameReadsAsNull() throws IOException {
        assertNull(read("[\"MEDIUM\"]"));
        assertNull(read("[\"SMALL\"]")); // the annotated name replaces the constant's own
    }
}
