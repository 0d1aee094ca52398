package com.b.a.b.a;

import com.google.gson.internal.bind.TypeAdapters;
import java.io.IOException;
import java.net.InetAddress;

final class ah extends com.b.a.ak<InetAddress> {
    @Override
    public void a(com.b.a.d.e out, InetAddress value) throws IOException {
        TypeAdapters.INET_ADDRESS.write(out, value);
    }

    @Override
    public InetAddress b(com.b.a.d.a_2 in) throws IOException {
        return TypeAdapters.INET_ADDRESS.read(in);
    }
}
