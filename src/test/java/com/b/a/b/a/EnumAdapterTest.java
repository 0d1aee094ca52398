package com.b.a.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import org.junit.Test;

public class EnumAdapterTest {
    enum Size { @com.b.a.a.c_2(a = "S") SMALL, LARGE }

    private final com.b.a.ak<Size> adapter = u.R.a(new com.b.a.c.a_2<>(Size.class));

    private String write(Size value) throws IOException {
        StringWriter text = new StringWriter();
        com.b.a.d.e out = new com.b.a.d.e(text);
        out.beginArray();
        adapter.a(out, value);
        out.endArray();
        return text.toString();
    }

    private Size read(String json) throws IOException {
        com.b.a.d.a_2 in = new com.b.a.d.a_2(new StringReader(json));
        in.beginArray();
        Size value = adapter.b(in);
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
