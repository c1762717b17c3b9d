/*
 * Channel record with seven final string fields. The constructor rejects null for each of them, so
 * every field read later is non-null, though any may be empty.
 */
package model;

import kotlin.jvm.internal.Intrinsics;

public final class Channel {
    public final String name;
    public final String logo;
    public final String url;
    public final String league;
    /**
     * The channel number is held as text, such as "4", not as an int.
     */
    public final String number;
    public final String group;
    public final String programTime;

    public Channel(String name, String logo, String url, String league, String number, String group, String programTime) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(logo, "logo");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(league, "league");
        Intrinsics.checkNotNullParameter(number, "number");
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(programTime, "programTime");
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.league = league;
        this.number = number;
        this.group = group;
        this.programTime = programTime;
    }
}
