package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class ac extends com.b.a.ak<StringBuilder> {
    @Override
    public void a(com.b.a.d.e out, StringBuilder value) throws IOException {
        TypeAdapters.STRING_BUILDER.write(out, value);
    }

    @Override
    public StringBuilder b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.STRING_BUILDER.read(in);
    }
}
