package com.veldavan.entity;

import net.minecraft.class_243;

/**
 * A record: equality and hash code compare all six components, point included.
 * dxr, dzr and stop keep the ray direction and distance so the dock lane can be rebuilt along
 * the same ray.
 */
record Candidate(class_243 point, boolean dock, double weight, double dxr, double dzr, double stop) {
}
