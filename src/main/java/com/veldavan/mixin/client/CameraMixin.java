/*
 * Replaces the camera's rotation and position with the values in CinematicCamera while its active
 * flag is set. Because the hook runs at TAIL, these values overwrite whatever update computed for
 * that frame. When the flag is off, the original result stands.
 */
package com.veldavan.mixin.client;

import com.veldavan.client.CinematicCamera;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow private boolean field_18719; // ready flag
    @Shadow protected abstract void method_19327(double x, double y, double z);
    @Shadow protected abstract void method_19325(float yaw, float pitch);

    @Inject(method = "update", at = @At("TAIL"))
    private void veldavan$cinematic(class_1922 area, class_1297 focusedEntity,
                                     boolean thirdPerson, boolean inverseView, float tickDelta,
                                     CallbackInfo ci) {
        if (!CinematicCamera.active) return;
        // The flag is set on every active frame, so the override holds even if the original update
        // left it unset.
        this.field_18719 = true;                       // force-ready
        this.method_19325(CinematicCamera.yaw,   CinematicCamera.pitch);
        // Position and angles are read from static fields on each call, so changes made to
        // CinematicCamera show on the next frame.
        this.method_19327(CinematicCamera.x,     CinematicCamera.y, CinematicCamera.z);
    }
}
