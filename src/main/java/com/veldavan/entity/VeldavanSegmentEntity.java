/*
 * Sizes and links one body segment of a maw. attach stores the parent reference, its UUID and its
 * network id, and writes the index into tracked data; index changes from tracked data, NBT loading
 * and method_5773 all go through applyDimensions, and method_18377 reads the size row for the
 * index from VeldavanEntity.SEGMENTS. method_5773 searches for a parent only while it has none or
 * the cached one reports method_31481, then registers itself with any maw it finds. Collision is
 * worked out from the parent's behavior state and a static flag set through
 * setValidatingPlayerMove.
 */
package com.veldavan.entity;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3619;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.jetbrains.annotations.Nullable;

/**
 * Body segment of a Veldavan. Its size comes from {@link VeldavanEntity#SEGMENTS}
 * for its index, and it re-links itself to its parent maw (by network id on the
 * client, by UUID on the server), discarding itself if it stays orphaned too long.
 */
public class VeldavanSegmentEntity extends class_1297 {
	/**
	 * Starts at -1 until attach publishes the maw's method_5628 id; clients look the maw up by
	 * this id.
	 */
	private static final class_2940<Integer> PARENT_ID = class_2945.method_12791(VeldavanSegmentEntity.class, class_2943.field_13327);
	private static final class_2940<Byte> INDEX = class_2945.method_12791(VeldavanSegmentEntity.class, class_2943.field_13319);

	@Nullable
	private VeldavanEntity parent;
	@Nullable
	private UUID parentUuid;
	/**
	 * Counts consecutive method_5773 calls without a parent; attach and a successful lookup reset
	 * it to zero.
	 */
	private int orphanTicks;

	public VeldavanSegmentEntity(class_1299<? extends VeldavanSegmentEntity> type, class_1937 world) {
		super(type, world);
		this.field_5960 = true;
		this.method_5875(true);
		this.field_5985 = true;
	}

	@Override
	protected void method_5693(class_2945.class_9222 b) {
		b.method_56912(PARENT_ID, -1);
		b.method_56912(INDEX, (byte) -1);
	}

	void attach(VeldavanEntity maw, int index) {
		this.parent = maw;
		this.parentUuid = maw.method_5667();
		this.field_6011.method_12778(PARENT_ID, maw.method_5628());
		this.field_6011.method_12778(INDEX, (byte) index);
		this.applyDimensions();
		this.orphanTicks = 0;
	}

	public int getIndex() {
		// Widens the stored byte to int, so the default -1 comes back as -1 and means no index has
		// been assigned.
		return this.field_6011.method_12789(INDEX);
	}

	@Nullable
	public UUID getParentUuid() {
		return this.parentUuid;
	}

	@Nullable
	public VeldavanEntity getParent() {
		return this.parent;
	}

	@Override
	public void method_5674(class_2940<?> key) {
		super.method_5674(key);
		// Index updates that arrive through tracked data re-run the size check on this side too.
		if (INDEX.equals(key)) this.applyDimensions();
	}

	/**
	 * Starts at -2 so the first applyDimensions call still sees a difference from the default
	 * index of -1 and calls method_18382.
	 */
	private int appliedIndex = -2;
	/**
	 * Static, so one call to setValidatingPlayerMove affects every segment; only method_30948
	 * reads it, and only where field_9236 is false.
	 */
	private static volatile boolean validatingPlayerMove;

	/**
	 * Calls method_18382 only when the index has changed since the last call, so the per-call
	 * invocation from method_5773 costs no resize.
	 */
	private void applyDimensions() {
		int idx = this.getIndex();
		if (idx != this.appliedIndex) {
			this.appliedIndex = idx;
			this.method_18382();
		}
	}

	@Override
	public class_4048 method_18377(class_4050 pose) {
		int idx = this.getIndex();
		// Index 0 uses row 0, passing its columns 2 and 4 in that order; index -1 or any index
		// past the array length falls back to super.
		if (idx >= 0 && idx < VeldavanEntity.SEGMENTS.length) {
			double[] s = VeldavanEntity.SEGMENTS[idx];
			return class_4048.method_18385((float) s[2], (float) s[4]);
		}
		return super.method_18377(pose);
	}

	public static void setValidatingPlayerMove(boolean validating) {
		validatingPlayerMove = validating;
	}

	@Override
	public void method_5773() {
		super.method_5773();
		this.applyDimensions();
		// Lookup runs only while there is no usable parent, so an attached segment skips the
		// search.
		boolean dead = this.parent == null || this.parent.method_31481();
		if (dead) {
			this.parent = null;
			if (this.method_37908().field_9236) {
				int id = this.field_6011.method_12789(PARENT_ID);
				// An id of -1 means the segment was never attached on this side, so no lookup is
				// tried.
				if (id >= 0 && this.method_37908().method_8469(id) instanceof VeldavanEntity m) this.parent = m;
			} else if (this.parentUuid != null && this.method_37908() instanceof class_3218 serverWorld) {
				if (serverWorld.method_14190(this.parentUuid) instanceof VeldavanEntity m) this.parent = m;
			}

			if (this.parent != null) {
				// Registering again on every re-link lets the found maw track this segment after a
				// reload or a missed attach.
				this.parent.registerSegment(this);
				this.orphanTicks = 0;
			} else {
				this.orphanTicks++;
				// Only the side where field_9236 is false discards; with no parent found, the
				// 101st consecutive call calls method_31472.
				if (!this.method_37908().field_9236 && this.orphanTicks > 100) this.method_31472();
			}
		}
	}

	/**
	 * While attached, the parent positions this segment, so tracked position
	 * updates are only accepted while unattached.
	 */
	@Override
	public void method_5759(double x, double y, double z, float yaw, float pitch, int interpolationSteps) {
		if (this.parent == null) super.method_5759(x, y, z, yaw, pitch, interpolationSteps);
	}

	@Override
	protected void method_5749(class_2487 nbt) {
		// Only the UUID is restored; the parent reference stays null until method_5773 resolves
		// it. A missing Index tag resets the index to -1.
		if (nbt.method_25928("Parent")) this.parentUuid = nbt.method_25926("Parent");
		this.field_6011.method_12778(INDEX, nbt.method_10545("Index") ? nbt.method_10571("Index") : (byte) -1);
		this.applyDimensions();
	}

	@Override
	protected void method_5652(class_2487 nbt) {
		// Parent is written only when known, while Index is always written, including -1.
		if (this.parentUuid != null) nbt.method_25927("Parent", this.parentUuid);
		nbt.method_10567("Index", (byte) this.getIndex());
	}

	@Override
	public boolean method_30948() {
		// Segments that show while submerged stop colliding while the maw is submerged.
		if (this.parent != null
				&& this.parent.getBehaviorState() == VeldavanEntity.STATE_SUBMERGED
				&& VeldavanEntity.showsWhenSubmerged(this.getIndex())) return false;
		// On the server, segments are ignored while a player move is being validated.
		return this.method_37908().field_9236 || !validatingPlayerMove;
	}

	@Override
	public boolean method_30949(class_1297 other) {
		// Never collide with other segments or with the maw itself.
		if (!(other instanceof VeldavanSegmentEntity) && !(other instanceof VeldavanEntity)) {
			// Other entities collide only if they report method_30948, method_5810 or method_5709,
			// and not when method_5794 links them to this segment.
			return (other.method_30948() || other.method_5810() || other.method_5709()) && !this.method_5794(other);
		}
		return false;
	}

	@Override
	public boolean method_5810() {
		return false;
	}

	@Override
	public boolean method_5675() {
		return false;
	}

	@Override
	public boolean method_5863() {
		return true;
	}

	@Override
	public boolean method_5822(boolean allowVehicles) {
		return false;
	}

	@Override
	public boolean method_5753() {
		return true;
	}

	@Override
	public class_3619 method_5657() {
		return class_3619.field_15975;
	}

	// Segments take no damage themselves; projectiles hitting them are handed to the maw to deflect.
	@Override
	public boolean method_5643(class_1282 source, float amount) {
		VeldavanEntity maw = this.getParent();
		// Projectiles are forwarded only while a parent is resolved; without one the hit is simply
		// dropped.
		if (maw != null && source.method_5526() instanceof class_1676 projectile) {
			maw.deflectProjectile(projectile);
		}
		// Reports false whether or not a projectile was forwarded.
		return false;
	}

	@Override
	public boolean method_5732() {
		return false;
	}

	@Override
	public class_1269 method_5688(class_1657 player, class_1268 hand) {
		return class_1269.field_5811;
	}

	@Override
	public boolean method_5640(double distance) {
		return false;
	}
}
