/*
 * A level's id and display name; RedPacketServiceV2 builds these with ids starting at 1.
 */
package com.valrera.android.xsbusi.module;

public class LevelBean {
    public int id;
    public String name;

    public LevelBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
