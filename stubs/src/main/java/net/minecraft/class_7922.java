// Stand-in for Minecraft 1.21.1's registry.DefaultedRegistry (intermediary class_7922): a registry (no default kept here).
package net.minecraft;

public class class_7922<T> extends class_2378<T> {
}
