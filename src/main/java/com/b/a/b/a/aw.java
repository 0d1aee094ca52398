package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class aw extends com.b.a.ak<Number> {
    @Override
    public void a(com.b.a.d.e out, Number value) throws IOException {
        TypeAdapters.BYTE.write(out, value);
    }

    @Override
    public Number b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.BYTE.read(in);
    }
}
