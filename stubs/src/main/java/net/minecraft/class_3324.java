// Stand-in for Minecraft 1.21.1's server.PlayerManager (intermediary class_3324): the simulation distance.
package net.minecraft;

public class class_3324 {
    public int method_38651() {
        return 10;
    }
}
