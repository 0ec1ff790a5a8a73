// Stand-in for Minecraft 1.21.1's client.render.entity.model.EntityModelLayer (intermediary class_5601): a model layer's id and name.
package net.minecraft;

public record class_5601(class_2960 id, String name) {
}
