package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.util.UUID;

final class ai extends com.b.a.ak<UUID> {
    @Override
    public void a(com.b.a.d.e out, UUID value) throws IOException {
        TypeAdapters.UUID.write(out, value);
    }

    @Override
    public UUID b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.UUID.read(in);
    }
}
