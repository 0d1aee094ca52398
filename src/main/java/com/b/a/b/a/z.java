package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class z extends com.b.a.ak<String> {
    @Override
    public void a(com.b.a.d.e out, String value) throws IOException {
        TypeAdapters.STRING.write(out, value);
    }

    @Override
    public String b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.STRING.read(in);
    }
}
