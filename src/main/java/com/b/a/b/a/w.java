package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class w extends com.b.a.ak<Number> {
    @Override
    public void a(com.b.a.d.e out, Number value) throws IOException {
        TypeAdapters.DOUBLE.write(out, value);
    }

    @Override
    public Number b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.DOUBLE.read(in);
    }
}
