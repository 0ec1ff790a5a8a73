// Stand-in for Minecraft 1.21.1's util.ActionResult (intermediary class_1269): PASS.
package net.minecraft;

public enum class_1269 { field_5811 }
