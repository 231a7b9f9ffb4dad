/*
 * An EntityItem subclass that pulls itself toward the centre of a target block and puts its stack
 * into a given IInventory once it is within one unit of that centre. The constructor fixes the
 * target, zeroes field_70159_w, field_70181_x and field_70179_y, and places the entity.
 * func_70088_a registers three float data parameters. func_70071_h_ reads its position back from
 * them at the start of each call and writes it into them after moving. If the inventory, cast to
 * TileEntity, reports func_145837_r, the entity is replaced by a plain EntityItem with the same
 * stack and velocity.
 */
package com.calvelor.routerreborn.Item.chest;

import com.calvelor.routerreborn.lib.inventory.InventoryHelper;

import javax.annotation.Nullable;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.init.SoundEvents;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class FakeEntityItem extends EntityItem {

	/**
	 * Three float parameters carry the position through the entity data manager; they are
	 * registered against EntityItem.class, and func_70088_a gives them their first values.
	 */
	private static final DataParameter<Float> POSX = EntityDataManager.<Float> func_187226_a(EntityItem.class,
	DataSerializers.field_187193_c);
	private static final DataParameter<Float> POSY = EntityDataManager.<Float> func_187226_a(EntityItem.class,
	DataSerializers.field_187193_c);
	private static final DataParameter<Float> POSZ = EntityDataManager.<Float> func_187226_a(EntityItem.class,
	DataSerializers.field_187193_c);
	/**
	 * Centre of the target block, set once in the constructor; both the pull and the one-unit
	 * arrival test measure from it.
	 */
	private Vec3d target;

	private Vec3d vel = new Vec3d(0, 0, 0);
	private IInventory chest;

	double movX = 0;
	double movY = 0;
	double movZ = 0;

	public FakeEntityItem(World worldIn, double x, double y, double z, BlockPos target, IInventory inv) {
		super(worldIn);

		// Adds 0.5 to each block coordinate so the item aims at the block centre, e.g. block (10,
		// 64, -3) becomes (10.5, 64.5, -2.5).
		this.target = new Vec3d(target.func_177958_n() + 0.5, target.func_177956_o() + 0.5, target.func_177952_p() + 0.5);

		field_70159_w = 0;
		field_70181_x = 0;
		field_70179_y = 0;

		chest = inv;
		func_70107_b(x, y, z);
		func_174873_u();
	}

	public void func_70071_h_() {

		// Position is taken from the synced parameters rather than kept from the last move, so
		// whatever was last stored with func_187227_b is where this update starts.
		field_70165_t = func_184212_Q().<Float> func_187225_a(POSX).floatValue();
		field_70163_u = func_184212_Q().<Float> func_187225_a(POSY).floatValue();
		field_70161_v = func_184212_Q().<Float> func_187225_a(POSZ).floatValue();

		// The inventory is cast to TileEntity here. When it reports func_145837_r, a plain
		// EntityItem with the same stack, the same position (via func_82149_j) and the same
		// velocity is spawned, this entity is removed, and the rest of the update is skipped.
		if (((TileEntity)chest).func_145837_r()) {
			EntityItem newItem = new EntityItem(this.field_70170_p, field_70165_t, field_70163_u, field_70161_v, this.func_92059_d());
			newItem.func_82149_j(this);
			this.func_70106_y();
			newItem.field_70159_w = this.field_70159_w;
			newItem.field_70181_x = this.field_70181_x;
			newItem.field_70179_y = this.field_70179_y;
			field_70170_p.func_72838_d(newItem);
			return;
		}

		// Copied before any movement so these fields hold where the entity began this update.
		field_70169_q = field_70165_t;
		field_70167_r = field_70163_u;
		field_70166_s = field_70161_v;

		if (!this.func_189652_ae()) {
			// Lowers field_70181_x by 0.03 each update unless func_189652_ae is true.
			this.field_70181_x -= 0.03F;
		}

		// Inside a block of Material.field_151587_i the vertical velocity is set to 0.2, and each
		// horizontal velocity gets a random value between -0.2 and 0.2, from the difference of two
		// nextFloat calls times 0.2; a sound is also played.
		if (this.field_70170_p.func_180495_p(new BlockPos(this)).func_185904_a() == Material.field_151587_i) {
			this.field_70181_x = 0.2F;
			this.field_70159_w = ((this.field_70146_Z.nextFloat() - this.field_70146_Z.nextFloat()) * 0.2F);
			this.field_70179_y = ((this.field_70146_Z.nextFloat() - this.field_70146_Z.nextFloat()) * 0.2F);
			this.func_184185_a(SoundEvents.field_187658_bx, 0.4F, 2.0F + this.field_70146_Z.nextFloat() * 0.4F);
		}

		// Passes the vertical middle of the bounding box, the average of field_72338_b and
		// field_72337_e, together with the current x and z.
		this.func_145771_j(this.field_70165_t,
		(this.func_174813_aQ().field_72338_b + this.func_174813_aQ().field_72337_e) / 2.0D, this.field_70161_v);

		// Pull the item toward the target, stronger the closer it is
		double scale = 16.0D;
		if (chest != null) {

			double dx = (target.field_72450_a - field_70165_t) / scale;
			double dy = (target.field_72448_b - field_70163_u) / scale;
			double dz = (target.field_72449_c - field_70161_v) / scale;
			// Offsets are divided by 16 first, so dist is measured in units of 16 blocks and
			// strength falls to zero at 16 blocks; farther away no pull is added. Example: a
			// target 8 blocks away along x gives dx 0.5, dist 0.5 and strength 0.5, which squares
			// to 0.25, so field_70159_w gains 0.5 / 0.5 * 0.25 * 0.1 = 0.025.
			double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
			double strength = 1.0D - dist;
			if (strength > 0.0) {
				strength *= strength;
				field_70159_w += dx / dist * strength * 0.1D;
				field_70181_x += dy / dist * strength * 0.1D;
				field_70179_y += dz / dist * strength * 0.1D;
			}

			// Moves by the accumulated velocity, then stores the new position in the three
			// parameters and marks each dirty, so the next update reads this position.
			this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);

			func_184212_Q().func_187227_b(POSX, (float)this.field_70165_t);
			func_184212_Q().func_187227_b(POSY, (float)this.field_70163_u);
			func_184212_Q().func_187227_b(POSZ, (float)this.field_70161_v);

			func_184212_Q().func_187217_b(POSX);
			func_184212_Q().func_187217_b(POSY);
			func_184212_Q().func_187217_b(POSZ);

			// Horizontal velocity is scaled by 0.98. When field_70122_E is set, it is scaled
			// instead by field_149765_K of the block one below the bottom of the bounding box,
			// times 0.98. Vertical velocity is always scaled by 0.98.
			float f = 0.98F;

			if (field_70122_E) {
				f = this.field_70170_p
				.func_180495_p(
				new BlockPos(MathHelper.func_76128_c(this.field_70165_t),
				MathHelper.func_76128_c(this.func_174813_aQ().field_72338_b) - 1,
				MathHelper.func_76128_c(this.field_70161_v)))
				.func_177230_c().field_149765_K * 0.98F;
			}

			this.field_70159_w *= f;
			this.field_70181_x *= 0.98F;
			this.field_70179_y *= f;

			if (this.field_70122_E) {
				// With field_70122_E set, vertical velocity is reversed and cut to 90% after the
				// 0.98 scaling.
				this.field_70181_x *= -0.9F;
			}

			// Work out rounded position here
			BlockPos blockCoord = new BlockPos(field_70165_t, field_70163_u, field_70161_v);
			Vec3d pos = new Vec3d(field_70165_t, field_70163_u, field_70161_v);
			// Within one unit of the target centre the stack is offered to the inventory with a
			// limit of 64. The entity is removed only when the returned stack is non-null and its
			// field_77994_a equals that of the entity's own stack. Otherwise it stays and the
			// insert is tried again on the next update in range.
			if (pos.func_72438_d(target) < 1.0D)
			{
				ItemStack ret = InventoryHelper.putStackInInventoryAllSlotsLimited(chest, func_92059_d(), null, 64);
				if (ret != null && ret.field_77994_a == func_92059_d().field_77994_a) {
					this.func_70106_y();
				}
			}

			return;
		}

	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		func_184212_Q().func_187214_a(POSX, (float)this.field_70165_t);
		func_184212_Q().func_187214_a(POSY, (float)this.field_70163_u);
		func_184212_Q().func_187214_a(POSZ, (float)this.field_70161_v);
	}

	/**
	 * Returns true if other Entities should be prevented from moving through this Entity.
	 */
	protected boolean func_70041_e_() {
		return false;
	}

	/**
	 * Returns if this entity is in water and will end up adding the waters velocity to the entity
	 */
	public boolean func_70072_I() {
		// Sets field_70171_ac from whether the bounding box touches Material.field_151586_h;
		// func_71061_d_ runs only on the change from false to true, and only while field_70148_d
		// is false.
		if (this.field_70170_p.func_72918_a(this.func_174813_aQ(), Material.field_151586_h, this)) {
			if (!this.field_70171_ac && !this.field_70148_d) {
				this.func_71061_d_();
			}

			this.field_70171_ac = true;
		} else {
			this.field_70171_ac = false;
		}

		return this.field_70171_ac;
	}

	/**
	 * Deals the given amount of fire damage.
	 */
	protected void func_70081_e(int amount) {
		// Passes the amount on as a float to func_70097_a with DamageSource.field_76372_a.
		this.func_70097_a(DamageSource.field_76372_a, (float)amount);
	}

	public boolean func_70075_an() {
		return false;
	}

	@Override
	@Nullable
	public Entity func_184204_a(int dimensionIn) {

		Entity entity = super.func_184204_a(dimensionIn);

		return entity;
	}
}
