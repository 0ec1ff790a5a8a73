/*
 * Calls CinematicClock once at the end of each render call of class_310, passing the client
 * instance.
 */
package com.veldavan.mixin.client;

import com.veldavan.client.CinematicClock;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class MinecraftClientMixin {
    @Inject(method = "render", at = @At("TAIL"))
    private void veldavan$afterFrame(boolean tick, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is not declared as a
        // class_310; at runtime this is the client itself.
        CinematicClock.frameDone((class_310) (Object) this);
    }
}
