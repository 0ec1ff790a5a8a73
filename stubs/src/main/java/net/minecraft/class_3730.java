// Stand-in for Minecraft 1.21.1's entity.SpawnReason (intermediary class_3730).
package net.minecraft;

public enum class_3730 {
    /** NATURAL, COMMAND, SPAWN_EGG, EVENT, SPAWNER, CHUNK_GENERATION */
    field_16459, field_16462, field_16465, field_16467, field_16469, field_16472
}
