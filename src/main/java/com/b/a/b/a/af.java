package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.net.URI;

final class af extends com.b.a.ak<URI> {
    @Override
    public void a(com.b.a.d.e out, URI value) throws IOException {
        TypeAdapters.URI.write(out, value);
    }

    @Override
    public URI b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.URI.read(in);
    }
}
