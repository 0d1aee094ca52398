package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class as extends com.b.a.ak<Boolean> {
    @Override
    public void a(com.b.a.d.e out, Boolean value) throws IOException {
        TypeAdapters.BOOLEAN.write(out, value);
    }

    @Override
    public Boolean b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.BOOLEAN.read(in);
    }
}
