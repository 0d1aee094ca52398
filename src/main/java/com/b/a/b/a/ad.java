package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;

final class ad extends com.b.a.ak<StringBuffer> {
    @Override
    public void a(com.b.a.d.e out, StringBuffer value) throws IOException {
        TypeAdapters.STRING_BUFFER.write(out, value);
    }

    @Override
    public StringBuffer b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.STRING_BUFFER.read(in);
    }
}
