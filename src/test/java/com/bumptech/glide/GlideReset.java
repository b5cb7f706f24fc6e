package com.bumptech.glide;

/** Glide 3 keeps its singleton across tests; its tearDown is package-private. */
public final class GlideReset {
    private GlideReset() {
    }

    public static void tearDown() {
        Glide.tearDown();
    }
}
