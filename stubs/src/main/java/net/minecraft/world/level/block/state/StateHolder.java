// Plain stand-in for Minecraft 1.20.1 (not the game): an owner with property values; equal by owner and values.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
	protected final O owner;
	private final Map<Property<?>, Object> values;

	protected StateHolder(O owner, Map<Property<?>, Object> values) {
		this.owner = owner;
		this.values = Map.copyOf(values);
	}

	protected abstract S copy(Map<Property<?>, Object> values);

	public boolean m_61138_(Property<?> property) {
		return this.values.containsKey(property);
	}

	@SuppressWarnings("unchecked")
	public <T> T m_61143_(Property<T> property) {
		if (!this.values.containsKey(property))
			throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
		return (T) this.values.get(property);
	}

	public <T> S m_61124_(Property<T> property, T value) {
		if (!this.values.containsKey(property))
			throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this.owner);
		// Minecraft returns a shared, cached state for each value, so its states compare by
		// identity; this stub builds a new state on every call.
		Map<Property<?>, Object> changed = new HashMap<>(this.values);
		changed.put(property, value);
		return this.copy(changed);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StateHolder<?, ?> other && this.owner == other.owner && this.values.equals(other.values);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.owner, this.values);
	}

	@Override
	public String toString() {
		return this.owner + "" + this.values;
	}
}
