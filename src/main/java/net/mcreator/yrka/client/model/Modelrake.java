/*
 * Builds and drives a block model for an entity: a tree of parts hung under one root part named
 * all, with pelvis, torso, two legs, two jointed arms ending in clawed pieces, and a head with jaw
 * and eyes. createBodyLayer declares every part's cubes and resting pose by name, and the
 * constructor later finds the named parts in the built tree and stores them in fields. The
 * animation method swings the two legs each frame, and the render method draws the whole tree from
 * its root.
 */
package net.mcreator.yrka.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

public class Modelrake<T extends Entity> extends EntityModel<T> {
	/**
	 * Identifier for this model's layer, made of the namespace "yrka", the path "modelrake" and
	 * the layer name "main".
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("yrka", "modelrake"), "main");
	/**
	 * Root of the part tree; every other field is reached only as a descendant of this part, which
	 * is why rendering needs only this one.
	 */
	public final ModelPart all;
	/**
	 * The two leg parts are the only fields the animation method writes; the rest keep the pose
	 * given in createBodyLayer.
	 */
	public final ModelPart left_leg;
	public final ModelPart bone2;
	public final ModelPart left_leg2;
	public final ModelPart bone10;
	public final ModelPart lower_body;
	public final ModelPart body;
	public final ModelPart left_arm;
	public final ModelPart bone4;
	public final ModelPart bone8;
	public final ModelPart bone9;
	public final ModelPart bone18;
	public final ModelPart left_arm2;
	public final ModelPart bone5;
	public final ModelPart bone6;
	public final ModelPart bone7;
	public final ModelPart bone11;
	public final ModelPart head;
	public final ModelPart jaw;
	public final ModelPart left_eye;
	public final ModelPart right_eye;

	/**
	 * Each lookup passes the same name string used in createBodyLayer, so renaming a part in one
	 * place and not the other breaks the lookup. Each child is fetched from its parent field, so a
	 * parent must be assigned before any of its children.
	 */
	public Modelrake(ModelPart root) {
		this.all = root.m_171324_("all");
		this.left_leg = this.all.m_171324_("left_leg");
		this.bone2 = this.left_leg.m_171324_("bone2");
		this.left_leg2 = this.all.m_171324_("left_leg2");
		this.bone10 = this.left_leg2.m_171324_("bone10");
		this.lower_body = this.all.m_171324_("lower_body");
		this.body = this.lower_body.m_171324_("body");
		this.left_arm = this.body.m_171324_("left_arm");
		this.bone4 = this.left_arm.m_171324_("bone4");
		this.bone8 = this.bone4.m_171324_("bone8");
		this.bone9 = this.bone8.m_171324_("bone9");
		this.bone18 = this.bone8.m_171324_("bone18");
		this.left_arm2 = this.body.m_171324_("left_arm2");
		this.bone5 = this.left_arm2.m_171324_("bone5");
		this.bone6 = this.bone5.m_171324_("bone6");
		this.bone7 = this.bone6.m_171324_("bone7");
		this.bone11 = this.bone6.m_171324_("bone11");
		// head, left_arm and left_arm2 all hang under body, so they follow body's pose and,
		// through it, lower_body's pose.
		this.head = this.body.m_171324_("head");
		this.jaw = this.head.m_171324_("jaw");
		this.left_eye = this.head.m_171324_("left_eye");
		this.right_eye = this.head.m_171324_("right_eye");
	}

	/**
	 * Declares the full tree of parts, each with its cube list and its pose relative to its
	 * parent. Parts whose names end in "_r1" to "_r6" exist only to hold cubes at a fixed tilt,
	 * and the constructor never stores them.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.m_171576_();
		// The root carries no cubes; its three-value pose only places the whole model, and every
		// offset below is relative to it.
		PartDefinition all = partdefinition.m_171599_("all", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0F, 24.15F, 5.0F));
		// Right leg cube of 3 by 13 by 3 with a negative deformation, which draws it slightly
		// smaller than its stated size.
		PartDefinition left_leg = all.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(19, 19)
				.m_171488_(-1.4968F, -2.063F, -1.6056F, 3.0F, 13.0F, 3.0F, new CubeDeformation(-0.2F)), PartPose.m_171423_(2.5F, -10.0F, 0.25F, -0.5216F, -0.0227F, -0.1731F));
		// Lower leg segment, hung 10.75 down the upper leg so that it starts near the upper leg's
		// far end.
		PartDefinition bone2 = left_leg.m_171599_("bone2",
				CubeListBuilder.m_171558_().m_171480_().m_171514_(0, 22).m_171488_(-0.9962F, 0.493F, -0.9557F, 2.0F, 10.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(0.0F, 10.75F, -0.5F, 2.0508F, 0.032F, 0.0614F));
		// Small piece given its own tilted pose so that it sits at an angle relative to bone2
		// without adding a stored field.
		bone2.m_171599_("bone2_r1",
				CubeListBuilder.m_171558_().m_171514_(0, 14).m_171488_(1.5038F, -0.807F, -1.0057F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.1F)),
				PartPose.m_171423_(-2.5F, 0.1F, 0.3F, -0.4363F, 0.0F, 0.0F));
		// Mirror of left_leg: the same cube and texture offsets, placed at x = -2.5 instead of
		// 2.5, with the second and third rotation values negated. Keep both legs in step when
		// editing either one.
		PartDefinition left_leg2 = all.m_171599_("left_leg2", CubeListBuilder.m_171558_().m_171480_().m_171514_(19, 19)
				.m_171488_(-1.4968F, -2.063F, -1.6056F, 3.0F, 13.0F, 3.0F, new CubeDeformation(-0.2F)).m_171555_(false), PartPose.m_171423_(-2.5F, -10.0F, 0.25F, -0.5216F, 0.0227F, 0.1731F));
		PartDefinition bone10 = left_leg2.m_171599_("bone10",
				CubeListBuilder.m_171558_().m_171514_(20, 22).m_171488_(-0.9962F, 0.493F, -0.9557F, 2.0F, 10.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, 10.75F, -0.5F, 2.0508F, -0.032F, -0.0614F));
		bone10.m_171599_("bone10_r1",
				CubeListBuilder.m_171558_().m_171514_(0, 11).m_171488_(1.5038F, -0.807F, -1.0057F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.1F)),
				PartPose.m_171423_(-2.5F, 0.1F, 0.3F, -0.4363F, 0.0F, 0.0F));
		// Pelvis block plus three identical 2 by 1 by 1 cubes stacked at heights -3.1, -4.85 and
		// -6.65, followed by a wider slab at the bottom of the block.
		PartDefinition lower_body = all.m_171599_("lower_body",
				CubeListBuilder.m_171558_().m_171514_(21, 8).m_171488_(-3.5F, -6.85F, -1.1F, 7.0F, 5.0F, 3.0F, new CubeDeformation(0.0F)).m_171514_(29, 16)
						.m_171488_(-1.0F, -3.1F, 1.05F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171514_(29, 16)
						.m_171488_(-1.0F, -4.85F, 1.05F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171514_(29, 16)
						.m_171488_(-1.0F, -6.65F, 1.05F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171514_(24, 0)
						.m_171488_(-3.0F, -1.85F, -1.85F, 6.0F, 2.0F, 4.0F, new CubeDeformation(-0.01F)),
				PartPose.m_171423_(0.0F, -10.65F, 1.0F, 1.0036F, 0.0F, 0.0F));
		// lower_body_r1 and lower_body_r2 are one cube placed at x = -2.4 and 2.4 with opposite
		// tilts, giving a matching pair of side pieces.
		lower_body.m_171599_("lower_body_r1",
				CubeListBuilder.m_171558_().m_171514_(31, 16).m_171488_(-1.0F, -1.85F, -1.85F, 2.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-2.4F, -1.25F, 0.0F, 0.0F, 0.0F, -0.3054F));
		lower_body.m_171599_("lower_body_r2",
				CubeListBuilder.m_171558_().m_171514_(31, 23).m_171488_(-1.0F, -1.85F, -1.85F, 2.0F, 3.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(2.4F, -1.25F, 0.0F, 0.0F, 0.0F, 0.3054F));
		// Empty pivot for the upper body; it holds no cubes of its own, so its pose only carries
		// the torso pieces, arms and head.
		PartDefinition body = lower_body.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, -6.65F, 0.1F, 0.3054F, 0.0F, 0.0F));
		// Two equal cubes whose parent offset of -8.5 moves them to x from -6 to -4 and from 4 to
		// 6, which places them evenly on both sides of the centre line.
		body.m_171599_("body_r1",
				CubeListBuilder.m_171558_().m_171514_(26, 35).m_171488_(2.5F, -19.0F, 3.15F, 2.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).m_171514_(26, 35).m_171480_()
						.m_171488_(12.5F, -19.0F, 3.15F, 2.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(-8.5F, 13.0506F, -3.2971F, 0.0873F, 0.0F, 0.0F));
		body.m_171599_("body_r2",
				CubeListBuilder.m_171558_().m_171514_(20, 0).m_171488_(-2.5F, -21.0F, 4.15F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, 13.0506F, -3.7971F, 0.0873F, 0.0F, 0.0F));
		// body_r3, body_r4 and body_r5 share one cube and differ only in pose: their heights step
		// by 2 (7.85, 9.85, 11.85) and their depths by 0.15, which lines them up as a row.
		body.m_171599_("body_r3",
				CubeListBuilder.m_171558_().m_171514_(29, 16).m_171488_(-2.5F, -13.0F, 6.15F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, 7.8506F, -4.3471F, 0.0873F, 0.0F, 0.0F));
		body.m_171599_("body_r4",
				CubeListBuilder.m_171558_().m_171514_(29, 16).m_171488_(-2.5F, -13.0F, 6.15F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, 9.8506F, -4.1471F, 0.0873F, 0.0F, 0.0F));
		body.m_171599_("body_r5",
				CubeListBuilder.m_171558_().m_171514_(29, 16).m_171488_(-2.5F, -13.0F, 6.15F, 2.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, 11.8506F, -3.9971F, 0.0873F, 0.0F, 0.0F));
		// Main torso block of 8 by 7 by 4, the largest cube in the model, tilted slightly like the
		// other body pieces.
		body.m_171599_("body_r6",
				CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-5.5F, -19.0F, 2.15F, 8.0F, 7.0F, 4.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.5F, 12.8006F, -3.0471F, 0.0873F, 0.0F, 0.0F));
		// Upper arm on the positive-x side: an 8-long segment with a slightly enlarged 2 by 2 by 2
		// cube at its end. Its children continue the arm as a chain: bone4, then bone8, then bone9
		// and bone18.
		PartDefinition left_arm = body.m_171599_("left_arm",
				CubeListBuilder.m_171558_().m_171480_().m_171514_(6, 33)
						.m_171488_(-1.085F, -1.4102F, -0.9072F, 2.0F, 8.0F, 2.0F, new CubeDeformation(0.0F)).m_171555_(false).m_171514_(39, 14).m_171480_()
						.m_171488_(-1.085F, 6.7398F, -0.9072F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.25F)).m_171555_(false),
				PartPose.m_171423_(5.3F, -4.7994F, -0.5471F, -1.5139F, -0.6973F, -0.1239F));
		PartDefinition bone4 = left_arm.m_171599_("bone4", CubeListBuilder.m_171558_().m_171514_(8, 22)
				.m_171488_(-1.1058F, -1.0178F, -1.6743F, 2.0F, 9.0F, 2.0F, new CubeDeformation(-0.1F)), PartPose.m_171423_(-0.335F, 9.3399F, 0.6928F, -0.0693F, 0.0531F, 0.6527F));
		PartDefinition bone8 = bone4.m_171599_("bone8",
				CubeListBuilder.m_171558_().m_171514_(36, 35).m_171488_(-0.5872F, -0.7852F, -1.341F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.2442F, 7.8822F, -1.3243F, -0.7763F, 0.2685F, -1.4731F));
		// bone9 and bone18 are empty pivots on bone8; the four thin cubes in bone9_r1 and the
		// single one in bone18_r1 form the pieces at the arm's end.
		PartDefinition bone9 = bone8.m_171599_("bone9", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.1372F, 2.2648F, 0.659F));
		bone9.m_171599_("bone9_r1",
				CubeListBuilder.m_171558_().m_171514_(31, 23).m_171480_().m_171488_(1.4566F, 3.3F, 1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F)).m_171555_(false).m_171514_(0, 0).m_171480_()
						.m_171488_(1.4566F, 3.3F, 0.3F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)).m_171555_(false).m_171514_(0, 0).m_171480_()
						.m_171488_(1.4566F, 3.3F, -0.45F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)).m_171555_(false).m_171514_(0, 0).m_171480_()
						.m_171488_(1.4566F, 3.3F, -1.2F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)).m_171555_(false),
				PartPose.m_171423_(-0.25F, -4.25F, -0.9F, 0.0F, 0.0F, 0.3927F));
		PartDefinition bone18 = bone8.m_171599_("bone18", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0128F, 0.3148F, -1.441F));
		bone18.m_171599_("bone18_r1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171480_().m_171488_(-0.35F, 2.4F, -3.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)).m_171555_(false),
				PartPose.m_171423_(0.65F, -2.1F, 3.0F, -0.2182F, 0.0F, 0.3927F));
		// Counterpart of left_arm on the negative-x side, with the second and third rotation
		// values negated. Its chain bone5, bone6, bone7 and bone11 copies bone4, bone8, bone9 and
		// bone18 in the same way.
		PartDefinition left_arm2 = body.m_171599_("left_arm2",
				CubeListBuilder.m_171558_().m_171514_(6, 33).m_171488_(-0.9903F, -1.3874F, -1.9024F, 2.0F, 8.0F, 2.0F, new CubeDeformation(0.0F)).m_171514_(39, 14)
						.m_171488_(-0.9903F, 6.7626F, -1.9024F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.25F)),
				PartPose.m_171423_(-5.2F, -3.7994F, -0.4471F, -1.5139F, 0.6973F, 0.1239F));
		// Same cube as bone4, with its offset moved to the other side and the last two rotation
		// values negated.
		PartDefinition bone5 = left_arm2.m_171599_("bone5",
				CubeListBuilder.m_171558_().m_171480_().m_171514_(8, 22).m_171488_(-1.1058F, -1.0178F, -1.6743F, 2.0F, 9.0F, 2.0F, new CubeDeformation(-0.1F)).m_171555_(false),
				PartPose.m_171423_(0.4097F, 9.1626F, -0.3024F, -0.0693F, -0.0531F, -0.6527F));
		PartDefinition bone6 = bone5.m_171599_("bone6",
				CubeListBuilder.m_171558_().m_171480_().m_171514_(36, 35).m_171488_(-0.5872F, -0.7852F, -1.341F, 1.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(-0.3558F, 8.1322F, -1.1743F, -0.7763F, -0.2685F, 1.4731F));
		PartDefinition bone7 = bone6.m_171599_("bone7", CubeListBuilder.m_171558_(), PartPose.m_171419_(-0.1372F, 2.2648F, 0.659F));
		bone7.m_171599_("bone7_r1", CubeListBuilder.m_171558_().m_171514_(31, 23).m_171488_(1.4567F, 3.3F, 1.0F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(0, 0)
						.m_171488_(1.4567F, 3.3F, 0.3F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(0, 0).m_171488_(1.4567F, 3.3F, -0.45F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F))
						.m_171514_(0, 0).m_171488_(1.4567F, 3.3F, -1.2F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(-3.25F, -2.75F, -0.9F, 0.0F, 0.0F, -0.3927F));
		PartDefinition bone11 = bone6.m_171599_("bone11", CubeListBuilder.m_171558_(), PartPose.m_171419_(0.0128F, 0.3148F, -1.441F));
		bone11.m_171599_("bone11_r1", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-0.35F, 2.4F, -3.0F, 1.0F, 3.0F, 1.0F, new CubeDeformation(-0.2F)),
				PartPose.m_171423_(-1.1F, -2.1F, 3.0F, -0.2182F, 0.0F, -0.3927F));
		// Head block of 5 by 5 by 6 with two smaller cubes for the front and underside. The jaw
		// and both eyes hang beneath it, so they turn with the head.
		PartDefinition head = body.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 11)
						.m_171488_(-2.5F, -6.1835F, -4.5109F, 5.0F, 5.0F, 6.0F, new CubeDeformation(0.01F)).m_171514_(39, 18)
						.m_171488_(-1.5F, -1.8F, -4.45F, 3.0F, 1.0F, 1.0F, new CubeDeformation(-0.09F)).m_171514_(31, 30).m_171488_(-2.0F, -1.5F, -1.75F, 4.0F, 2.0F, 3.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(0.0F, -7.4494F, -0.7971F, -1.0908F, 0.0F, 0.0F));
		head.m_171599_("head_r1",
				CubeListBuilder.m_171558_().m_171514_(15, 32).m_171488_(-1.5F, -5.3773F, -2.7662F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(1.0F, 2.1F, -3.0F, -0.2618F, 0.0F, 0.0F));
		// Jaw part, offset with no rotation, holding a base block and a row of small shrunken
		// tooth cubes along its front edge.
		head.m_171599_("jaw", CubeListBuilder.m_171558_().m_171514_(14, 35).m_171488_(-2.0F, -0.5F, -4.5F, 4.0F, 3.0F, 2.0F, new CubeDeformation(0.005F)).m_171514_(32, 6)
				.m_171488_(-1.5F, 1.5F, -5.5F, 3.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171514_(26, 6).m_171488_(0.5F, 0.5F, -5.6F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(26, 6)
				.m_171488_(0.5F, -0.25F, -5.6F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(26, 6).m_171488_(-1.5F, -0.25F, -5.6F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(26, 6)
				.m_171488_(-1.5F, 0.5F, -5.6F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.2F)).m_171514_(22, 17).m_171488_(-1.5F, 1.15F, -5.6F, 3.0F, 1.0F, 1.0F, new CubeDeformation(-0.19F)), PartPose.m_171419_(0.0F, -1.25F, 1.25F));
		// The two eyes are the same 1 by 1 by 1 cube at about x = 1.4 and x = -1.45, with opposite
		// small tilts.
		head.m_171599_("left_eye",
				CubeListBuilder.m_171558_().m_171514_(16, 11).m_171480_().m_171488_(-0.4315F, -0.7284F, -0.9312F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)).m_171555_(false),
				PartPose.m_171423_(1.4F, -2.9F, -3.6F, 0.0F, 0.0F, 0.0436F));
		head.m_171599_("right_eye", CubeListBuilder.m_171558_().m_171514_(16, 11).m_171488_(-0.5124F, -0.6854F, -0.9312F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F)),
				PartPose.m_171423_(-1.45F, -2.95F, -3.6F, 0.0F, 0.0F, -0.0436F));
		// Builds the layer from the finished mesh with a 64 by 64 size, which the texture offsets
		// given above must fit within.
		return LayerDefinition.m_171565_(meshdefinition, 64, 64);
	}

	/**
	 * Recomputes the two leg values on every call and assigns them outright, so nothing carries
	 * over between frames. No other part is moved.
	 */
	@Override
	public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Both legs use the same Mth function of limbSwing with opposite signs, so they always get
		// equal and opposite values. For example, if the function gives 0.5 and limbSwingAmount is
		// 0.8, left_leg gets -0.4 and left_leg2 gets 0.4. When limbSwingAmount is 0, both become
		// 0.
		this.left_leg.f_104203_ = Mth.m_14089_(limbSwing * 1.0F) * -1.0F * limbSwingAmount;
		this.left_leg2.f_104203_ = Mth.m_14089_(limbSwing * 1.0F) * 1.0F * limbSwingAmount;
	}

	/**
	 * Hands the pose stack, buffer, light, overlay and colour only to all; every other part is
	 * drawn as its descendant, so a part left out of that tree would never be drawn.
	 */
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		all.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
