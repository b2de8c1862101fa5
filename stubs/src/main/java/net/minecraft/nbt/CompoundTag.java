// Plain stand-in for Minecraft 1.20.1 (not the game): only what the yrka mod and the example host call.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Typed values by key; a missing or mistyped key reads as 0, false, "" or an empty tag. */
public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void m_128405_(String key, int v) { values.put(key, v); }
	public void m_128379_(String key, boolean v) { values.put(key, v); }
	public void m_128359_(String key, String v) { values.put(key, v); }
	public Tag m_128365_(String key, Tag v) { return (Tag) values.put(key, v); }

	public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
	public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
	public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
	public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
	public boolean m_128441_(String key) { return values.containsKey(key); }
	public Set<String> m_128431_() { return values.keySet(); }

	public Object get(String key) { return values.get(key); }

	@Override
	public boolean equals(Object o) { return o instanceof CompoundTag t && t.values.equals(values); }
	@Override
	public int hashCode() { return values.hashCode(); }
	@Override
	public String toString() { return values.toString(); }
}
