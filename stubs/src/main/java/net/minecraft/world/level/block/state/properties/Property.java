// Plain stand-in for Minecraft 1.20.1 (not the game): a named block state property.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T> {
	private final String name;

	protected Property(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
