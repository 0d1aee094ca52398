package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.util.Locale;

final class am extends com.b.a.ak<Locale> {
    @Override
    public void a(com.b.a.d.e out, Locale value) throws IOException {
        TypeAdapters.LOCALE.write(out, value);
    }

    @Override
    public Locale b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.LOCALE.read(in);
    }
}
