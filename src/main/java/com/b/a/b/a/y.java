package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class y extends com.b.a.ak<Character> {
    @Override
    public void a(com.b.a.d.e out, Character value) throws IOException {
        TypeAdapters.CHARACTER.write(out, value);
    }

    @Override
    public Character b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.CHARACTER.read(in);
    }
}
