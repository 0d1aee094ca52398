package com.b.a.d;

import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.io.Writer;

public class e extends JsonWriter {
    public e(Writer out) {
        super(out);
    }

    /** Writes a string value; null writes a JSON null. */
    public void b(String value) throws IOException {
        value(value);
    }
}
