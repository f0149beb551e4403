// Stand-in for Minecraft's Entity: an entity with the name that Neat shows.
package net.minecraft.world.entity;

public class Entity {
    private final String name;

    public Entity(final String name) {
        this.name = name;
    }

    /**
     * This returns a String here, while Minecraft's Entity.getName returns a Component.
     */
    public String getName() {
        return this.name;
    }
}
