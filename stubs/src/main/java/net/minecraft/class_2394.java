// Stand-in for Minecraft 1.21.1's particle.ParticleEffect (intermediary class_2394): a particle type named by an id.
package net.minecraft;

public record class_2394(String name) {}
