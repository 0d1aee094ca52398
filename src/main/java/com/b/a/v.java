package com.b.a;

import com.google.gson.JsonElement;

public final class v {
    public final JsonElement a;

    public v(JsonElement a) {
        this.a = a;
    }
}
