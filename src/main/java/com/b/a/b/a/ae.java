package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.net.URL;

final class ae extends com.b.a.ak<URL> {
    @Override
    public void a(com.b.a.d.e out, URL value) throws IOException {
        TypeAdapters.URL.write(out, value);
    }

    @Override
    public URL b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.URL.read(in);
    }
}
