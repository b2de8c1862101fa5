package net.mcreator.yrka.entity;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;

public class YrkaEntity extends Monster {

	public enum AiAction {
		DEFAULT,
		ATTACK_PLAYER,
		ATTACK_VILLAGER,
		FLEE,
		BURN_TREE,
		BURN_HOUSE,
		BURN_VILLAGER,
		BURN_MULTIPLE,
		SEEK_AND_BREAK_DOOR,
		FLANK,
		BREAK_PILLAR
	}

	public AiAction currentAction = AiAction.DEFAULT;
	private BlockPos lastPlayerPos = null;

	// Memory system for mechanisms/terrain.
	private final Map<String, BlockPos> terrainMemory = new HashMap<>();
	private long nextMechanismUseTick = 0;
	private String detectedPattern = "";

	// Number of collected broken blocks (capped at 16).
	public int blockInventory = 0;

	// Cooldowns for bow shots and fishing rod pulls.
	private long nextBowShotTick = 0;
	private long nextRodPullTick = 0;

	// TNT trap counter-measure internal state.
	private long nextTntIgniteTick = 0;
	private long tntFleeUntilTick = 0;
	private BlockPos tntFleePos = null;

	/**
	 * A null position is ignored, so a scan that finds nothing keeps the earlier memory for that
	 * key. A new find overwrites it.
	 */
	private void rememberTerrain(String key, BlockPos pos) {
		if (pos == null) return;
		terrainMemory.put(key, pos.m_7949_());
	}
	private void scanAndRememberTerrain(){ // Scan around Yrka and remember the nearest useful mechanisms/terrain.
		// The box is 17×7×17, so each scan reads 2023 blocks.
		BlockPos base = this.m_20183_(); BlockPos door=null, trap=null, lever=null, climb=null, water=null, lava=null; double bd=9999,bt=9999,bl=9999,bc=9999,bw=9999,bla=9999; // Search a compact box instead of becoming omniscient.
		// Strict < keeps the first block found when distances tie. The 9999 start value exceeds
		// any distance inside this box.
		for(BlockPos q : BlockPos.m_121940_(base.m_7918_(-8,-3,-8), base.m_7918_(8,3,8))){ BlockState s=this.m_9236_().m_8055_(q); double d=q.m_123331_(base); if(s.m_204336_(BlockTags.f_13095_)&&d<bd){bd=d;door=q.m_7949_();} if(s.m_60734_() instanceof net.minecraft.world.level.block.TrapDoorBlock&&d<bt){bt=d;trap=q.m_7949_();} if(s.m_60734_() instanceof net.minecraft.world.level.block.LeverBlock&&d<bl){bl=d;lever=q.m_7949_();} if(s.m_204336_(BlockTags.f_13082_)&&d<bc){bc=d;climb=q.m_7949_();} if(s.m_60713_(Blocks.f_49990_)&&this.m_9236_().m_6425_(q).m_76170_()&&d<bw){bw=d;water=q.m_7949_();} if(s.m_60713_(Blocks.f_49991_)&&d<bla){bla=d;lava=q.m_7949_();} }
		rememberTerrain("door",door); rememberTerrain("trapdoor",trap); rememberTerrain("lever",lever); rememberTerrain("climbable",climb); rememberTerrain("water",water); rememberTerrain("lava",lava);
	}
	private boolean hasClosedMechanismNear(BlockPos center){ for(BlockPos q:BlockPos.m_121940_(center.m_7918_(-3,-3,-3), center.m_7918_(3,3,3))){ BlockState s=this.m_9236_().m_8055_(q); if(s.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock && s.m_61138_(net.minecraft.world.level.block.DoorBlock.f_52727_)) { if(!s.m_61143_(net.minecraft.world.level.block.DoorBlock.f_52727_))return true; } if(s.m_60734_() instanceof net.minecraft.world.level.block.TrapDoorBlock && s.m_61138_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_)) { if(!s.m_61143_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_))return true; } } return false; }
	/**
	 * At most one door, trapdoor or lever changes per call, and each change is followed by an
	 * 8-tick cooldown. The search covers 3×4×3 = 36 blocks, from one below the feet to two above.
	 * A trapdoor is closed only when it is not in Yrka's own column (feet, below or above) and
	 * there is no target, or the target's height is within 1.5 of it. A lever is flipped only when
	 * a closed door or trapdoor lies within 3 blocks of it.
	 */
	private void interactNearbyMechanisms(){ if(this.currentAction==AiAction.FLEE)return; boolean hunting=this.m_5448_() instanceof Player || this.currentAction==AiAction.ATTACK_PLAYER || this.currentAction==AiAction.FLANK || this.currentAction==AiAction.SEEK_AND_BREAK_DOOR || this.currentAction==AiAction.BREAK_PILLAR || this.lastPlayerPos!=null; if(!hunting)return; if(this.m_9236_().m_46467_()<this.nextMechanismUseTick)return; BlockPos base=this.m_20183_(); for(BlockPos q:BlockPos.m_121940_(base.m_7918_(-1,-1,-1), base.m_7918_(1,2,1))){ BlockState s=this.m_9236_().m_8055_(q); if(s.m_60734_() instanceof net.minecraft.world.level.block.DoorBlock && s.m_61138_(net.minecraft.world.level.block.DoorBlock.f_52727_) && !s.m_61143_(net.minecraft.world.level.block.DoorBlock.f_52727_)){ this.rememberTerrain("door",q); this.m_9236_().m_46597_(q, s.m_61124_(net.minecraft.world.level.block.DoorBlock.f_52727_, true)); this.m_9236_().m_5594_(null,q,SoundEvents.f_12627_,net.minecraft.sounds.SoundSource.HOSTILE,1.0F,0.8F); this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND); this.nextMechanismUseTick=this.m_9236_().m_46467_()+8L; return; } if(s.m_60734_() instanceof net.minecraft.world.level.block.TrapDoorBlock && s.m_61138_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_)){ this.rememberTerrain("trapdoor",q); boolean open=s.m_61143_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_); boolean underMe=q.equals(this.m_20183_())||q.equals(this.m_20183_().m_7495_())||q.equals(this.m_20183_().m_7494_()); if(!open){this.m_9236_().m_46597_(q,s.m_61124_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_,true));this.m_9236_().m_5594_(null,q,SoundEvents.f_12629_,net.minecraft.sounds.SoundSource.HOSTILE,1.0F,0.8F);this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);this.nextMechanismUseTick=this.m_9236_().m_46467_()+8L;return;} if(!underMe&&(this.m_5448_()==null||Math.abs(this.m_5448_().m_20186_()-q.m_123342_())<=1.5)){this.m_9236_().m_46597_(q,s.m_61124_(net.minecraft.world.level.block.TrapDoorBlock.f_57514_,false));this.m_9236_().m_5594_(null,q,SoundEvents.f_12628_,net.minecraft.sounds.SoundSource.HOSTILE,1.0F,0.8F);this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND);this.nextMechanismUseTick=this.m_9236_().m_46467_()+8L;return;} } if(s.m_60734_() instanceof net.minecraft.world.level.block.LeverBlock && s.m_61138_(net.minecraft.world.level.block.LeverBlock.f_54622_) && hasClosedMechanismNear(q)){ this.rememberTerrain("lever",q); this.m_9236_().m_46597_(q,s.m_61124_(net.minecraft.world.level.block.LeverBlock.f_54622_,!s.m_61143_(net.minecraft.world.level.block.LeverBlock.f_54622_))); this.m_9236_().m_5594_(null,q,SoundEvents.f_12088_,net.minecraft.sounds.SoundSource.BLOCKS,1.0F,1.0F); this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND); this.nextMechanismUseTick=this.m_9236_().m_46467_()+8L; return; } } }

	/**
	 * Ranged attacks are used only when the pillaring pattern is detected, health is below 40% of
	 * max (e.g. below 8 of 20), or no path reaches the target.
	 */
	private boolean isRangedCritical(LivingEntity target){ if(target==null)return false; if(this.detectedPattern.equals("PLAYER_PILLARING_UP"))return true; if(this.m_21223_()<this.m_21233_()*0.4F)return true; return !this.canPathReachTarget(target); }
	private void tryBowShot(){
		var target=this.m_5448_(); if(!(target instanceof Player)||this.currentAction==AiAction.FLEE)return;
		// When ranged attacks are not needed, a held bow is put away.
		if(!this.isRangedCritical(target)){ if(this.m_21205_().m_150930_(Items.f_42411_))this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,ItemStack.f_41583_); return; }
		// Shots are taken only between 12 and 40 blocks. Outside that window the bow is taken out
		// of the main hand so it is not held idle.
		double dist=Math.sqrt(this.m_20280_(target)); if(dist<12.0||dist>40.0){ if(this.m_21205_().m_150930_(Items.f_42411_))this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,ItemStack.f_41583_); return; }
		var ctx=new net.minecraft.world.level.ClipContext(this.m_146892_(), target.m_146892_(), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this); if(this.m_9236_().m_45547_(ctx).m_6662_()!=net.minecraft.world.phys.HitResult.Type.MISS){ if(this.m_21205_().m_150930_(Items.f_42411_))this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,ItemStack.f_41583_); return; }
		if(!this.m_21205_().m_150930_(Items.f_42411_))this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,new ItemStack(Items.f_42411_));
		// The target is looked at on every call, even during the cooldown. The 100-tick cooldown
		// is set before the arrow is spawned.
		this.m_21563_().m_24960_(target,30.0F,30.0F); if(this.m_9236_().m_46467_()<this.nextBowShotTick)return; this.nextBowShotTick=this.m_9236_().m_46467_()+100L;
		// The lead is the target's velocity times 10, so the shot aims ten ticks ahead.
		var lead=target.m_20184_().m_82490_(10.0); var arrow=new net.minecraft.world.entity.projectile.Arrow(this.m_9236_(),this); double x=target.m_20185_()+lead.f_82479_-this.m_20185_(); double y=target.m_20227_(0.3333)-arrow.m_20186_(); double z=target.m_20189_()+lead.f_82481_-this.m_20189_(); double h=Math.sqrt(x*x+z*z);
		// Raising the aim by 0.2 × horizontal distance offsets arrow drop. At 20 blocks the shot
		// aims 4 blocks higher.
		arrow.m_36781_(3.0); arrow.m_6686_(x,y+h*0.2,z,1.6F,6.0F); this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND); this.m_5496_(SoundEvents.f_12382_,1.0F,1.0F/(this.m_217043_().m_188501_()*0.4F+0.8F)); this.m_9236_().m_7967_(arrow); this.recordAction("BOW_SHOT","arrow fired at "+(int)dist+"m");
	}
	private void tryRodPull(){
		var target=this.m_5448_(); if(!(target instanceof Player prey)||this.currentAction==AiAction.FLEE)return;
		if(!this.isRangedCritical(prey)){ if(this.m_21205_().m_150930_(Items.f_42523_))this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,ItemStack.f_41583_); return; }
		// The rod is used only between 4 and 16 blocks.
		double dist=Math.sqrt(this.m_20280_(prey)); if(dist<4.0||dist>16.0){ if(this.m_21205_().m_150930_(Items.f_42523_))this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,ItemStack.f_41583_); return; } if(this.m_9236_().m_46467_()<this.nextRodPullTick)return;
		// A blocked line of sight returns before the 300-tick cooldown is set, so the pull is
		// retried next call.
		var ctx=new net.minecraft.world.level.ClipContext(this.m_146892_(), prey.m_146892_(), net.minecraft.world.level.ClipContext.Block.COLLIDER, net.minecraft.world.level.ClipContext.Fluid.NONE, this); if(this.m_9236_().m_45547_(ctx).m_6662_()!=net.minecraft.world.phys.HitResult.Type.MISS)return;
		// Pull strength is 0.3 + dist × 0.06, capped at 1.0. At 5 blocks it is 0.6, and from about
		// 11.7 blocks on it is 1.0. The vertical lift is always 0.18.
		this.nextRodPullTick=this.m_9236_().m_46467_()+300L; this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND,new ItemStack(Items.f_42523_)); this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND); this.m_21563_().m_24960_(prey,30.0F,30.0F); var pull=this.m_20182_().m_82546_(prey.m_20182_()).m_82541_(); double strength=Math.min(0.3+dist*0.06,1.0); prey.m_20334_(pull.f_82479_*strength,0.18,pull.f_82481_*strength); prey.f_19864_=true; this.m_9236_().m_5594_(null,prey.m_20183_(),SoundEvents.f_11939_,net.minecraft.sounds.SoundSource.HOSTILE,1.0F,0.8F); this.recordAction("ROD_PULL","hooked player from "+(int)dist+"m");
	}

	/**
	 * Looks at most 3 blocks under the plate. It stops with null at the first block that is
	 * neither in the tag nor the listed block.
	 */
	private BlockPos findTntUnderPlate(BlockPos platePos){ if(!this.m_9236_().m_8055_(platePos).m_204336_(BlockTags.f_13099_))return null; BlockPos below=platePos.m_7495_(); for(int i=0;i<3;i++){BlockState s=this.m_9236_().m_8055_(below); if(s.m_60713_(Blocks.f_50077_))return below.m_7949_(); if(!s.m_204336_(BlockTags.f_13029_)&&!s.m_60713_(Blocks.f_49994_))return null; below=below.m_7495_();} return null; }
	/**
	 * The TNT block is re-checked first, so a stale position spawns nothing. The flee point is 12
	 * blocks straight away from the TNT centre, kept at Yrka's current height. Fleeing lasts 90
	 * ticks, and re-ignition waits 200 ticks.
	 */
	private void igniteTnt(BlockPos tntPos){ if(!this.m_9236_().m_8055_(tntPos).m_60713_(Blocks.f_50077_))return; this.m_9236_().m_7471_(tntPos,false); var ent=new net.minecraft.world.entity.item.PrimedTnt(this.m_9236_(),tntPos.m_123341_()+0.5,tntPos.m_123342_(),tntPos.m_123343_()+0.5,this); this.m_9236_().m_7967_(ent); this.m_9236_().m_5594_(null,tntPos,SoundEvents.f_12512_,net.minecraft.sounds.SoundSource.HOSTILE,1.0F,1.0F); this.m_6674_(net.minecraft.world.InteractionHand.MAIN_HAND); this.nextTntIgniteTick=this.m_9236_().m_46467_()+200L; this.tntFleeUntilTick=this.m_9236_().m_46467_()+90L; this.tntFleePos=tntPos.m_7949_(); this.m_21573_().m_26573_(); var away=this.m_20182_().m_82546_(net.minecraft.world.phys.Vec3.m_82512_(tntPos)).m_82541_().m_82490_(12.0); this.m_21573_().m_26519_(this.m_20185_()+away.f_82479_,this.m_20186_(),this.m_20189_()+away.f_82481_,1.6); this.broadcastToAdmins("§6[AI] Yrka ignited the trap's TNT and is running away!"); this.recordAction("IGNITE_TNT_TRAP","SUCCESS: trap turned against its owner"); }
	/**
	 * Checks 1 to 3 blocks ahead at feet and head height, nearest first and feet before head, and
	 * returns the first match.
	 */
	private BlockPos findBreakableObstacle(boolean anyBlock){ net.minecraft.world.phys.Vec3 dir; if(this.m_5448_()!=null){var d=this.m_5448_().m_20182_().m_82546_(this.m_20182_()); dir=new net.minecraft.world.phys.Vec3(d.f_82479_,0,d.f_82481_).m_82541_();} else dir=this.m_20154_(); for(int d=1;d<=3;d++)for(int y=0;y<=1;y++){BlockPos q=BlockPos.m_274561_(this.m_20185_()+dir.f_82479_*d,this.m_20186_()+y,this.m_20189_()+dir.f_82481_*d); BlockState s=this.m_9236_().m_8055_(q); if(s.m_60795_())continue; if(anyBlock){ if(!s.m_60812_(this.m_9236_(),q).m_83281_()&&!s.m_247087_()&&s.m_60800_(this.m_9236_(),q)>=0.0F&&s.m_60819_().m_76178_())return q.m_7949_(); } else { if(s.m_204336_(BlockTags.f_13090_)||s.m_204336_(BlockTags.f_13106_)||s.m_204336_(BlockTags.f_13095_)||s.m_204336_(BlockTags.f_13098_)||s.m_204336_(BlockTags.f_13036_)||s.m_204336_(Tags.Blocks.GLASS)||s.m_204336_(Tags.Blocks.GLASS_PANES))return q.m_7949_(); } } return null; }
	/**
	 * A horizontal offset shorter than 0.2 falls back to the look direction instead of normalising
	 * a near-zero vector.
	 */
	private BlockPos findBruteforceBlockToTarget(LivingEntity target){ if(target==null)return null; var v=target.m_20182_().m_82546_(this.m_20182_()); var dir=new net.minecraft.world.phys.Vec3(v.f_82479_,0,v.f_82481_); if(dir.m_82553_()<0.2)dir=this.m_20154_(); else dir=dir.m_82541_(); BlockPos best=null; for(int d=1;d<=6;d++)for(int yy=0;yy<=1;yy++){BlockPos q=BlockPos.m_274561_(this.m_20185_()+dir.f_82479_*d,this.m_20186_()+yy,this.m_20189_()+dir.f_82481_*d); BlockState s=this.m_9236_().m_8055_(q); if(s.m_60795_()||s.m_247087_()||s.m_60812_(this.m_9236_(),q).m_83281_()||s.m_60800_(this.m_9236_(),q)<0.0F||!s.m_60819_().m_76178_())continue; if(yy>=0)return q.m_7949_(); if(best==null)best=q.m_7949_(); } return best; }
	/**
	 * The count never exceeds 16. A block failing the state check adds nothing.
	 */
	public void collectBrokenBlock(BlockPos pos){ BlockState s=this.m_9236_().m_8055_(pos); if(this.blockInventory<16&&s.m_60838_(this.m_9236_(),pos))this.blockInventory++; }
	/**
	 * A partial path still counts when its end node lies within 4.0 of the target's block.
	 */
	public boolean canPathReachTarget(LivingEntity target){ if(target==null)return false; var path=this.m_21573_().m_6570_(target,1); if(path==null)return false; if(path.m_77403_())return true; var end=path.m_77395_(); return end!=null&&target.m_20183_().m_123331_(end.m_77288_())<=4.0; }
	/**
	 * Yrka itself and players failing either check are skipped. Only players and villagers count.
	 */
	private boolean isSomeoneNear(BlockPos pos,List<LivingEntity> entities){ for(LivingEntity e:entities){ if(e==this)continue; if(e instanceof Player pl&&(pl.m_7500_()||pl.m_5833_()))continue; if((e instanceof Player||e instanceof Villager)&&pos.m_123331_(e.m_20183_())<144.0)return true; } return false; }

	/**
	 * Both vectors are normalised, so a dot product above 0.95 means the view is within about 18
	 * degrees of Yrka.
	 */
	private boolean isLookingAtMe(Player p){ var look=p.m_20154_().m_82541_(); var toMe=this.m_20182_().m_82546_(p.m_20182_()).m_82541_(); return look.m_82526_(toMe)>0.95; }

	/** Time (ms) of the last chat reply, shared by all instances. */
	private static volatile long lastChatReplyMs = 0L;

	// --- Active chat orders (obeyed by Yrka for a while) ---
	private long chatOrderUntilTick = 0L;
	private String chatOrderCmd = "";
	private BlockPos chatMovePos = null;

	// --- Friendship memory, keyed by player UUID ---
	private final Map<UUID, Integer> friendship = new HashMap<>();
	public static final int FRIEND_THRESHOLD = 10;

	// --- Recent chat lines per player ---
	private static final Map<UUID, LinkedList<String>> chatHistory = new HashMap<>();
	private static final int CHAT_HISTORY_MAX = 12;
	/**
	 * The map is static and shared by all instances, hence the lock. Each player keeps at most 12
	 * lines, and the oldest is dropped first.
	 */
	private static void addChatHistory(UUID id, String line) {
		synchronized (chatHistory) {
			LinkedList<String> h = chatHistory.computeIfAbsent(id, k -> new LinkedList<>());
			h.addLast(line);
			while (h.size() > CHAT_HISTORY_MAX) h.removeFirst();
		}
	}

	private boolean isRudeChatMessage(String message){
		// A null message is treated as empty, so it never counts as rude.
		String m = message==null?"":message.toLowerCase();
		return m.contains("бля")||m.contains("сука")||m.contains("хуй")||m.contains("пизд")||
			   m.contains("еб")||m.contains("ёб")||m.contains("нах")||m.contains("долб")||
			   m.contains("твар")||m.contains("чмо")||m.contains("идиот")||m.contains("дура")||
			   m.contains("заткнись")||m.contains("сдохни")||m.contains("умри")||
			   m.contains("fuck")||m.contains("bitch")||m.contains("asshole")||m.contains("idiot")||
			   m.contains("stupid")||m.contains("shut up")||m.contains("moron")||m.contains("die ")||
			   m.contains("kill yourself");
	}

}
