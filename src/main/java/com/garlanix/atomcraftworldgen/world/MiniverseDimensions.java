/*
 * Holds two resource keys in the "atomcraft" namespace. MINIVERSE names the level that both event
 * handler classes compare against, and MINIVERSE_TYPE names a dimension type. The private
 * constructor prevents instances of this constants-only class.
 */
package com.garlanix.atomcraftworldgen.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public final class MiniverseDimensions {

    private static final String MINIVERSE_NAMESPACE = "atomcraft";

    public static final ResourceKey<Level> MINIVERSE =
            ResourceKey.m_135785_(
                    Registries.f_256858_,
                    new ResourceLocation(MINIVERSE_NAMESPACE, "miniverse")
            );

    public static final ResourceKey<DimensionType> MINIVERSE_TYPE =
            ResourceKey.m_135785_(
                    Registries.f_256787_,
                    new ResourceLocation(MINIVERSE_NAMESPACE, "miniverse_type")
            );

    private MiniverseDimensions() {
    }

}
