// Plain stand-in for Minecraft 1.20.1 (not the game): a block's own properties, and what its states answer from them.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
	/** CUBE: solid full block; PARTIAL: collides, not a full block; OPEN: no collision; REPLACEABLE: no collision, replaceable; FLUID: a fluid source. */
	public enum Shape {
		CUBE, PARTIAL, OPEN, REPLACEABLE, FLUID
	}

	protected final float hardness;
	protected final SoundType soundType;
	protected final Shape shape;

	protected BlockBehaviour(float hardness, SoundType soundType, Shape shape) {
		this.hardness = hardness;
		this.soundType = soundType;
		this.shape = shape;
	}

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		protected BlockStateBase(Block block, Map<Property<?>, Object> values) {
			super(block, values);
		}

		public Block m_60734_() {
			return this.owner;
		}

		public boolean m_60713_(Block block) {
			return this.owner == block;
		}

		public boolean m_204336_(TagKey<Block> tag) {
			return tag.contains(this.owner);
		}

		public boolean m_60795_() {
			return this.owner == Blocks.f_50016_;
		}

		/**
		 * Minecraft gives a door or trapdoor a thin panel whether it is open or closed; this stub
		 * gives a full block while closed and no collision at all while open.
		 */
		public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
			boolean open = this.m_61138_(DoorBlock.f_52727_) && this.m_61143_(DoorBlock.f_52727_);
			return (this.owner.shape == Shape.CUBE || this.owner.shape == Shape.PARTIAL) && !open ? VoxelShape.BLOCK : VoxelShape.EMPTY;
		}

		public float m_60800_(BlockGetter level, BlockPos pos) {
			return this.owner.hardness;
		}

		public FluidState m_60819_() {
			return this.owner.shape == Shape.FLUID ? FluidState.SOURCE : FluidState.EMPTY;
		}

		public SoundType m_60827_() {
			return this.owner.soundType;
		}

		public boolean m_247087_() {
			return this.owner.shape == Shape.REPLACEABLE || this.owner.shape == Shape.FLUID;
		}

		public boolean m_60804_(BlockGetter level, BlockPos pos) {
			return this.owner.shape == Shape.CUBE;
		}

		public boolean m_60838_(BlockGetter level, BlockPos pos) {
			return this.owner.shape == Shape.CUBE;
		}
	}
}
