package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

@SuppressWarnings("rawtypes") // u declares the adapter for the raw Class
final class v extends com.b.a.ak<Class> {
    @Override
    public void a(com.b.a.d.e out, Class value) throws IOException {
        TypeAdapters.CLASS.write(out, value);
    }

    @Override
    public Class b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.CLASS.read(in);
    }
}
