// Stand-in for Minecraft 1.21.1's network.packet.c2s.play.PlayerMoveC2SPacket (intermediary class_2828): the position a player moves to.
package net.minecraft;

public record class_2828(double x, double y, double z) {}
