package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class an extends com.b.a.ak<com.b.a.v> {
    @Override
    public void a(com.b.a.d.e out, com.b.a.v value) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(out, value == null ? null : value.a);
    }

    @Override
    public com.b.a.v b(com.b.a.d.a_2 in) throws IOException {
        // Gson reads a JSON null as JsonNull, never as null.
        return new com.b.a.v(TypeAdapters.JSON_ELEMENT.read(in));
    }
}
