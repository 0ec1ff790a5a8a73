/*
 * Injects into class_3244 for two purposes: entities that VeldavanEntity reports as recently
 * ridden are treated as not in the air, and a static flag on VeldavanSegmentEntity is raised while
 * an onPlayerMove call runs. The HEAD hook on onPlayerMove sets the flag only when a server exists
 * and its method_18854 returns true. The RETURN hook clears the flag whether or not it was set.
 */
package com.veldavan.mixin;

import com.veldavan.entity.VeldavanEntity;
import com.veldavan.entity.VeldavanSegmentEntity;

import net.minecraft.class_1297;
import net.minecraft.class_2828;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3244.class)
public abstract class ServerPlayNetworkHandlerMixin {

    /**
     * Setting a return value at HEAD cancels the original check, so for recent riders it never
     * runs; for any other entity the original logic decides.
     */
    @Inject(method = "isEntityOnAir", at = @At("HEAD"), cancellable = true)
    private void veldavan$ridersAreGrounded(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (VeldavanEntity.wasRidingRecently(entity)) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "onPlayerMove", at = @At("HEAD"))
    private void veldavan$beginMoveValidation(class_2828 packet, CallbackInfo ci) {
        class_3244 self = (class_3244) (Object) this;
        MinecraftServer server = self.field_14140.method_5682();
        // The null check guards against field_14140 having no server.
        if (server != null && server.method_18854()) {
            VeldavanSegmentEntity.setValidatingPlayerMove(true);
        }
    }

    @Inject(method = "onPlayerMove", at = @At("RETURN"))
    private void veldavan$endMoveValidation(class_2828 packet, CallbackInfo ci) {
        // Clearing happens without the server check, so the flag is reset even when the HEAD hook
        // left it alone.
        VeldavanSegmentEntity.setValidatingPlayerMove(false);
    }
}
