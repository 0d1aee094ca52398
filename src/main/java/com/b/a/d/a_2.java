package com.b.a.d;

import com.google.gson.stream.JsonReader;
import java.io.IOException;
import java.io.Reader;

public class a_2 extends JsonReader {
    public a_2(Reader in) {
        super(in);
    }

    public d_2 f() throws IOException {
        return d_2.valueOf(peek().name());
    }

    public String h() throws IOException {
        return nextString();
    }

    public void j() throws IOException {
        nextNull();
    }
}
