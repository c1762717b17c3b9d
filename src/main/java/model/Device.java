/*
 * Name-and-id pair for a device; both values are checked for non-null on construction.
 */
package model;

import kotlin.jvm.internal.Intrinsics;

public final class Device {
    public final String name;
    public final String id;

    public Device(String name, String id) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(id, "id");
        this.name = name;
        this.id = id;
    }
}
